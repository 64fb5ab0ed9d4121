// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): the full-screen ads' callbacks.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {}
    public void onAdFailedToShowFullScreenContent(AdError error) {}
    public void onAdShowedFullScreenContent() {}

}
