/*
 * Handles the No button in the chat. It clears the teach, ad and reward flags and pendingAction,
 * echoes the button text as a bubble and hides the prompt. A pending battery or personalization
 * question is then answered with an "OK, name" phrase that is both shown and sent.
 */
package app.listeners;

import android.view.View;

import app.names.UserNameStore;

import com.talbeto.chatbot.PageChat;
import com.talbeto.chatbot.R;

public final class NoAnswerClickListener implements View.OnClickListener {
    public final PageChat chat;

    public NoAnswerClickListener(PageChat chat) {
        this.chat = chat;
    }

    @Override
    public final void onClick(View v) {
        this.chat.teachFlag = false;
        this.chat.adFlag = false;
        this.chat.rewardFlag = false;
        this.chat.pendingAction = 0;
        
        // Resetting is skipped while a battery or personalization question is pending, so those
        // answers stay in the current conversation.
        if (!this.chat.batteryFlag && !this.chat.personalizationFlag) {
            this.chat.resetChat();
        }
        this.chat.addBubble(false, this.chat.context.getString(R.string.pulsante_no));
        this.chat.showPrompt(false);
        
        if (this.chat.batteryFlag) {
            this.chat.batteryFlag = false;
            String userName = UserNameStore.getName("NomiAlternativiUtente", this.chat.userName, this.chat.context);
            // The alternative user name is lower-cased, so a stored name in capitals still follows
            // "OK, " in small letters.
            String phrase = "OK, " + userName.toLowerCase();
            this.chat.addBubble(true, phrase);
            this.chat.sendText(phrase);
        }
        if (this.chat.personalizationFlag) {
            this.chat.personalizationFlag = false;
            String userName2 = UserNameStore.getName("NomiAlternativiUtente", this.chat.userName, this.chat.context);
            String phrase2 = "OK, " + userName2.toLowerCase();
            this.chat.addBubble(true, phrase2);
            this.chat.sendText(phrase2);
        }
    }
}
