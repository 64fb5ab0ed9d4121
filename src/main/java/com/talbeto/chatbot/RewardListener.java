/*
 * Forwards the SDK's reward-earned event to the owning RewardedListener by calling onRewarded; the
 * RewardItem's type and amount are not passed on.
 */
package com.talbeto.chatbot;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardListener implements OnUserEarnedRewardListener {

    public final AdManager.RewardedListener owner;

    public RewardListener(AdManager.RewardedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        owner.onRewarded();
    }

}
