/*
 * Runs the account screen: the user can create an account, log in, manage or reset it, and sync XP
 * and power-up data with a server. Six LinearLayout stacks share one layout, and showPanel shows
 * one of them at a time. The button listeners receive this activity and work through its public
 * fields and methods. Logging in goes logIn, then fetchPowerUpsAndSync, then either
 * uploadAccountData or loginWithSavedCredentials, and the saved preference keys carry the token,
 * account and sync flag between these steps. onCreate must run first, because it sets activity and
 * binds every view that the other methods touch.
 */
package com.talbeto.chatbot;

import com.talbeto.chatbot.model.droid.Utility;
import androidx.appcompat.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.AccountCancelClickListener;
import app.listeners.AccountDestinationClickListener;
import app.listeners.AccountRegistrationResponse;
import app.listeners.AccountSwitchClickListener;
import app.listeners.AccountTabClickListener;
import app.listeners.AccountZeroStateClickListener;
import app.listeners.ActivationEmailClickListener;
import app.listeners.AuthorizedStringRequest;
import app.listeners.BaseLocalizedActivity;
import app.listeners.CreateAccountClickListener;
import app.listeners.DeleteAccountClickListener;
import app.listeners.LoginClickListener;
import app.listeners.LoginButtonClickListener;
import app.listeners.LogoffClickListener;
import app.listeners.RegisterClickListener;
import app.listeners.ResetPasswordClickListener;
import app.listeners.SessionErrorResponseListener;
import app.listeners.SyncStartedResponseListener;

/**
 * Fields are public and every button listener is built with this instance, so all of them can be
 * reached from outside this class.
 */
public class PageAccount extends BaseLocalizedActivity {

    /**
     * Set to this in onCreate and null until then; the static helpers and inner callbacks get
     * their context through it, so they need onCreate to have run.
     */
    public PageAccount activity;
    /**
     * Network state is read once in onCreate and never re-read by this class, so the two
     * confirmation dialogs act on that snapshot.
     */
    public boolean connected = false;

    public Button createAccountButton;
    public Button loginButton;
    public LinearLayout initialStack;
    public LinearLayout warningStack;

    public LinearLayout newAccountStack;
    public Button newCancelButton;
    public Button newConfirmButton;
    public TextView newPasswordDescriptionLabel;
    public EditText newAccountEditText;
    public EditText newPasswordEditText;
    public EditText newRepeatPasswordEditText;
    /**
     * onCreate puts this value into the new-password hint in place of _NUM_, so the hint shows 6.
     */
    public int passwordLength = 6;

    public LinearLayout logInStack;
    public Button logInCancelButton;
    public Button logInConfirmButton;
    public Button logInResetPasswordButton;
    public EditText logInAccountEditText;
    public EditText logInPasswordEditText;
    public Button resendEmailButton;

    public LinearLayout manageAccountStack;
    public TextView emailDescriptionLabel;
    public Button logOffButton;
    public Button manageResetPasswordButton;
    public Button deleteAccountButton;

    public LinearLayout resetPasswordStack;
    public EditText resetEmailEditText;
    public Button resetPasswordButton;
    public Button resetCancelButton;

    /**
     * Index last passed to showPanel; onCreate makes it 3 before the views are bound when the sync
     * flag is saved, otherwise it stays 0.
     */
    public int currentPanel = 0;


