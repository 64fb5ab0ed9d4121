/*
 * Sends the text in the chat input field when the send button is clicked, through the same
 * PageChat.sendMessage path that the Enter key uses.
 */
package app.listeners;

import android.view.View;

import com.talbeto.chatbot.PageChat;

public final class SendMessageClickListener implements View.OnClickListener {
    public final PageChat chat;

    public SendMessageClickListener(PageChat chat) {
        this.chat = chat;
    }

    @Override
    public final void onClick(View v) {
        PageChat.sendMessage(this.chat, this.chat.inputField.getText().toString());
    }
}
