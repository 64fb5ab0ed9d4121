// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): a full-screen ad that loads and shows plainly.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StandInAds;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // Always loads, unlike the SDK, whose loads can fail.
        StandInAds.load(loadCallback, new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    public void show(Activity activity) {
        StandInAds.show(callback, null);
    }
}

