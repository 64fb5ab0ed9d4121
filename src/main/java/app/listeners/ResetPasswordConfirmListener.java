/*
 * Handles confirmation of the password-reset dialog. It reads the email typed into the account
 * page, builds a GET URL from the host, the reset path, the encoded email and the app identifier,
 * and queues it on a fresh Volley queue. Volley calls back on the main thread, so both handlers
 * update views directly.
 */
package app.listeners;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talbeto.chatbot.PageAccount;
import com.talbeto.chatbot.R;
import dialogs.DialogFactory;

/**
 * Dialog button handler that sends a password reset request for the entered email.
 */
public final class ResetPasswordConfirmListener implements DialogInterface.OnClickListener {
    public final PageAccount account;

    public ResetPasswordConfirmListener(PageAccount account) {
        this.account = account;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The encoded email is appended right after api_reset_password and is followed by &app=,
        // so that path must end in an open query parameter.
        String resetUrl = account.getResources().getString(R.string.api_host) + account.getResources().getString(R.string.api_reset_password) + Uri.encode(account.resetEmailEditText.getText().toString()) + "&app=" + account.getResources().getString(R.string.api_app);

        // Request a string response from the provided URL.
        RequestQueue queue = Volley.newRequestQueue(account.getApplicationContext());
        // Plain StringRequest with no headers or body: the email and app identifier travel only in
        // the query string.
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                resetUrl,
                new Response.Listener<String>() {
                    @Override
                    public final void onResponse(String response) {
                        // Any successful response clears the saved credentials and returns to
                        // panel 0 before the confirmation dialog; the body is not read.
                        PageAccount.clearSavedCredentials(account);
                        account.showPanel(0);
                        // The title and message strings come from account.activity, the same
                        // activity used as the dialog's host.
                        DialogFactory.createMessageDialog(account.activity, account.activity.getString(R.string.config_account_reset_password_eti), account.activity.getString(R.string.config_account_reset_avvenuto_msg)).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                        // A failure only shows a short toast; the panel and the saved credentials
                        // stay unchanged.
                        Toast.makeText(account.getApplicationContext(), account.activity.getString(R.string.config_account_reset_errore), Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Add the request to the RequestQueue.
        queue.add(stringRequest);

    }
}
