/*
 * Shows a short session-error toast on the account page whenever a session request fails, without
 * changing the panel or using the error details.
 */
package app.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talbeto.chatbot.PageAccount;
import com.talbeto.chatbot.R;

public final class SessionErrorResponseListener implements Response.ErrorListener {
    public final PageAccount account;

    public SessionErrorResponseListener(PageAccount account) {
        this.account = account;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(this.account.getApplicationContext(), this.account.activity.getString(R.string.config_account_msg_sessione_errore), Toast.LENGTH_SHORT).show();
    }
}
