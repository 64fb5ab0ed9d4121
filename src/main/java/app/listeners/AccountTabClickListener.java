/*
 * Tapping the account tab always shows panel 0 of the account page, whatever account is stored.
 */
package app.listeners;

import android.view.View;

import com.talbeto.chatbot.PageAccount;

public final class AccountTabClickListener implements View.OnClickListener {
    public final PageAccount page;

    @Override
    public void onClick(View view) {
        this.page.showPanel(0);
    }

    public AccountTabClickListener(PageAccount page) {
        this.page = page;
    }
}
