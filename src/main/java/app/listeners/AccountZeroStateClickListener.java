/*
 * Click handler that switches the held account page to panel 0 whenever its view is clicked; the
 * clicked view itself is ignored.
 */
package app.listeners;

import android.view.View;

import com.talbeto.chatbot.PageAccount;

public final class AccountZeroStateClickListener implements View.OnClickListener {
    public final PageAccount account;

    public AccountZeroStateClickListener(PageAccount account) {
        this.account = account;
    }

    @Override
    public final void onClick(View view) {
        account.showPanel(0);
    }
}
