/*
 * Checks the registration form and, if it passes, posts a new-account request. Validation runs in
 * order: connection, email, matching passwords, then minimum length. The first failure shows its
 * own toast and stops the request. A passing form switches the page to panel 5 and sends the
 * request through Volley, with the verify and error listeners receiving the result.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.talbeto.chatbot.PageAccount;
import com.talbeto.chatbot.R;

import org.json.JSONObject;

public final class RegisterClickListener implements View.OnClickListener {
    public final PageAccount account;

    public RegisterClickListener(PageAccount account) {
        this.account = account;
    }

    @Override
    public final void onClick(View view) {
        boolean isValid = true;
        if (account.connected == true) {
            if (account.isValidEmail(account.newAccountEditText.getText()) == false) {
                Toast.makeText(account.activity, account.activity.getString(R.string.config_account_msg_email_non_valida), Toast.LENGTH_LONG).show();
                isValid = false;
            } else {
                if (account.newPasswordEditText.getText().equals("") == false && account.newPasswordEditText.getText().toString().equals(account.newRepeatPasswordEditText.getText().toString())) {
                    // A password shorter than the page's minimum shows a message with _NUM_
                    // replaced by that minimum; for example, a length of 8 puts 8 in the text.
                    if (account.newPasswordEditText.getText().length() < account.passwordLength) {
                        Toast.makeText(account.activity, account.activity.getString(R.string.config_account_nuovo_password_desc).replace("_NUM_", String.valueOf(account.passwordLength)), Toast.LENGTH_LONG).show();
                        isValid = false;
                    }
                } else {
                    Toast.makeText(account.activity, account.activity.getString(R.string.config_account_msg_password_diversa), Toast.LENGTH_LONG).show();
                    isValid = false;
                }
            }
        } else {
            Toast.makeText(account.activity, account.activity.getString(R.string.Config_account_registrazione_msg_errore_connessione), Toast.LENGTH_LONG).show();
            isValid = false;
        }

        if (isValid == true) {
            account.showPanel(5);
            try {
                JSONObject body = new JSONObject();
                // The email is lowercased before sending, while the password is sent exactly as
                // typed.
                body.put("userName", account.newAccountEditText.getText().toString().toLowerCase());
                body.put("password", account.newPasswordEditText.getText().toString());
                body.put("app", account.activity.getString(R.string.api_app));
                String BodyStr = body.toString();

                // The endpoint is the host string followed by the register path string.
                String registerUser = account.getResources().getString(R.string.api_host) + account.getResources().getString(R.string.api_register);
                // A new request queue is created for each click that passes validation.
                RequestQueue queue = Volley.newRequestQueue(account.activity);
                JsonBodyRequest regUserRequest = new JsonBodyRequest(registerUser, new AccountVerifyResponseListener(account), new AccountErrorResponseListener(account), BodyStr);
                queue.add(regUserRequest);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
