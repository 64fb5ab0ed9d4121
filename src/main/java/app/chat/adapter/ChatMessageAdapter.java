/*
 * Feeds a list view with chat bubbles, where each entry of messages is a FlaggedText whose flag
 * picks the row's side, background and avatar. getCount and getItem read messages directly, so
 * rows come from that list and not from the ArrayAdapter's own storage. Changes to messages show
 * only after the adapter is told to refresh.
 */
package app.chat.adapter;

import com.talbeto.chatbot.model.droid.Utility;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chatbot.FlaggedText;

import com.talbeto.chatbot.Prefs;
import com.talbeto.chatbot.R;

import java.util.ArrayList;

/** Generatore e lettore dei messaggi. */
public final class ChatMessageAdapter extends ArrayAdapter
{
    public final Context context;
    public LinearLayout containerLayout; // confine dell'area dei messaggi.
    public TextView messageView; // testo del messaggio.
    public ArrayList messages = new ArrayList<>();
    public ImageView userAvatar; // avatar utente.
    public ImageView droidAvatar; // avatar bot.

    @Override
    public final View getView(final int position, View convertView, @NonNull ViewGroup parent)
    {
        // Rows are recycled, so a new row is inflated only when none is offered for reuse, and
        // every view below must be set again for each position.
        if (convertView == null) {
            LayoutInflater vi =
                (LayoutInflater)this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.activity_chat_singlemessage, parent, false);
        }

        // These fields are overwritten on every call, so they only hold the row bound most
        // recently.
        containerLayout =
            convertView.findViewById(R.id.singleMessageContainer);
        userAvatar = convertView.findViewById(R.id.imgsingleMessage);
        droidAvatar = convertView.findViewById(R.id.imgsingleMessageDroide);
        // Attribuisce l'icona corretta del modello in corso.
        int model = Prefs.getOrPutInt(context, "modelloImmagineBot", 1, false, 0);
        // Only a positive resource id is applied; otherwise the bot avatar keeps whatever image it
        // already had.
        int modelId = Utility.getDrawableDaChiaveRisorsaFile("model_" + model, context);
        if (modelId > 0)
            droidAvatar.setImageResource(modelId);
        // The cast assumes every element of messages is a FlaggedText; any other type throws
        // ClassCastException here.
        FlaggedText flaggedText = (FlaggedText)messages.get(position);
        messageView = convertView.findViewById(R.id.singleMessage);
        messageView.setText(flaggedText.text);
        // A true flag marks a user message: left-aligned, with the user background and avatar. A
        // false flag puts a bot message on the right with the bot avatar.
        containerLayout.setGravity(flaggedText.flag ? Gravity.LEFT : Gravity.RIGHT); // allineamento
                                                                                   // del messaggio
        messageView.setBackgroundResource(flaggedText.flag ? R.drawable.umanochat :
            R.drawable.droidechat); // layout a secondo del tipo di messaggio
        userAvatar.setVisibility(flaggedText.flag ? View.VISIBLE : View.GONE); // stato avatar
        droidAvatar.setVisibility(flaggedText.flag ? View.GONE : View.VISIBLE); // stato avatar
        // Both operands are evaluated because & is not short-circuit. A bot reply of 41 characters
        // hides the bot avatar, while one of 40 keeps it.
        if (!flaggedText.flag & (messageView.getText().length() > 40))
            droidAvatar.setVisibility(View.GONE); // nasconde l'avatar del bot per i messaggi più
                                                 // lunghi di 40 caratteri.
        return convertView;
    }

    public ChatMessageAdapter(Context context)
    {
        super(context, R.layout.activity_chat_singlemessage);
        this.context = context;
    }

    /** Numero dei messaggi. */
    public final int getCount()
    {
        return messages.size(); // count e dimensioni
    }

    /** Messaggio alla posizione data. */
    public final Object getItem(int index) {
        return messages.get(index); // istanza elemento
    }
}
