/*
 * Handles a failed account request on the account page. It switches the page to panel 1, tries to
 * read the server's error body as UTF-8 JSON, and always ends by showing the same short
 * service-unavailable toast.
 */
package app.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talbeto.chatbot.PageAccount;
import com.talbeto.chatbot.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountErrorResponseListener implements Response.ErrorListener {
    public final PageAccount account;

    public AccountErrorResponseListener(PageAccount account) {
        this.account = account;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.account.showPanel(1);
        String json = null;

        // Errors without a server response (e.g. no connection) carry no body
        if (error.networkResponse != null && error.networkResponse.data != null) {
            // Decoding and JSON errors are swallowed, so a malformed or non-JSON body never stops
            // the toast below from appearing.
            try {
                json = new String(error.networkResponse.data, "utf-8");
                JSONObject obj = new JSONObject(json);
                obj.getString("title");
            } catch (JSONException | UnsupportedEncodingException ignored) {
            }
        }
        Toast.makeText(this.account.activity, this.account.activity.getString(R.string.config_account_msg_servizio_non_disponibile), Toast.LENGTH_SHORT).show();
    }
}
