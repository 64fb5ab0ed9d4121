package app.listeners;

import com.google.android.ump.ConsentInformation;
import com.talbeto.chatbot.PagePrivacy;

/**
 * Holds the privacy page and the consent object passed in. No methods of its own are defined.
 */
public final class PrivacyOptionListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final PagePrivacy privacyPage;

    public final ConsentInformation fundTask;

    public PrivacyOptionListener(PagePrivacy page, ConsentInformation consentInformation) {
        this.privacyPage = page;
        this.fundTask = consentInformation;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // Consent info is known: bind the page, without the ads block, as on failure.
        PagePrivacy.bindViews(this.privacyPage, false);
    }
}
