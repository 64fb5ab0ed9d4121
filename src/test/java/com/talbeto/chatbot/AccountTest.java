/*
 * Robolectric tests that drive PageAccount against a local AccountServer through its real widgets.
 * Each test builds a fresh page, types into fields by id, taps buttons and confirms dialogs, then
 * checks the server's accounts, tokens and outbox together with the saved preferences. Most flows
 * first need an account that was registered and then activated by following the mailed link, so
 * register and followMail open nearly every test. Panel switches are observed through the page's
 * currentPanel number.
 */
package com.talbeto.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.Instant;
import java.util.TimeZone;

import server.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private AccountServer server;
    private PageAccount page;

    @Before
    public void start() throws Exception {
        // The server starts before the page is built, so requests made during setup can reach it.
        // It is stopped after every test, which frees the fixed port for the next one.
        server = new AccountServer(8085).start();
        page = Robolectric.buildActivity(PageAccount.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void type(int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        // Running the looper after the click executes whatever the click posted, such as a dialog
        // or a panel change, before the next assertion.
        Host.idle();
    }

    private static void yes() {
        // Confirms whichever alert dialog was shown last, so each call must follow the click that
        // opened that dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    private void waitForPanel(int panel) {
        // Polls rather than checking once, because panels that depend on a server reply only
        // change after that reply arrives.
        Host.until(() -> page.currentPanel == panel);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the link of the newest mail, as the user would from the mailbox. */
    private String followMail(String extra) throws Exception {
        // Outbox entries are strings separated by '|', and the third field is taken as a path on
        // the API host. For example, an entry recipient|Activate|/path yields host + /path +
        // extra.
        String mail = server.outbox.get(server.outbox.size() - 1);
        // The trailing slash is trimmed from the host so it joins the path without doubling, and
        // extra is appended to carry values such as a new password.
        URL url = new URL(page.getString(R.string.api_host).replaceAll("/$", "") + mail.split("\\|")[2] + extra);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // getResponseCode sends the request, and the status is returned as text so it can be
        // compared with "200".
        int status = connection.getResponseCode();
        connection.disconnect();
        return String.valueOf(status);
    }

    /**
     * Opens the new-account panel, accepts the dialog shown first, enters the same password twice,
     * and then waits for panel 2, where the login fields are.
     */
    private void register(String email, String password) {
        click(R.id.bttnCreaAccount);
        yes();
        type(R.id.txtNewAccount, email);
        type(R.id.txtNewPassword, password);
        type(R.id.txtNewRepeatPassword, password);
        click(R.id.bttnNewConferma);
        waitForPanel(2);
    }

    /**
     * Does not wait: callers poll for the panel or the toast that the reply produces.
     */
    private void logIn(String email, String password) {
        type(R.id.txtLogInAccount, email);
        type(R.id.txtLogInPassword, password);
        click(R.id.bttnLogInConferma);
    }

    @Test
    public void createsAnAccountAndMailsTheActivation() {
        // A mixed-case address is stored in lower case, and the account stays inactive until the
        // mailed link is followed.
        register("Ada@Example.org", "secret1");

        assertTrue(server.accounts.containsKey("ada@example.org"));
        assertFalse(server.accounts.get("ada@example.org").active);
        // The first outbox entry is the activation mail, addressed to the lower-cased address.
        assertTrue(server.outbox.get(0).startsWith("ada@example.org|Activate"));
        assertEquals(page.getString(R.string.config_account_msg_verifica_email), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void registrationChecksEmailAndPasswords() {
        click(R.id.bttnCreaAccount);
        yes();
        type(R.id.txtNewAccount, "not an email");
        type(R.id.txtNewPassword, "secret1");
        type(R.id.txtNewRepeatPassword, "secret1");
        click(R.id.bttnNewConferma);
        assertEquals(page.getString(R.string.config_account_msg_email_non_valida), toast());

        type(R.id.txtNewAccount, "ada@example.org");
        // Only the repeat field changes, so the address now passes and the password mismatch is
        // reported instead.
        type(R.id.txtNewRepeatPassword, "secret2");
        click(R.id.bttnNewConferma);
        assertEquals(page.getString(R.string.config_account_msg_password_diversa), toast());

        // A matching three-character password is refused as well: the page stays on panel 1 and no
        // account reaches the server.
        type(R.id.txtNewPassword, "abc");
        type(R.id.txtNewRepeatPassword, "abc");
        click(R.id.bttnNewConferma);
        assertEquals(1, page.currentPanel);
        assertTrue(server.accounts.isEmpty());
    }

    @Test
    public void resendsTheActivationMail() {
        register("ada@example.org", "secret1");
        // Only the address field is filled before asking for the resend.
        type(R.id.txtLogInAccount, "ada@example.org");

        click(R.id.bttnLogInEmailAttivazione);

        // Two mails are expected: the one from registration plus the resend.
        Host.until(() -> server.outbox.size() == 2);
        Host.until(() -> page.getString(R.string.config_account_msg_verifica_email).equals(toast()));
    }

    @Test
    public void logsInSavesTheTokenAndUploadsTheDevice() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is moved away from UTC so a local timestamp would be hours off the
        // check below; the finally block restores it for the tests that follow.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // 300 XP is stored before login, and the server account is later expected to hold the
            // same value.
            Prefs.getOrPutInt(page, "puntiXP", 0, true, 300);
            register("ada@example.org", "secret1");
            // Activation comes first, because logging into an inactive account is refused.
            assertEquals("200", followMail(""));

            logIn("ada@example.org", "secret1");

            waitForPanel(3);
            assertTrue(server.tokens.containsKey(Prefs.getOrPutString(page, "AccountToken", "", false, "")));
            assertTrue(Prefs.getOrPutBoolean(page, "Utente_Sincronizzazione", false, false, false));
            // After login the saved password is empty, while the token stays saved.
            assertEquals("", Prefs.getOrPutString(page, "Utente_Password", "", false, ""));
            assertEquals(300, server.accounts.get("ada@example.org").xpAttuale);
            // the sync time is sent in UTC
            Instant synced = Instant.parse(server.accounts.get("ada@example.org").dataSincronizzazione);
            // A five-minute window allows for the test's own running time, whereas a timestamp
            // shifted by the zone offset would be hours off and fail.
            assertTrue(Math.abs(Duration.between(synced, Instant.now()).toMinutes()) < 5);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void loginErrorsAreToldApart() throws Exception {
        register("ada@example.org", "secret1");
        // Before activation the account exists, so the not-active message is expected rather than
        // wrong data.
        logIn("ada@example.org", "secret1");
        Host.until(() -> page.getString(R.string.config_account_login_account_non_attivo).equals(toast()));

        followMail("");
        // Once the account is active, a wrong password and an unknown address each produce their
        // own message.
        logIn("ada@example.org", "wrong11");
        Host.until(() -> page.getString(R.string.config_account_login_password_errata).equals(toast()));

        logIn("bob@example.org", "secret1");
        Host.until(() -> page.getString(R.string.config_account_login_dati_errati).equals(toast()));

        // With the server stopped the request cannot connect, and the page stays on the login
        // panel, number 2.
        server.stop();
        logIn("ada@example.org", "secret1");
        Host.until(() -> page.getString(R.string.Config_account_registrazione_msg_errore_connessione).equals(toast()));
        assertEquals(2, page.currentPanel);
    }

    @Test
    public void resetsTheForgottenPassword() throws Exception {
        register("ada@example.org", "secret1");
        followMail("");
        // From the login panel left open by register, this button switches to panel 4.
        click(R.id.bttnLogInResetPassword);
        assertEquals(4, page.currentPanel);
        type(R.id.txtResetEmail, "ada@example.org");

        click(R.id.bttnResetPassword);
        // Accepting the reset dialog sends the reset mail and returns the page to panel 0.
        yes();

        waitForPanel(0);
        // The reset link is followed with the new password appended to its path, and that password
        // then logs in.
        assertEquals("200", followMail("newpass1"));
        logIn("ada@example.org", "newpass1");
        waitForPanel(3);
    }

    @Test
    public void syncPullsAtStartAndPushesAfterAPurchase() throws Exception {
        register("ada@example.org", "secret1");
        followMail("");
        logIn("ada@example.org", "secret1");
        waitForPanel(3);
        AccountServer.Account account = server.accounts.get("ada@example.org");
        // These values are changed directly on the server, so the pull below has something to
        // overwrite locally.
        account.xpAttuale = 900;
        account.potenziamenti = "CODE1;codice;500|";

        // With true, the server's XP and upgrade list are copied into preferences.
        PageAccount.loginWithSavedCredentials(true, page);
        Host.until(() -> Prefs.getOrPutInt(page, "puntiXP", 0, false, 0) == 900);
        assertEquals("CODE1;codice;500|", Prefs.getOrPutString(page, "Lista_Potenziamenti", "", false, ""));

        // With false, the locally raised XP is sent up until the server account holds 1400.
        Prefs.getOrPutInt(page, "puntiXP", 0, true, 1400);
        PageAccount.loginWithSavedCredentials(false, page);
        Host.until(() -> account.xpAttuale == 1400);
    }

    @Test
    public void logsOffLocally() throws Exception {
        register("ada@example.org", "secret1");
        followMail("");
        logIn("ada@example.org", "secret1");
        waitForPanel(3);

        // Log-off clears the saved token and account name locally, but the server account remains.
        click(R.id.bttnGesAccLogOFF);
        yes();

        assertEquals(0, page.currentPanel);
        assertEquals("", Prefs.getOrPutString(page, "AccountToken", "", false, ""));
        assertEquals("", Prefs.getOrPutString(page, "Utente_Account", "", false, ""));
        assertTrue(server.accounts.containsKey("ada@example.org"));
    }

    @Test
    public void deletesTheAccount() throws Exception {
        register("ada@example.org", "secret1");
        followMail("");
        logIn("ada@example.org", "secret1");
        waitForPanel(3);

        // Deletion removes the account from the server and clears the saved account name.
        click(R.id.bttnGesAccCancellaAccount);
        yes();

        waitForPanel(0);
        assertNull(server.accounts.get("ada@example.org"));
        assertEquals("", Prefs.getOrPutString(page, "Utente_Account", "", false, ""));
    }

    @Test
    public void panelsSwitchAndThePrivacyLinkOpens() {
        // Panel 0 shows the login button but not the account-management buttons.
        assertTrue(page.findViewById(R.id.bttnLogin).isShown());
        assertFalse(page.findViewById(R.id.bttnGesAccCancellaAccount).isShown());
        click(R.id.bttnLogin);
        yes();
        assertEquals(2, page.currentPanel);
        click(R.id.bttnLogInAnnulla);
        assertEquals(0, page.currentPanel);
        assertEquals(View.VISIBLE, page.findViewById(R.id.stackIniziale).getVisibility());

        click(R.id.bttnPrivacy);
        // The privacy button starts an ACTION_VIEW intent rather than another page of the app.
        assertEquals("android.intent.action.VIEW", shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void theAccountTabOpensThisPage() {
        Host.namedNetworks();
        configurazione settings = Robolectric.buildActivity(configurazione.class).setup().get();
        Host.idle();
        settings.findViewById(R.id.bttnGestioneAccount).performClick();
        // opened skips intents without a component, so other activities that the settings page
        // starts do not affect the check.
        assertEquals(PageAccount.class.getName(), Host.opened(settings));
    }
}