    /**
     * Reads the account name, token, power-up list and sync flag that logIn saved, and hands them
     * on only when a session exists.
     */
    public static void loginWithSavedCredentials(Boolean pullFromServer, Context activity) {

        String username = Prefs.getOrPutString(activity, "Utente_Account", "", false, "");
        // No password is kept on the device: the token saved at login stands for it.
        String token = Prefs.getOrPutString(activity, "AccountToken", "", false, "");
        String list = Prefs.getOrPutString(activity, "Lista_Potenziamenti", "", false, "");
        boolean mustSync = Prefs.getOrPutBoolean(activity, "Utente_Sincronizzazione", false, false, false);

        // Needs both a true sync flag and a non-empty account name; after clearSavedCredentials
        // the flag is false, so the call does nothing.
        if (mustSync && !username.equals("")) {
            try {
                // The saved token is wrapped as a JSON object under "token" and passed straight to
                // AccountRegistrationResponse.onResponse, so this method sends no request itself;
                // pullFromServer, the list and a new queue go along with it.
                JSONObject login = new JSONObject();
                login.put("token", token);

                RequestQueue queue = Volley.newRequestQueue(activity);
                new AccountRegistrationResponse(username, activity, pullFromServer, list, queue).onResponse(login);

            } catch (Exception e) {
                // Any exception, including one thrown inside that handler, is printed and
                // swallowed, and the caller is not told.
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the four keys that logIn writes, passing empty text or false with the fourth argument
     * true as logIn does; it reads the context through activity.activity, so onCreate must have
     * run.
     */
    public static void clearSavedCredentials(PageAccount activity) {

        Prefs.getOrPutString(activity.activity, "AccountToken", "", true, "");

        Prefs.getOrPutString(activity.activity, "Utente_Account", "", true, "");
        Prefs.getOrPutString(activity.activity, "Utente_Password","", true, "");
        Prefs.getOrPutBoolean(activity.activity, "Utente_Sincronizzazione", false, true, false);
    }

    /**
     * Sends body as text with the bearer token to api_host followed by api_account; success goes
     * to SyncStartedResponseListener and failure to SessionErrorResponseListener, both holding the
     * activity. Each call builds a new queue.
     */
    public static void uploadAccountData(PageAccount activity, JSONObject body, String token) {

        RequestQueue queue = Volley.newRequestQueue(activity.getApplicationContext());
        String uri = activity.getResources().getString(R.string.api_host) + activity.getResources().getString(R.string.api_account);
        StringRequest request = new AuthorizedStringRequest(uri, new SyncStartedResponseListener(activity), new SessionErrorResponseListener(activity), token, body.toString());

        queue.add(request);
    }

    /**
     * Fetches the server account with the token and picks a branch by its XP: an empty account
     * receives the device data through uploadAccountData, and any other account returns to the
     * management panel and re-runs loginWithSavedCredentials. body is the login body from logIn
     * and is extended before upload.
     */
    public final void fetchPowerUpsAndSync(JSONObject body, String token) {

        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        String uri = getResources().getString(R.string.api_host) + getResources().getString(R.string.api_my_account);
        JsonRequest<JSONObject> request = new AuthorizedJsonRequest(uri, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getInt and getString throw JSONException when a key is missing or cannot be
                    // converted; then neither branch runs and only the trace is printed.
                    int userXPCurr = response.getInt("xpAttuale");
                    int userXPBuy = response.getInt("xpComprata");
                    int userXPUsed = response.getInt("xpUtilizzata");
                    String powerups = response.getString("potenziamenti");

                    // -1 marks values not yet read; only the default-account branch replaces them.
                    int deviceXPCurr = -1;
                    int deviceXPBuy = -1;
                    int deviceXPUsed = -1;
                    // An account with no XP at all gets the data stored on this device
                    boolean isDefaultAccount = (userXPCurr + userXPBuy + userXPUsed) == 0;

                    // Example: the server returns 0, 0 and 0, so the sum is 0 and device values
                    // such as 120, 50 and 30 are uploaded. A reply of 10, 0 and 0 sums to 10, and
                    // the else branch runs instead.
                    if (isDefaultAccount) {
                        String powerList = Prefs.getOrPutString(activity, "Lista_Potenziamenti", "", false, "");
                        deviceXPCurr = Prefs.getOrPutInt(activity, "puntiXP", 0, false, 0);
                        deviceXPBuy = Prefs.getOrPutInt(activity, "puntiXP_Comprati", 0, false, 0);
                        deviceXPUsed = Prefs.getOrPutInt(activity, "puntiXP_Usati", 0, false, 0);

                        try {

                            // UTC timestamp with milliseconds and a literal Z; Locale.ROOT keeps
                            // the output free of locale-specific digits whatever the device
                            // language is.
                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
                            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date date = new Date();

                            String newDateString = dateFormat.format(date);

                            // These five fields are added to the fields the login body already
                            // holds, and the whole object is sent.
                            body.put("potenziamenti", powerList);
                            body.put("xpAttuale", deviceXPCurr);
                            body.put("xpComprata", deviceXPBuy);
                            body.put("xpUtilizzata", deviceXPUsed);
                            body.put("dataSincronizzazione", newDateString);
                            // This branch changes no panel and shows no message itself.
                            uploadAccountData(activity, body, token);


                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    else {
                        // Panel 3 shows the Utente_Account that logIn saved just before, and
                        // loginWithSavedCredentials goes ahead because logIn also set the sync
                        // flag to true; true is passed as pullFromServer.
                        showPanel(3);
                        loginWithSavedCredentials(true, activity);
                        Toast.makeText(activity, activity.getString(R.string.Config_account_registrazione_msg_sincronizzazioneAvviata), Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure of the fetch returns to the log-in panel and empties its fields; the
                // token and sync flag stay as logIn saved them.
                showPanel(2);
                Toast.makeText(getApplicationContext(), activity.getString(R.string.config_account_login_sync_errore), Toast.LENGTH_SHORT).show();
            }
        }, token);

        queue.add(request);
    }

    // 0 initial, 1 new account, 2 log in, 3 account management, 4 password reset, 5 warning
    public final void showPanel(int newIndex) {
        // Every index from 0 to 5 hides all stacks but its own. Indexes 0 to 4 also empty the five
        // new-account and log-in fields, and 5 leaves them as typed. resetEmailEditText is never
        // cleared here. Any other index only updates currentPanel. The views must already be
        // bound.
        currentPanel = newIndex;
        switch (newIndex) {
            case 0:
                newAccountEditText.setText("");
                newPasswordEditText.setText("");
                newRepeatPasswordEditText.setText("");
                logInAccountEditText.setText("");
                logInPasswordEditText.setText("");

                initialStack.setVisibility(View.VISIBLE);
                newAccountStack.setVisibility(View.GONE);
                logInStack.setVisibility(View.GONE);
                manageAccountStack.setVisibility(View.GONE);
                resetPasswordStack.setVisibility(View.GONE);
                warningStack.setVisibility(View.GONE);
                break;
            case 1:
                newAccountEditText.setText("");
                newPasswordEditText.setText("");
                newRepeatPasswordEditText.setText("");
                logInAccountEditText.setText("");
                logInPasswordEditText.setText("");

                initialStack.setVisibility(View.GONE);
                newAccountStack.setVisibility(View.VISIBLE);
                logInStack.setVisibility(View.GONE);
                manageAccountStack.setVisibility(View.GONE);
                resetPasswordStack.setVisibility(View.GONE);
                warningStack.setVisibility(View.GONE);
                break;
            case 2:
                newAccountEditText.setText("");
                newPasswordEditText.setText("");
                newRepeatPasswordEditText.setText("");
                logInAccountEditText.setText("");
                logInPasswordEditText.setText("");

                initialStack.setVisibility(View.GONE);
                newAccountStack.setVisibility(View.GONE);
                logInStack.setVisibility(View.VISIBLE);
                manageAccountStack.setVisibility(View.GONE);
                resetPasswordStack.setVisibility(View.GONE);
                warningStack.setVisibility(View.GONE);
                break;
            case 3:
                newAccountEditText.setText("");
                newPasswordEditText.setText("");
                newRepeatPasswordEditText.setText("");
                logInAccountEditText.setText("");
                logInPasswordEditText.setText("");

                initialStack.setVisibility(View.GONE);
                newAccountStack.setVisibility(View.GONE);
                logInStack.setVisibility(View.GONE);
                manageAccountStack.setVisibility(View.VISIBLE);
                resetPasswordStack.setVisibility(View.GONE);
                // Reloaded on each entry so the label shows the account saved most recently, for
                // example just after logIn.
                emailDescriptionLabel.setText(Prefs.getOrPutString(activity, "Utente_Account", "", false, ""));
                warningStack.setVisibility(View.GONE);
                break;
            case 4:
                newAccountEditText.setText("");
                newPasswordEditText.setText("");
                newRepeatPasswordEditText.setText("");
                logInAccountEditText.setText("");
                logInPasswordEditText.setText("");

                initialStack.setVisibility(View.GONE);
                newAccountStack.setVisibility(View.GONE);
                logInStack.setVisibility(View.GONE);
                manageAccountStack.setVisibility(View.GONE);
                resetPasswordStack.setVisibility(View.VISIBLE);
                warningStack.setVisibility(View.GONE);
                break;
            case 5:
                initialStack.setVisibility(View.GONE);
                newAccountStack.setVisibility(View.GONE);
                logInStack.setVisibility(View.GONE);
                manageAccountStack.setVisibility(View.GONE);
                resetPasswordStack.setVisibility(View.GONE);
                warningStack.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Posts body as JSON to api_host followed by api_login. body must hold userName, otherwise
     * getString throws before any request is made. On success it saves the session and passes the
     * same body to fetchPowerUpsAndSync.
     */
    public final void logIn(JSONObject body) throws JSONException {

        RequestQueue queue = Volley.newRequestQueue(activity);
        String username = body.getString("userName");

        String uri = getResources().getString(R.string.api_host) + getResources().getString(R.string.api_login);
        JsonRequest<JSONObject> loginRequest = new JsonObjectRequest(Request.Method.POST, uri, body, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    response.put("email", username);
                    response.toString();

                    // A reply without token throws here, so nothing is saved and no fetch starts.
                    String token = response.getString("token");
                    // These writes must come before fetchPowerUpsAndSync, because its else branch
                    // reads them back. The account saved is the text in the log-in field, not the
                    // userName from body.
                    Prefs.getOrPutString(activity, "AccountToken", "", true, token);
                    Prefs.getOrPutString(activity, "Utente_Account", "", true, logInAccountEditText.getText().toString());
                    // The password is not stored; this clears one kept by an earlier version.
                    Prefs.getOrPutString(activity, "Utente_Password", "", true, "");
                    Prefs.getOrPutBoolean(activity, "Utente_Sincronizzazione", false, true, true);


                    fetchPowerUpsAndSync(body, token);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // No server reply (no connection, a timeout): nothing to read.
                if (error.networkResponse == null) {
                    showPanel(2);
                    Toast.makeText(activity, activity.getString(R.string.Config_account_registrazione_msg_errore_connessione), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The reply bytes are decoded as UTF-8 and matched by substring, so the
                    // server's exact wording picks the message; any other text gets the generic
                    // wrong-data toast.
                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    if (responseBody.contains("The account is not active")) {
                        // Each case returns to panel 2, which empties both log-in fields, so the
                        // user has to type them again.
                        showPanel(2);
                        Toast.makeText(activity, activity.getString(R.string.config_account_login_account_non_attivo), Toast.LENGTH_SHORT).show();
                    } else if (responseBody.contains("Password incorrect")) {
                        showPanel(2);
                        Toast.makeText(activity, activity.getString(R.string.config_account_login_password_errata), Toast.LENGTH_SHORT).show();
                    } else {
                        showPanel(2);
                        Toast.makeText(activity, activity.getString(R.string.config_account_login_dati_errati), Toast.LENGTH_SHORT).show();

                        // Parsing comes after the toast, so a body that is not JSON only prints a
                        // trace.
                        JSONObject data = new JSONObject(responseBody);
                        String message = data.getString("title");
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }


            }
        });

        queue.add(loginRequest);
    }

    public void bttnCreaAccount_Click(View view) {
        // Shows the policy text for confirmation before the new-account panel.
        // setCancelable(false) means only Yes or No can close the dialog.
        String messaggio = activity.getString(R.string.config_account_msg_conferma_policy);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.config_account_logoff_titolo));
        builder.setMessage(messaggio)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.config_account_pulsante_si), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Yes opens panel 1 only if connected was true at onCreate; otherwise a
                        // long toast reports the connection error and the panel stays as it was.
                        if (connected) {
                            showPanel(1);
                        }
                        else {
                            Toast.makeText(activity, activity.getString(R.string.Config_account_registrazione_msg_errore_connessione), Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(activity.getString(R.string.config_account_pulsante_no), new CreateAccountCancelListener()).show();
    }

    public void bttnLogin_Click(View view) {
        // Same confirmation as bttnCreaAccount_Click, but Yes leads to the log-in panel 2.
        String messaggio = activity.getString(R.string.config_account_msg_conferma_policy);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.config_account_logoff_titolo));
        builder.setMessage(messaggio)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.config_account_pulsante_si), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (connected) {
                            showPanel(2);
                        }
                        else {
                            Toast.makeText(activity, activity.getString(R.string.Config_account_registrazione_msg_errore_connessione), Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(activity.getString(R.string.config_account_pulsante_no), new LogInCancelListener()).show();
    }

    public void bttnPrivacy_Click(View view) {
        // Opens the privacy policy page in whatever app handles a view intent for that address.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.chatapp.example/privacy-policy.html")));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The order matters here: activity is set before anything reads it, connected and
        // currentPanel are settled before the views are bound, and showPanel comes last because it
        // touches the views that findViewById fills in.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_account);

        activity = this;

        ActionBar actionBar = getSupportActionBar();
        // The result of getSupportActionBar is used without a null check, so the theme must supply
        // an action bar. The title text colour comes from Utility.htmlColor.
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeChiaro)));
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeScuro)));
        actionBar.setTitle(Html.fromHtml("<font color=\"" + Utility.htmlColor(this, R.color.BiancoFonts) + "\">" + getApplicationContext().getString(R.string.config_account_logoff_titolo) + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_barra);


        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // A null active network counts as not connected, and a network that is still connecting
        // counts as connected.
        connected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();


        boolean mustSync = Prefs.getOrPutBoolean(activity, "Utente_Sincronizzazione", false, false, false);

        // A saved sync flag means a session exists, so the screen opens on account management
        // instead of the initial panel.
        if (mustSync)
            currentPanel = 3;

        LinearLayout introductionStack = (LinearLayout) findViewById(R.id.stackIntroduzione);
        initialStack = (LinearLayout) findViewById(R.id.stackIniziale);
        warningStack = (LinearLayout) findViewById(R.id.stackAvviso);
        newAccountStack = (LinearLayout) findViewById(R.id.stackNew);
        logInStack = (LinearLayout) findViewById(R.id.stackLogIn);
        manageAccountStack = (LinearLayout) findViewById(R.id.stackGesAcc);
        resetPasswordStack = (LinearLayout) findViewById(R.id.stackReset);

        emailDescriptionLabel = (TextView) findViewById(R.id.lblGesAccountDescEmail);
        newPasswordDescriptionLabel = (TextView) findViewById(R.id.lblNewDescrizionePassword);

        newCancelButton = (Button) findViewById(R.id.bttnNewAnnulla);
        newConfirmButton = (Button) findViewById(R.id.bttnNewConferma);
        logInCancelButton = (Button) findViewById(R.id.bttnLogInAnnulla);
        logInConfirmButton = (Button) findViewById(R.id.bttnLogInConferma);
        logInResetPasswordButton = (Button) findViewById(R.id.bttnLogInResetPassword);
        logOffButton = (Button) findViewById(R.id.bttnGesAccLogOFF);
        manageResetPasswordButton = (Button) findViewById(R.id.bttnGesAccResetPassword);
        deleteAccountButton = (Button) findViewById(R.id.bttnGesAccCancellaAccount);
        resetPasswordButton = (Button) findViewById(R.id.bttnResetPassword);
        resetCancelButton = (Button) findViewById(R.id.bttnResetAnnulla);
        resendEmailButton = (Button) findViewById(R.id.bttnLogInEmailAttivazione);

        createAccountButton = (Button) findViewById(R.id.bttnCreaAccount);
        // Each listener receives this activity; the panels or requests it triggers are decided in
        // its own class.
        createAccountButton.setOnClickListener(new CreateAccountClickListener(this));

        loginButton = (Button) findViewById(R.id.bttnLogin);
        loginButton.setText(activity.getString(R.string.config_account_login_titolo).toUpperCase());
        loginButton.setOnClickListener(new LoginButtonClickListener(this));

        newCancelButton.setOnClickListener(new AccountTabClickListener(this));

        newConfirmButton.setOnClickListener(new RegisterClickListener(this));

        logInCancelButton.setOnClickListener(new AccountZeroStateClickListener(this));

        resendEmailButton.setOnClickListener(new ActivationEmailClickListener(this));

        logInConfirmButton.setOnClickListener(new LoginClickListener(this));

        logInResetPasswordButton.setOnClickListener(new AccountSwitchClickListener(this));

        logOffButton.setOnClickListener(new LogoffClickListener(this));

        manageResetPasswordButton.setOnClickListener(new AccountCancelClickListener(this));

        deleteAccountButton.setOnClickListener(new DeleteAccountClickListener(this));

        resetPasswordButton.setOnClickListener(new ResetPasswordClickListener(this));

        resetCancelButton.setOnClickListener(new AccountDestinationClickListener(this));

        newAccountEditText = (EditText) findViewById(R.id.txtNewAccount);
        newPasswordEditText = (EditText) findViewById(R.id.txtNewPassword);
        newRepeatPasswordEditText = (EditText) findViewById(R.id.txtNewRepeatPassword);
        logInAccountEditText = (EditText) findViewById(R.id.txtLogInAccount);
        logInPasswordEditText = (EditText) findViewById(R.id.txtLogInPassword);
        resetEmailEditText = (EditText) findViewById(R.id.txtResetEmail);

        createAccountButton.setText(activity.getString(R.string.Config_account_registrazione_bttnCreaAccount).toUpperCase());
        loginButton.setText(activity.getString(R.string.config_account_login_titolo).toUpperCase());
        // Any _NUM_ in the hint text becomes passwordLength, so the hint shows 6.
        newPasswordDescriptionLabel.setText(activity.getString(R.string.config_account_nuovo_password_desc).replace("_NUM_", String.valueOf(passwordLength)));
        newCancelButton.setText(activity.getString(R.string.config_account_pulsante_annulla).toUpperCase());
        newConfirmButton.setText(activity.getString(R.string.config_account_pulsante_continua).toUpperCase());
        logInCancelButton.setText(activity.getString(R.string.config_account_pulsante_annulla).toUpperCase());
        logInConfirmButton.setText(activity.getString(R.string.config_account_pulsante_continua).toUpperCase());
        logInResetPasswordButton.setText(activity.getString(R.string.config_account_login_password_dimenticata).toUpperCase());
        // Fills the account label now; showPanel(3) sets it again whenever that panel opens.
        emailDescriptionLabel.setText(Prefs.getOrPutString(activity, "Utente_Account", "", false, ""));
        logOffButton.setText(activity.getString(R.string.config_account_logoff_pulsante_eti).toUpperCase());
        manageResetPasswordButton.setText(activity.getString(R.string.config_account_reset_password_eti).toUpperCase());
        deleteAccountButton.setText(activity.getString(R.string.config_account_cancella_eti).toUpperCase());
        resetPasswordButton.setText(activity.getString(R.string.config_account_pulsante_continua).toUpperCase());
        resetCancelButton.setText(activity.getString(R.string.config_account_pulsante_annulla).toUpperCase());
        resendEmailButton.setText(activity.getString(R.string.config_account_login_resend_email).toUpperCase());

        // With currentPanel 3 this also reloads the account label; with 0 it shows the initial
        // panel and empties the input fields.
        showPanel(currentPanel);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including the home indicator set in onCreate, is left to the superclass.
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    public final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_page_account, menu);
        return true;
    }

    @Override
    public final void onStart() {
        // Defers to the superclass; no work of this screen is tied to start or stop.
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
