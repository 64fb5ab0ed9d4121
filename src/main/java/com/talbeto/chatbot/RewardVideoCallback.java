package com.talbeto.chatbot;

import android.content.Context;
import android.widget.Toast;

import app.listeners.GameConfig;

import dialogs.DialogFactory;

/**
 * Grants XP when a rewarded video completes, or shows a toast when none is available.
 */
public final class RewardVideoCallback implements AdManager.RewardedListener {

    public final MainActivity activity;

    @Override // com.talbeto.chatbot.AdManager.RewardedListener
    public final void onRewarded() {
        MainActivity mainActivity = this.activity;
        // Counts rewards granted during the current process.
        MyApplication.sessionCounter++;
        MainActivity context = mainActivity.self;
        Boolean bool = Boolean.FALSE;
        // Adds the configured reward amount to the stored XP and writes the sum back.
        int orPutInt = Prefs.getOrPutInt(context, "puntiXP", 0, bool, 0) + GameConfig.getInstance().rewardVideoXp;
        Prefs.getOrPutInt(mainActivity.self, "puntiXP", 0, Boolean.TRUE, orPutInt);
        // Shows the value read back after the write.
        mainActivity.xpValueView.setText(String.valueOf(Prefs.getOrPutInt(mainActivity.self, "puntiXP", 0, bool, 0)));
        // String.replace swaps every "50" in the message for the configured amount. Any other "50"
        // in the translated text would change too.
        String replace = mainActivity.self.getString(R.string.messaggio_video_reward).replace("50", String.valueOf(GameConfig.getInstance().rewardVideoXp));
        DialogFactory.createMessageDialog(mainActivity, mainActivity.self.getString(R.string.video_reward_titolo), replace).show();
    }

    public RewardVideoCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // com.talbeto.chatbot.AdManager.RewardedListener
    public final void onFailed() {
        Context context = this.activity.self;
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, context.getString(R.string.aiuti_video_non_disponibili), 0).show();
    }
}
