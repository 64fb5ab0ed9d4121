// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): there is no ad server here. Initialisation completes at once with no adapters; ads load
// plainly and show as an empty full-screen moment, so that the app's callbacks run.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    static final Handler handler = new Handler(Looper.getMainLooper());
    public static int inspectorOpenings;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        handler.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        inspectorOpenings++;
        // Closes at once with no error, unlike the SDK, which first shows the inspector.
        handler.post(() -> listener.onAdInspectorClosed(null));
    }
}
