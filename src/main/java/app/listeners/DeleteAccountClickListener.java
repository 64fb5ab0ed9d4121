/*
 * Asks for confirmation before deleting the account. Yes goes to DeleteAccountConfirmListener and
 * No goes to DialogDismissListener, so deletion starts only from the positive button.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.talbeto.chatbot.PageAccount;
import com.talbeto.chatbot.R;

public final class DeleteAccountClickListener implements View.OnClickListener {
    public final PageAccount page;

    @Override
    public void onClick(View view) {
        String msg = this.page.activity.getString(R.string.config_account_cancella_msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.page.activity);
        builder.setTitle(this.page.activity.getString(R.string.config_account_cancella_eti));
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so one
        // of the two buttons must be chosen.
        builder.setMessage(msg)
               .setCancelable(false)
               .setPositiveButton(this.page.activity.getString(R.string.config_account_pulsante_si), new DeleteAccountConfirmListener(this.page))
               .setNegativeButton(this.page.activity.getString(R.string.config_account_pulsante_no), new DialogDismissListener())
               .show();
    }

    public DeleteAccountClickListener(PageAccount page) {
        this.page = page;
    }
}
