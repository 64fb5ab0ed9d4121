/*
 * Checks the login email and, if it is valid, switches the account page to panel 5 and sends the
 * credentials to the page's login method; otherwise it shows an invalid-email toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.talbeto.chatbot.PageAccount;
import com.talbeto.chatbot.R;

import org.json.JSONObject;

public final class LoginClickListener implements View.OnClickListener {
    public final PageAccount account;

    public LoginClickListener(PageAccount account) {
        this.account = account;
    }

    @Override
    public final void onClick(View view) {
        if (account.isValidEmail(account.logInAccountEditText.getText().toString())) {
            account.showPanel(5);
            try {
                JSONObject body = new JSONObject();
                // The user name is sent as typed, whereas registration lowercases it.
                body.put("userName", account.logInAccountEditText.getText().toString());
                body.put("password", account.logInPasswordEditText.getText().toString());
                body.put("app", account.activity.getString(R.string.api_app));
                account.logIn(body);
            } catch (Exception e) {
                // A JSON error is only printed, and panel 5 stays shown because the panel switch
                // happened first.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(account.activity, account.activity.getText(R.string.config_account_msg_email_non_valida), Toast.LENGTH_LONG).show();
        }
    }
}
