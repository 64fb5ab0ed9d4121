/*
 * Reacts to a successful verification request by moving the account page to panel 2 and opening a
 * message dialog about e-mail verification; the response text itself is never read.
 */
package app.listeners;

import com.android.volley.Response;
import com.talbeto.chatbot.PageAccount;
import com.talbeto.chatbot.R;

import dialogs.DialogFactory;

public final class AccountVerifyResponseListener implements Response.Listener<String> {
    public final PageAccount account;

    public AccountVerifyResponseListener(PageAccount account) {
        this.account = account;
    }

    @Override
    public final void onResponse(String response) {
        this.account.showPanel(2);
        DialogFactory.createMessageDialog(this.account.activity, this.account.activity.getString(R.string.config_account_eti), this.account.activity.getString(R.string.config_account_msg_verifica_email)).show();
    }
}
