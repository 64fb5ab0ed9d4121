package app.listeners;

import com.google.android.ump.ConsentInformation;
import com.talbeto.chatbot.PagePrivacy;

/**
 * Rebinds the privacy page once the consent information has been updated.
 */
public final class PrivacyOptionListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final PagePrivacy privacyPage;

    public final ConsentInformation consentInformation;

    public PrivacyOptionListener(PagePrivacy page, ConsentInformation consentInformation) {
        this.privacyPage = page;
        this.consentInformation = consentInformation;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // Consent info is known: bind the page, without the ads block, as on failure.
        PagePrivacy.bindViews(this.privacyPage, false);
    }
}
