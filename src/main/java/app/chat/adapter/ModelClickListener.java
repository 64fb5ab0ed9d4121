/*
 * Handles a tap on a model card in ModelAdapter by moving the selection to the tapped model,
 * redrawing the list and updating the save button label with that model's XP. The position is
 * fixed when the listener is bound, and adapter.selected must already be non-null before the first
 * tap.
 */
package app.chat.adapter;

import android.view.View;
import android.widget.TextView;

import com.talbeto.chatbot.PagePersonalizzazione;
import com.talbeto.chatbot.R;

public final class ModelClickListener implements View.OnClickListener
{
    public final ModelAdapter.ModelViewHolder holder; // contenitore del modello in uso
    public final int position; // collocazione dell'istanza modello

    public ModelClickListener(ModelAdapter.ModelViewHolder holder, int position)
    {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) // procedura di selezione della scheda
    {
        // Deseleziona l'istanza già impostata.
        ModelAdapter adapter = holder.adapter;
        // The old flag is cleared first so that only one model stays flagged. Tapping the selected
        // card again clears the flag and then sets it again.
        adapter.selected.isSelected = false;
        // Seleziona l'istanza corrente.
        holder.adapter.models.get(position).isSelected = true;
        adapter.selected = adapter.models.get(position);
        // Rebinding every card lets the old one hide its selection mark and the new one show it.
        holder.adapter.notifyDataSetChanged();

        ModelAdapter.SelectionListener listener = holder.adapter.listener;
        if (listener != null)
        {
            // Aggiorna il pulsante di salvataggio con l'esperienza del modello scelto.
            ModelAdapter.ModelItem selected = holder.adapter.selected;
            // Any SelectionListener that is not a PagePersonalizzazione.ModelSelectedListener
            // makes this cast throw.
            PagePersonalizzazione.ModelSelectedListener page =
                (PagePersonalizzazione.ModelSelectedListener)listener;
            TextView saveButton = page.rootView.findViewById(R.id.bttnSalva);
            // With xp 50 the button shows the save label, a newline and [50 XP]; with xp 0 or less
            // it shows the label alone.
            if (selected.xp > 0)
                saveButton.setText(page.resources.getString(R.string.etichettaSalva) + "\n["
                    + String.valueOf(selected.xp) + " XP]");
            else
                saveButton.setText(page.resources.getString(R.string.etichettaSalva));
        }
    }
}
