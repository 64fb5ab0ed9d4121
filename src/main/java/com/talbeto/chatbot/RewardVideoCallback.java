/*
 * Reacts to a rewarded video. On reward it adds GameConfig's rewardVideoXp to the stored XP, shows
 * the new total and opens a dialog. On failure it shows a short toast.
 */
package com.talbeto.chatbot;

import android.content.Context;
import android.widget.Toast;

import app.listeners.GameConfig;

import dialogs.DialogFactory;

public final class RewardVideoCallback implements AdManager.RewardedListener {

    public final MainActivity activity;

    @Override
    public final void onRewarded() {
        MyApplication.sessionCounter++;
        // Read, add, then write back. As with the launch counter, a call with true stores the
        // value and a call with false reads it, so the third call displays what was just stored.
        int xp = Prefs.getOrPutInt(activity.self, "puntiXP", 0, false, 0) + GameConfig.getInstance().rewardVideoXp;
        Prefs.getOrPutInt(activity.self, "puntiXP", 0, true, xp);
        activity.xpValueView.setText(String.valueOf(Prefs.getOrPutInt(activity.self, "puntiXP", 0, false, 0)));
        // The literal 50 in the resource text is replaced with the configured reward, so the
        // message matches the XP actually granted.
        String message = activity.self.getString(R.string.messaggio_video_reward).replace("50", String.valueOf(GameConfig.getInstance().rewardVideoXp));
        DialogFactory.createMessageDialog(activity, activity.self.getString(R.string.video_reward_titolo), message).show();
    }

    public RewardVideoCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onFailed() {
        Context context = this.activity.self;
        Toast.makeText(context, context.getString(R.string.aiuti_video_non_disponibili), Toast.LENGTH_SHORT).show();
    }
}
