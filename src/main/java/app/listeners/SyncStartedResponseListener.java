/*
 * After a successful sync request, moves the account page to panel 3 and then shows a short toast
 * saying synchronization has started; the response text is not read.
 */
package app.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.talbeto.chatbot.PageAccount;
import com.talbeto.chatbot.R;

public final class SyncStartedResponseListener implements Response.Listener<String> {
    public final PageAccount account;

    public SyncStartedResponseListener(PageAccount account) {
        this.account = account;
    }

    @Override
    public final void onResponse(String response) {
        this.account.showPanel(3);
        Toast.makeText(this.account.getApplicationContext(), this.account.activity.getString(R.string.Config_account_registrazione_msg_sincronizzazioneAvviata), Toast.LENGTH_SHORT).show();
    }
}
