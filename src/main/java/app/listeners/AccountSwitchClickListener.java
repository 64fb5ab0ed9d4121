/*
 * Click handler that switches the held account page to panel 4, the same panel the cancel handler
 * shows.
 */
package app.listeners;

import android.view.View;

import com.talbeto.chatbot.PageAccount;

public final class AccountSwitchClickListener implements View.OnClickListener {
    public final PageAccount account;


    public AccountSwitchClickListener(PageAccount account) {
        this.account = account;
    }

    @Override
    public final void onClick(View view) {
        account.showPanel(4);
    }
}
