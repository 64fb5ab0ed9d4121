/*
 * Full-screen callbacks for a rewarded interstitial, each acting on the AdManager reached through
 * the owner listener. The stored ad is cleared when it appears, a new one is preloaded on
 * dismissal, and a show failure is only logged.
 */
package com.talbeto.chatbot;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardedInterstitialCallback extends FullScreenContentCallback {

    public final AdManager.RewardedInterstitialListener owner;

    public RewardedInterstitialCallback(AdManager.RewardedInterstitialListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // after finishing rewarded interstitial precache a new one
        owner.adManager.loadAndShowRewardedInterstitial(false, null, null);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.e(owner.adManager.logTag, "AdMob RewardedInterstitial FailedToShow " + adError.toString());
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // A shown full-screen ad can be used only once, so the reference is dropped as soon as it
        // appears.
        owner.adManager.rewardedInterstitialAd = null;
    }

}
