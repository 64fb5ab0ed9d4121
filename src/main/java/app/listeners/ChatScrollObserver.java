/*
 * Keeps the chat list scrolled to its newest row by selecting the last adapter position each time
 * the observed data set reports a change.
 */
package app.listeners;

import android.database.DataSetObserver;

import com.talbeto.chatbot.PageChat;

public final class ChatScrollObserver extends DataSetObserver {
    public final PageChat chat;

    public ChatScrollObserver(PageChat chat) {
        this.chat = chat;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        this.chat.listView.setSelection(this.chat.adapter.getCount() - 1);
    }
}
