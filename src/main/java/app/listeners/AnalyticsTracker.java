/*
 * Ties Firebase Analytics collection and GMessaging setup to a single consent switch. consentGiven
 * tracks the current state, so repeated calls with the same value do nothing. The constructor
 * applies the saved consent at once.
 */
package app.listeners;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talbeto.chatbot.GMessaging;

public final class AnalyticsTracker {

    public final FirebaseAnalytics analytics;

    public final GMessaging messaging;

    public final Context context;

    /**
     * Starts false, so a saved consent of 0 takes the enable path during construction. Any other
     * value leaves both services untouched.
     */
    public boolean consentGiven = false;

    public AnalyticsTracker(Context context, int savedConsent) {
        this.context = context;
        this.analytics = FirebaseAnalytics.getInstance(context);
        this.messaging = new GMessaging();
        setConsent(savedConsent);
    }

    public void setConsent(int savedConsent) {
        // Consent value 0 = yes, 1 = no
        // 0 enables analytics and messaging once. Any other value disables them, and only if they
        // were enabled.
        if (savedConsent == 0) {
            if (!consentGiven) {
                // Analytics data is reset before collection is turned back on, so each grant
                // starts from cleared data.
                analytics.resetAnalyticsData();
                analytics.setAnalyticsCollectionEnabled(true);
                consentGiven = true;
                messaging.setupMessaging(context, savedConsent);
            }
        } else if (consentGiven) {
            analytics.setAnalyticsCollectionEnabled(false);
            consentGiven = false;
            messaging.resetMessaging(context);
        }
    }
}
