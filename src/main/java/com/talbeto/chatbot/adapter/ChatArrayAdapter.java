/*
 * Shows a chat as list rows. Each FlaggedText is kept in a private list as well as in the
 * ArrayAdapter's own list. getView binds the message at a position into a reused or newly inflated
 * row, picking side, bubble and icon from the message's flag.
 */
package com.talbeto.chatbot.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeto.chatbot.R;
import app.chatbot.FlaggedText;

import java.util.ArrayList;
import java.util.List;

public class ChatArrayAdapter extends ArrayAdapter {

    /**
     * These view fields hold the views of whichever row getView bound last; every call overwrites
     * them, so they carry no per-row state.
     */
    private TextView chatText;
    private List chatMessageList = new ArrayList();
    private LinearLayout singleMessageContainer;
    private ImageView imgsingleMessage,imgsingleMessageDroide;

    /**
     * getCount and getItem read chatMessageList, so a message shows only if it was added through
     * this method.
     */
    public void add(FlaggedText object) {
        chatMessageList.add(object);
        super.add(object);
    }

    public ChatArrayAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public int getCount() {
        return this.chatMessageList.size();
    }

    public FlaggedText getItem(int index) {
        return (FlaggedText) this.chatMessageList.get(index);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.activity_chat_singlemessage, parent, false);
        }

        singleMessageContainer = (LinearLayout) row.findViewById(R.id.singleMessageContainer);
        imgsingleMessage = (ImageView) row.findViewById(R.id.imgsingleMessage);
        imgsingleMessageDroide = (ImageView) row.findViewById(R.id.imgsingleMessageDroide);

        FlaggedText message = getItem(position);
        chatText = (TextView) row.findViewById(R.id.singleMessage);
        chatText.setText(message.text);
        // flag marks the user's messages: left gravity, the user bubble and the user icon.
        // Otherwise the droid side is shown.
        singleMessageContainer.setGravity(message.flag ? Gravity.LEFT : Gravity.RIGHT);
        chatText.setBackgroundResource(message.flag ? R.drawable.umanochat : R.drawable.droidechat);

        imgsingleMessage.setVisibility(message.flag ? View.VISIBLE : View.GONE);
        imgsingleMessageDroide.setVisibility(message.flag ? View.GONE : View.VISIBLE);

        // A droid message whose text is over 40 characters also hides the droid icon; for example,
        // a 41-character reply shows no icon on either side.
        if (!message.flag & chatText.getText().length() > 40)
            imgsingleMessageDroide.setVisibility(View.GONE);

        return row;
    }

    /**
     * Decodes the whole array; BitmapFactory returns null when the bytes are not a decodable
     * image.
     */
    public Bitmap decodeToBitmap(byte[] decodedByte) {
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }
}
