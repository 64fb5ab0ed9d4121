/*
 * Volley success handler that ignores the response body, switches the account page to panel 2 and
 * shows a short toast asking the user to verify the email.
 */
package app.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.talbeto.chatbot.PageAccount;
import com.talbeto.chatbot.R;

public final class VerifyEmailResponseListener implements Response.Listener<String> {
    public final PageAccount account;

    public VerifyEmailResponseListener(PageAccount account) {
        this.account = account;
    }

    @Override
    public final void onResponse(String response) {
        account.showPanel(2);
        Toast.makeText(account.getApplicationContext(), account.activity.getString(R.string.config_account_msg_verifica_email), Toast.LENGTH_SHORT).show();
    }
}
