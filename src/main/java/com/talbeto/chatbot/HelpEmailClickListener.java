/*
 * Handles a tap on the help entry by composing a support email. The subject holds the upper-cased
 * app name. The body is blank lines for the user's text followed by a bracketed diagnostics block.
 * The email is sent as an ACTION_SENDTO intent started from the stored fragment.
 */
package com.talbeto.chatbot;

import com.talbeto.chatbot.model.droid.Utility;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.util.UUID;


public final class HelpEmailClickListener implements View.OnClickListener {
    public final PageInfo.PlaceholderFragment_Informazioni fragment;

    @Override
    public final void onClick(View view) {
        // Evaluates to Help Request CHATBOT - 2.0.8.
        String subject = "Help Request " + "ChatBot".toUpperCase() + " - 2.0.8";
        PageInfo instance = PageInfo.instance;
        String culture = Prefs.getOrPutString(instance, "IDCultura", "en", Boolean.FALSE, "");
        // Five leading newlines leave room above the diagnostics. The block includes the version,
        // the IDCultura preference with en as its default, the Utente_Account preference with an
        // empty default, and the phone model.
        String emailBody =
                "\n\n\n\n\n" +
                        PageInfo.instance.getString(R.string.Messaggio_Condivisione_Risposta) +
                        " [Version: " +
                        "2.0.8" +
                        " Culture: " + culture +
                        " Device ID: " +
                        UUID.randomUUID().toString() +
                        " Account: " +
                        Prefs.getOrPutString(PageInfo.instance, "Utente_Account", "", Boolean.FALSE, "") +
                        " Phone: " +
                        Utility.getModelloTelefono() +

                        " ]";

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The bare mailto: URI limits ACTION_SENDTO to email apps, while EXTRA_EMAIL supplies the
        // recipient.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, emailBody);
        // Launched from the fragment, so it must be attached to an activity. Without a mail app
        // the user is told so.
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(instance, instance.getString(R.string.messaggio_email_nondisponibile), Toast.LENGTH_LONG).show();
        }
    }

    public HelpEmailClickListener(PageInfo.PlaceholderFragment_Informazioni fragment) {
        this.fragment = fragment;
    }
}
