/*
 * Requests an activation email for the address typed in the login field, after checking it with
 * the page's email validator. Invalid input only shows a toast. The GET reply goes to
 * VerifyEmailResponseListener and failures go to ServiceActivationErrorListener.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talbeto.chatbot.PageAccount;
import com.talbeto.chatbot.R;

public final class ActivationEmailClickListener implements View.OnClickListener {
    public final PageAccount page;

    @Override
    public void onClick(View view) {
        if (this.page.isValidEmail(this.page.logInAccountEditText.getText().toString())) {
            // The address is URI-encoded so characters such as '+' or '@' survive in the query.
            // The URL is built as host + activation path + address + "&app=" + app id, so the
            // activation path must end where the address value begins.
            String url = this.page.getResources().getString(R.string.api_host) + this.page.getResources().getString(R.string.api_activation_email) + Uri.encode(this.page.logInAccountEditText.getText().toString()) + "&app=" + this.page.getResources().getString(R.string.api_app);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new VerifyEmailResponseListener(this.page), new ServiceActivationErrorListener(this.page));
            // A new Volley request queue is built on each tap.
            Volley.newRequestQueue(this.page.getApplicationContext()).add(stringRequest);
        } else {
            Toast.makeText(this.page.getApplicationContext(), this.page.activity.getString(R.string.config_account_msg_email_non_valida), Toast.LENGTH_SHORT).show();
        }
    }

    public ActivationEmailClickListener(PageAccount page) {
        this.page = page;
    }
}
