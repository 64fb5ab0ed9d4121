/*
 * Reconciles local progress with the account profile returned after login. The upload reuses the
 * login JSON captured by AccountRegistrationResponse, replacing its progress fields and adding a
 * UTC sync timestamp. It authenticates with the same token as the profile GET. The download path
 * stores the server counters and merges power-up entries from the list given at login.
 */
package app.listeners;


import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.talbeto.chatbot.Prefs;
import com.talbeto.chatbot.R;

import app.chatbot.PowerUpUtils;
import app.chatbot.PromoItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the account profile fetched after login. The pullFromServer flag picks one direction:
 * upload local progress, or store the server's.
 */
public final class ProfileSyncListener implements Response.Listener<JSONObject> {
    public final AccountRegistrationResponse registration;

    public final String accountJson;

    public final String token;

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // getInt and getString throw JSONException on a missing or mistyped field, which is
            // caught at the end. All four fields must therefore be present even for the upload
            // path, or nothing is sent or stored.
            int remoteXp = jsonObject.getInt("xpAttuale");
            int remoteXpBought = jsonObject.getInt("xpComprata");
            int remoteXpUsed = jsonObject.getInt("xpUtilizzata");
            String remotePowerUps = jsonObject.getString("potenziamenti");
            // pullFromServer is a Boolean and must not be null, since it is unboxed here. When
            // false, local progress overwrites the server copy and the remote values read above go
            // unused.
            if (!registration.pullFromServer) {
                // Push the locally stored progress to the server
                String localPowerUps = Prefs.getOrPutString(registration.context, "Lista_Potenziamenti", "", false, "");
                int localXp = Prefs.getOrPutInt(registration.context, "puntiXP", 0, false, 0);
                int localXpBought = Prefs.getOrPutInt(registration.context, "puntiXP_Comprati", 0, false, 0);
                int localXpUsed = Prefs.getOrPutInt(registration.context, "puntiXP_Usati", 0, false, 0);
                try {
                    // Millisecond precision with a literal Z. The UTC zone set next makes that Z
                    // accurate, and Locale.ROOT keeps the output free of locale-specific symbols.
                    SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
                    utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String currentDateTime = utcFormat.format(new Date());
                    // Parsing the stored login string keeps its other fields in the new body,
                    // including the email added by AccountRegistrationResponse.
                    JSONObject accountJson = new JSONObject(this.accountJson);
                    accountJson.put("potenziamenti", localPowerUps);
                    accountJson.put("xpAttuale", localXp);
                    accountJson.put("xpComprata", localXpBought);
                    accountJson.put("xpUtilizzata", localXpUsed);
                    accountJson.put("dataSincronizzazione", currentDateTime);
                    // A fresh request queue is built here instead of reusing the one from
                    // registration.
                    RequestQueue requestQueue = Volley.newRequestQueue(registration.context);
                    String accountUrl = registration.context.getString(R.string.api_host) + registration.context.getString(R.string.api_account);
                    // The body is the merged account JSON, sent with the same token that fetched
                    // the profile.
                    AuthorizedStringRequest request = new AuthorizedStringRequest(accountUrl, new IgnoreResponseListener(), new IgnoreErrorListener(), this.token, accountJson.toString());
                    requestQueue.add(request);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Store the server's progress, adding entries missing from its power-up list
                ArrayList<PromoItem> localItems = PowerUpUtils.parsePowerUps(registration.powerUpList);
                // Local entries come from the powerUpList given at login, not from the stored
                // Lista_Potenziamenti.
                for (int i = 0; i < localItems.size(); i++) {
                    // A key counts as present when it appears anywhere in the remote string. For
                    // remote "ab;1;x|" and local key "a", nothing is appended.
                    if (!remotePowerUps.contains(localItems.get(i).key)) {
                        // Each added entry uses the key;value;detail| layout: key "k", value "2"
                        // and detail "d" append "k;2;d|".
                        remotePowerUps = remotePowerUps + localItems.get(i).key + ";" + localItems.get(i).value + ";" + localItems.get(i).detail + "|";
                    }
                }
                Prefs.getOrPutString(registration.context, "Lista_Potenziamenti", "", true, remotePowerUps);
                // The XP counters take the server values outright; only power-ups are merged.
                Prefs.getOrPutInt(registration.context, "puntiXP", 0, true, remoteXp);
                Prefs.getOrPutInt(registration.context, "puntiXP_Comprati", 0, true, remoteXpBought);
                Prefs.getOrPutInt(registration.context, "puntiXP_Usati", 0, true, remoteXpUsed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ProfileSyncListener(AccountRegistrationResponse accountRegistrationResponse, String accountJson, String token) {
        this.registration = accountRegistrationResponse;
        this.accountJson = accountJson;
        this.token = token;
    }
}
