/*
 * Checks the reset-email field with the page's validator, then asks for confirmation in a dialog
 * that cannot be cancelled. Yes hands off to ResetPasswordConfirmListener and No uses
 * CancelDialogListener. Invalid input only shows the shared invalid-email toast.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.talbeto.chatbot.PageAccount;
import com.talbeto.chatbot.R;

public final class ResetPasswordClickListener implements View.OnClickListener {
    public final PageAccount page;

    @Override
    public void onClick(View view) {
        // Validation runs before the dialog, so an invalid address never reaches the confirmation
        // step.
        if (this.page.isValidEmail(this.page.resetEmailEditText.getText().toString())) {
            String msg = this.page.activity.getString(R.string.config_account_reset_password_msg);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.page.activity);
            builder.setTitle(this.page.activity.getString(R.string.config_account_reset_password_eti));
            // Without setCancelable(false), a back press could close the dialog without either
            // listener running.
            builder.setMessage(msg)
                   .setCancelable(false)
                   .setPositiveButton(this.page.activity.getString(R.string.config_account_pulsante_si), new ResetPasswordConfirmListener(this.page))
                   .setNegativeButton(this.page.activity.getString(R.string.config_account_pulsante_no), new CancelDialogListener())
                   .show();
        } else {
            Toast.makeText(this.page.getApplicationContext(), this.page.activity.getString(R.string.config_account_msg_email_non_valida), Toast.LENGTH_SHORT).show();
        }
    }

    public ResetPasswordClickListener(PageAccount page) {
        this.page = page;
    }
}
