/*
 * Click handler that forwards the click and its view to the account page's create-account method
 * and does nothing else.
 */
package app.listeners;

import android.view.View;

import com.talbeto.chatbot.PageAccount;

public final class CreateAccountClickListener implements View.OnClickListener {
    public final PageAccount account;


    public CreateAccountClickListener(PageAccount account) {
        this.account = account;
    }

    @Override
    public final void onClick(View view) {
        account.bttnCreaAccount_Click(view);
    }
}
