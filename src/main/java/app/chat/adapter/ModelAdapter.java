package app.chat.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeto.chatbot.R;

import java.util.ArrayList;
import java.util.List;

/** Generatore dell'adattatore per l'accesso ai modelli di conversazione. */
public final class ModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public final SelectionListener listener; // listener di selezione
    public List<ModelItem> models = new ArrayList<>(); // insieme dei modelli del bot in uso
    /**
     * Starts null; ModelClickListener clears its flag before reassigning it, so it must point to
     * the selected model before the first click.
     */
    public ModelItem selected = null; // modello selezionato

    public ModelAdapter(SelectionListener listener)
    {
        this.listener = listener; // imposta il listener
    }

    /** Imposta i campi del contenitore. */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position)
    {
        // The cast holds because onCreateViewHolder is the only place here that creates holders.
        ModelViewHolder holder = (ModelViewHolder)viewHolder;
        holder.nameView.setText(models.get(position).name); // imposta il nome del modello
        holder.costView.setText(models.get(position).cost); // imposta il prezzo del modello
        holder.iconView.setImageDrawable(models.get(position).icon); // imposta l'icona del modello
        // Both branches set visibility, because a recycled holder keeps the mark of the model it
        // showed before.
        if (models.get(position).isSelected) // verifica se il modello è selezionato
            holder.selectedView.setVisibility(View.VISIBLE); // imposta la visibilità del layout di
            // selezione
        else
            holder.selectedView.setVisibility(View.GONE); // imposta la visibilità del layout di
            // selezione (non visibile)
        holder.itemView.setOnClickListener(new ModelClickListener(holder, position));
        // aggiunge il listener di click sul modello
    }

    /** Subroutine di creazione. */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType)
    {
        // Inflated against the parent for its layout params but not attached to it.
        View view =
            LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.scheda_modello, viewGroup, false);

        return new ModelViewHolder(view);
    }

    /** Restituisce il numero dei modelli. */
    @Override
    public final int getItemCount()
    {
        return models.size();
    }

    /** Interfaccia di chi riceve la selezione di un modello. */
    public interface SelectionListener {}

    /** Contenitore delle viste di una scheda modello. */
    public final class ModelViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Kept so the click listener can reach the models and selection of the adapter that made
         * this holder.
         */
        final ModelAdapter adapter = ModelAdapter.this; // adattatore che ha creato il contenitore
        public TextView costView;
        public ImageView iconView;
        public TextView nameView;
        public ImageView selectedView;

        public ModelViewHolder(View view)
        {
            super(view);
            // Inizializza gli oggetti.
            nameView = view.findViewById(R.id.txModelname);
            costView = view.findViewById(R.id.txCostModel);
            iconView = view.findViewById(R.id.imgModel);
            selectedView = view.findViewById(R.id.imgSelected);
        }
    }

    /** Dati di un modello. */
    public static final class ModelItem
    {
        public int id; // identificativo del modello.
        public Drawable icon; // logo del modello.
        public boolean isSelected;  // selezionato.
        public String name;  // nome del modello
        public String cost;  // prezzo del modello
        /**
         * A positive xp is shown on the save button when this model is chosen.
         */
        public int xp;  // esperienza.

        public ModelItem(int id, String name, String cost, Drawable icon, boolean isSelected,
                         int xp)
        {
            this.id = id;
            this.name = name;
            this.cost = cost;
            this.icon = icon;
            this.isSelected = isSelected;
            this.xp = xp;
        }
    }
}
