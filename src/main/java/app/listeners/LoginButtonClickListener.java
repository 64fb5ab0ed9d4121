/*
 * Click listener that hands the login button's click straight to the account page, which does all
 * the work.
 */
package app.listeners;

import android.view.View;

import com.talbeto.chatbot.PageAccount;

public final class LoginButtonClickListener implements View.OnClickListener {
    public final PageAccount account;

    public LoginButtonClickListener(PageAccount account) {
        this.account = account;
    }

    @Override
    public final void onClick(View v) {
        // Forwards the click, with its view, to PageAccount.bttnLogin_Click.
        this.account.bttnLogin_Click(v);
    }
}
