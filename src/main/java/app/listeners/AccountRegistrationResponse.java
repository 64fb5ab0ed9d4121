/*
 * Stamps the login JSON with the email and keeps that JSON as a string snapshot. It then stores
 * the returned token and queues an authenticated profile GET. Success goes to ProfileSyncListener
 * and failure goes to VolleyErrorToastListener. The constructor arguments travel with this object,
 * because the sync listener reads context, powerUpList and pullFromServer from it.
 */
package app.listeners;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.talbeto.chatbot.Prefs;
import com.talbeto.chatbot.R;

import org.json.JSONObject;

/**
 * Handles the login response, or the token saved at login. It saves the token, then requests the
 * account profile, which ProfileSyncListener reconciles.
 */
public final class AccountRegistrationResponse implements Response.Listener<JSONObject> {
    public final Context context;

    public final String email;

    public final RequestQueue requestQueue;

    public final String powerUpList;

    public final Boolean pullFromServer;

    @Override
    public void onResponse(JSONObject jsonObject) {
        String accountJson;
        String accessToken;

        try {
            // The email is added before the JSON is serialised, so the account body that
            // ProfileSyncListener later sends back carries it.
            jsonObject.put("email", this.email);
            accountJson = jsonObject.toString();
            // getString throws when "token" is absent. The catch below then swallows it, so no
            // token is stored and no profile request is sent.
            accessToken = jsonObject.getString("token");
            Prefs.getOrPutString(this.context, "AccountToken", "", true, accessToken);
            String accountUrl = context.getString(R.string.api_host) + context.getString(R.string.api_my_account);
            // Passing this object to both listeners gives them the context and the login options
            // without copying them.
            AuthJsonRequest authRequest = new AuthJsonRequest(accountUrl, new ProfileSyncListener(this, accountJson, accessToken), new VolleyErrorToastListener(this), accessToken);
            requestQueue.add(authRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AccountRegistrationResponse(String email, Context context, Boolean pullFromServer, String powerUpList, RequestQueue requestQueue) {
        this.email = email;
        this.context = context;
        this.pullFromServer = pullFromServer;
        this.powerUpList = powerUpList;
        this.requestQueue = requestQueue;
    }
}
