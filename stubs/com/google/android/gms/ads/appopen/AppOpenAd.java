// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): a full-screen ad that loads and shows plainly.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StandInAds;

public class AppOpenAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        // Always loads, unlike the SDK, whose loads can fail.
        StandInAds.load(loadCallback, new AppOpenAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    public void show(Activity activity) {
        StandInAds.show(callback, null);
    }
}

