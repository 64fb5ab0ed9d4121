/*
 * Dialog button handler that asks the application to show a rewarded ad. When the reward is
 * earned, it calls PagePersonalizzazione.grantVideoReward with the activity and the stored
 * model-pick listener.
 */
package com.talbeto.chatbot;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

public final class PersonalizationDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final PagePersonalizzazione.ModelPickListener listener;

    public PersonalizationDialogListener(Activity activity, PagePersonalizzazione.ModelPickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override public final void onClick(DialogInterface d, int which) {
        ((MyApplication) activity.getApplication()).showRewardedAd(activity, new AdManager.RewardedListener() {
            @Override public final void onFailed() {
                // On failure nothing is granted; instead a short toast shows
                // messaggio_video_nondisponibile.
                Toast.makeText(activity, activity.getString(R.string.messaggio_video_nondisponibile), Toast.LENGTH_SHORT).show();
            }

            @Override public final void onRewarded() {
                PagePersonalizzazione.grantVideoReward(activity, listener);
            }
        });
    }
}
