/*
 * Picks which account panel to show from whether an account name is stored: panel 0 when the saved
 * name is empty, panel 3 otherwise.
 */
package app.listeners;

import android.view.View;

import com.talbeto.chatbot.PageAccount;
import com.talbeto.chatbot.Prefs;

public final class AccountDestinationClickListener implements View.OnClickListener {
    public final PageAccount page;

    @Override
    public void onClick(View view) {
        // A missing key yields the empty default, so it counts the same as a logged-out state.
        String accountName = Prefs.getOrPutString(this.page.activity, "Utente_Account", "", false, "");
        if (accountName.equals("")) {
            this.page.showPanel(0);
        } else {
            this.page.showPanel(3);
        }
    }

    public AccountDestinationClickListener(PageAccount page) {
        this.page = page;
    }
}
