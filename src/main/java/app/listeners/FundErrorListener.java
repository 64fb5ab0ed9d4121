/*
 * Lets the privacy page still be bound when the consent information update fails. The false
 * argument matches the one PrivacyOptionListener passes on success, so both outcomes bind the page
 * the same way.
 */
package app.listeners;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.talbeto.chatbot.PagePrivacy;

public final class FundErrorListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    public final PagePrivacy privacyPage;

    public FundErrorListener(PagePrivacy page) {
        this.privacyPage = page;
    }

    /**
     * Logs the error code, then rebinds the privacy page with false.
     */
    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        Log.e("com.example.astrobot.fund", "FUND errore: " + error.getErrorCode());
        PagePrivacy.bindViews(this.privacyPage, false);
    }
}
