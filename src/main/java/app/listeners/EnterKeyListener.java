/*
 * Sends the text in the chat input field when Enter is pressed there.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.talbeto.chatbot.PageChat;

public final class EnterKeyListener implements View.OnKeyListener {
    public final PageChat chat;

    public EnterKeyListener(PageChat chat) {
        this.chat = chat;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN triggers, so each press sends once; returning false lets the key
        // continue to its default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            PageChat.sendMessage(this.chat, this.chat.inputField.getText().toString());
        }
        return false;
    }
}
