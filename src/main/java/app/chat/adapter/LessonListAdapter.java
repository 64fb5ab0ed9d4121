/*
 * Shows a list of ChatOption lessons, each row with a square icon, a title and a short
 * description, and lets the user delete a lesson after confirming in a dialog. The context must be
 * a PageInsegnamenti, because both click handlers cast it to build the dialog and the
 * DeleteInsegnamentoClickListener that runs when the user confirms. A null items list shows as an
 * empty list.
 */
package app.chat.adapter;

import com.talbeto.chatbot.model.droid.Utility;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lesson.ChatOption;
import app.listeners.DeleteInsegnamentoClickListener;

import com.talbeto.chatbot.MainActivity;
import com.talbeto.chatbot.PageInsegnamenti;
import com.talbeto.chatbot.R;

import java.util.List;

public final class LessonListAdapter extends BaseAdapter
{
    /**
     * Supplies the layout inflater, and it must be a PageInsegnamenti once rows are tapped.
     */
    public Context context; // pagina degli insegnamenti.
    public List<ChatOption> items; // istanze della lista.

    public LessonListAdapter(Context context, List<ChatOption> items)
    {
        this.context = context;
        this.items = items;
    }

    public final int getCount() // numero degli elementi della lista.
    {
        // A null list counts as empty, so the list view asks for no rows and getItem is never
        // reached.
        return items != null ? items.size() : 0;
    }

    public final Object getItem(int position) // elemento alla posizione data.
    {
        return items != null ? items.get(position) : null;
    }

    public final long getItemId(int position) // identificativo dell'elemento.
    {
        // The row id is the lesson's own id and not its position.
        return items != null ? items.get(position).id : 0;
    }

    @Override
    public final View getView(int position, View view, @NonNull ViewGroup viewGroup)
    {
        // Assegna il layout eventuale in fase di conversione dell'istanza corrente.
        if (view == null) {
            // A new row is inflated only when there is no recycled view, so every field below is
            // set again for each position.
            LayoutInflater vi =
                (LayoutInflater)
                    this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.lista_insegnamenti, viewGroup, false);
        }
        // Attribuisce i valori del layout all'oggetto della singola istanza degli insegnamenti.
        ChatOption chatLesson = (ChatOption)getItem(position);
        TextView titolo = view.findViewById(R.id.titoloElemento);
        TextView descrizione = view.findViewById(R.id.descrizioneElemento);
        ImageView icona = view.findViewById(R.id.iconaElemento);
        // Dimensiona l'icona a un quarto della larghezza dello schermo.
        double smallest = MainActivity.screenWidth / 4;
        icona.getLayoutParams().width = (int)smallest;
        icona.getLayoutParams().height = (int)smallest;
        // The lesson's smallImageUrl is resolved to a drawable id through Utility, as
        // ChatMessageAdapter does with model names.
        icona.setBackgroundResource(Utility.getDrawableDaChiaveRisorsaFile(chatLesson.smallImageUrl, this.context));
        titolo.setText(chatLesson.title);
        descrizione.setText(chatLesson.shortDescription);
        // Both handlers read the lesson id back from this tag, so the id of a recycled row follows
        // the lesson it currently shows.
        view.setTag(chatLesson.id);
        // Intercetta la pressione breve di un oggetto della lista.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view)
            {
                // Throws ClassCastException if the adapter was built with any other kind of
                // context.
                PageInsegnamenti page = (PageInsegnamenti)context;
                long id = (Long)view.getTag();
                // The negative button has no listener, so No only closes the dialog, while Yes
                // hands the page and the lesson id to DeleteInsegnamentoClickListener.
                new AlertDialog.Builder(page)
                    .setMessage(page.getResources().getString(R.string.PPInsegnamenti_Lista_MSG_CancellaElementi))
                    .setTitle(page.getResources().getString(R.string.PPInsegnamenti_Titolo_Chat)).setCancelable(true)
                    .setNegativeButton(page.getResources().getString(R.string.pulsante_no), null)
                    .setPositiveButton(page.getResources().getString(R.string.pulsante_si),
                        new DeleteInsegnamentoClickListener(page, id)).show();
            }
        });
        // Intercetta la detenzione della pressione prolungata di un oggetto della lista.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v)
            {
                PageInsegnamenti page = (PageInsegnamenti)context;
                long id = (Long)v.getTag();
                // A long press shows the same dialog.
                new AlertDialog.Builder(page)
                    .setMessage(page.getResources().getString(R.string.PPInsegnamenti_Lista_MSG_CancellaElementi))
                    .setTitle(page.getResources().getString(R.string.PPInsegnamenti_Titolo_Chat)).setCancelable(true)
                    .setNegativeButton(page.getResources().getString(R.string.pulsante_no), null)
                    .setPositiveButton(page.getResources().getString(R.string.pulsante_si),
                        new DeleteInsegnamentoClickListener(page, id)).show();
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });

        return view;
    }
}
