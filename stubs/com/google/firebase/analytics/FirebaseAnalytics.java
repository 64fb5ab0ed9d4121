// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): records what the app
// hands it; nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public boolean collectionEnabled = true;
    public int resets;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) { collectionEnabled = enabled; }

    /**
     * Only counts resets; the SDK clears the stored analytics data.
     */
    public void resetAnalyticsData() { resets++; }
}
