package app.listeners;

import com.talbeto.chatbot.PagePrivacy;

/**
 * Holds the privacy page and the consent object passed in. No methods of its own are defined.
 */
public final class PrivacyOptionListener implements t6.c_2.b_2 {
    public final PagePrivacy privacyPage;

    public final t6.c_2 fundTask;

    public PrivacyOptionListener(PagePrivacy page, t6.c_2 consentInformation) {
        this.privacyPage = page;
        this.fundTask = consentInformation;
    }
}
