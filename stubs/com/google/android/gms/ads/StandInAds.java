// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): how every stand-in full-screen ad loads
// (at once, on the main looper) and shows (shown, reward if any, then dismissed).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public final class StandInAds {
    public static int shown;

    public static <T> void load(AdLoadCallback<T> callback, T ad) {
        MobileAds.handler.post(() -> callback.onAdLoaded(ad));
    }

    public static void show(FullScreenContentCallback callback, Runnable whileShown) {
        shown++;
        if (callback != null) callback.onAdShowedFullScreenContent();
        if (whileShown != null) whileShown.run();
        MobileAds.handler.post(() -> { if (callback != null) callback.onAdDismissedFullScreenContent(); });
    }

    public static RewardItem reward() {
        return new RewardItem() {
            public int getAmount() { return 1; }
            public String getType() { return "reward"; }
        };
    }
}
