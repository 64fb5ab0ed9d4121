/*
 * Volley error handler for the activation email request: it ignores the error details and shows a
 * short fixed toast on the account page's application context.
 */
package app.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talbeto.chatbot.PageAccount;

public final class ServiceActivationErrorListener implements Response.ErrorListener {
    public final PageAccount account;

    public ServiceActivationErrorListener(PageAccount account) {
        this.account = account;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(account.getApplicationContext(), "Service activation email error.", Toast.LENGTH_SHORT).show();
    }
}
