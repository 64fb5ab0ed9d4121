/*
 * Handles a confirmed deletion by reading the saved token and sending an authorized request to the
 * host plus the delete path. On success it wipes local credentials, shows panel 0 and opens a
 * confirmation dialog. On any Volley error it only shows a short toast.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.talbeto.chatbot.PageAccount;
import com.talbeto.chatbot.Prefs;
import com.talbeto.chatbot.R;

import dialogs.DialogFactory;

/**
 * Confirmed account deletion: the server deletes the account of the saved token, then the saved
 * credentials are cleared and the first panel shows again.
 */
public final class DeleteAccountConfirmListener implements DialogInterface.OnClickListener {
    public final PageAccount account;

    public DeleteAccountConfirmListener(PageAccount account) {
        this.account = account;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        String url = account.getString(R.string.api_host) + account.getString(R.string.api_delete_account);
        // Reads the stored AccountToken with the write flag false, falling back to an empty
        // string. The request is sent even when no token was saved.
        String token = Prefs.getOrPutString(account, "AccountToken", "", false, "");
        // A new Volley queue is built on every confirmation, from the application context rather
        // than the page.
        RequestQueue queue = Volley.newRequestQueue(account.getApplicationContext());
        queue.add(new AuthorizedStringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public final void onResponse(String response) {
                        // The response body is ignored: any success clears the saved credentials
                        // first, then switches to panel 0, then shows the dialog.
                        PageAccount.clearSavedCredentials(account);
                        account.showPanel(0);
                        DialogFactory.createMessageDialog(account.activity, account.getString(R.string.config_account_cancella_eti), account.getString(R.string.config_account_cancellato_msg)).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                        // On failure the saved credentials and the visible panel stay as they
                        // were, so the user remains signed in on this device.
                        Toast.makeText(account.getApplicationContext(), account.getString(R.string.config_account_msg_sessione_errore), Toast.LENGTH_SHORT).show();
                    }
                }, token, null));
    }
}
