// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): a reward.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();
    String getType();
}
