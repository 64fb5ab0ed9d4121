package app.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chatbot.StoreItem;

import com.talbeto.chatbot.Prefs;
import com.talbeto.chatbot.R;

import java.util.ArrayList;

/** Generatore della sezione store. */
public final class StoreAdapter extends ArrayAdapter<StoreItem>
{
    /**
     * Static, so each new adapter replaces the inflater that every instance uses.
     */
    public static LayoutInflater inflater; // inflater condiviso.
    public Activity activity; // attività in corso.
    public ArrayList<StoreItem> items; // oggetti interni all'istanza in corso.

    public StoreAdapter(Activity activity, ArrayList items)
    {
        super(activity, 0, items);
        try
        {
            this.activity = activity;
            this.items = items; // elementi dello store
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //crea layout
        }
        catch (Exception e){}
    }

    @Override
    public final View getView(int position, View convertView, @NonNull ViewGroup parent)
    {
        try {
            ViewHolder vh;
            // The holder is built once per inflated row and kept in its tag, so recycled rows skip
            // the view lookups.
            if (convertView == null) // crea il viewholder e gestisce gli oggetti nel layout
            {
                convertView = StoreAdapter.inflater.inflate(R.layout.lista_elementi_store, null);
                vh = new ViewHolder();
                vh.titleView = convertView.findViewById(R.id.titoloElemento);
                vh.descriptionView = convertView.findViewById(R.id.descrizioneElemento);
                vh.iconView = convertView.findViewById(R.id.iconaElemento);
                vh.statusView = convertView.findViewById(R.id.statoElemento);
                convertView.setTag(vh);
            }
            else
                vh = (ViewHolder)convertView.getTag();

            vh.titleView.setText(items.get(position).title); // testo del titolo del viewholder.
            vh.descriptionView.setText(items.get(position).description); // discrizione del viewholder.
            // getIdentifier returns 0 when no drawable has that name.
            int resID = activity.getResources().getIdentifier(items.get(position).icon,"drawable",
                       activity.getPackageName()); // identifca l'icona del viewholder.
            vh.iconView.setImageResource(resID); // imposta l'icona del viewholder.

            // The status label shows only on the "ads" item and only when elimina_pub reads true;
            // every other row hides it, which also resets recycled rows.
            if (this.items.get(position).type.equals("ads") &&
                Prefs.getOrPutBoolean(this.getContext(),"elimina_pub", Boolean.FALSE,
                    Boolean.FALSE, Boolean.FALSE))
            {
                vh.statusView.setVisibility(View.VISIBLE); //modalità visibile dello stato.
                return convertView;
            }
            else
            {
                vh.statusView.setVisibility(View.GONE); //modalità invisibile allo stato.
            }
        }
        catch (Exception e)
        {
            e.getMessage();
        }
        return convertView;
    }

    public final int getCount()
    {
        return items.size(); // conta le voci.
    }

    public final long getItemId(int position)
    {
        // The row id is just its position, so ids change when items move.
        return position;  // assegna l'indice.
    }

    public static final class ViewHolder  // contenitore delle viste di una voce del layout.
    {
        public TextView titleView;
        public TextView descriptionView;
        public ImageView iconView;
        public TextView statusView;
    }
}
