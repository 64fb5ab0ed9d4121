/*
 * Asks the user to confirm logging off, using a dialog whose title, message and buttons all come
 * from string resources.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.talbeto.chatbot.PageAccount;
import com.talbeto.chatbot.R;

public final class LogoffClickListener implements View.OnClickListener {
    public final PageAccount account;

    public LogoffClickListener(PageAccount account) {
        this.account = account;
    }

    @Override
    public final void onClick(View view) {
        String msg = account.activity.getString(R.string.config_account_logff_pulsante_msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(account.activity);
        AlertDialog alertdialog;
        builder.setTitle(account.activity.getString(R.string.config_account_logoff_pulsante_eti));
        // The dialog can't be dismissed with back or an outside touch. Yes goes to
        // LogoutClickListener with the account page; no goes to LogoffCancelListener, which only
        // cancels the dialog.
        alertdialog = builder.setMessage(msg).setCancelable(false).setPositiveButton(account.activity.getString(R.string.config_account_pulsante_si), new LogoutClickListener(account)).setNegativeButton(account.activity.getString(R.string.config_account_pulsante_no), new LogoffCancelListener()).create();
        alertdialog.show();
    }
}
