/*
 * Makes every tap on a chat bubble, whatever its position or id, open the same informational
 * message dialog with an empty title, taking the text from the chat page's context.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.talbeto.chatbot.PageChat;
import com.talbeto.chatbot.R;

import dialogs.DialogFactory;

public final class BubbleItemClickListener implements AdapterView.OnItemClickListener {
    public final PageChat chat;

    public BubbleItemClickListener(PageChat chat) {
        this.chat = chat;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String messaggio = this.chat.context.getString(R.string.messaggio_click_fumetto);
        DialogFactory.createMessageDialog(this.chat.context, "", messaggio).show();
    }
}
