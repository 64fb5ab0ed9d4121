/*
 * On confirmation of the logout dialog, clears the saved credentials, returns the account page to
 * panel 0 and shows a long logout-completed toast. The credentials are cleared before the panel
 * changes.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talbeto.chatbot.PageAccount;
import com.talbeto.chatbot.R;

public final class LogoutClickListener implements DialogInterface.OnClickListener {
    public final PageAccount account;

    public LogoutClickListener(PageAccount account) {
        this.account = account;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PageAccount.clearSavedCredentials(this.account);
        this.account.showPanel(0);
        Toast.makeText(this.account.activity, this.account.activity.getString(R.string.config_account_logff_msg_finale), Toast.LENGTH_LONG).show();
    }
}
