/*
 * Starts a rewarded video from the main activity while the session counter is within the daily
 * limit; otherwise it shows a toast naming that limit.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.talbeto.chatbot.MainActivity;
import com.talbeto.chatbot.MyApplication;
import com.talbeto.chatbot.R;
import com.talbeto.chatbot.RewardVideoCallback;

public final class RewardVideoClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RewardVideoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The limit is inclusive: with maxRewardVideoDaily at 3, a counter of 3 still plays a
        // video, while 4 shows the toast with _NUM_ replaced by 3.
        if (MyApplication.sessionCounter <= GameConfig.getInstance().maxRewardVideoDaily) {
            ((MyApplication) this.activity.getApplication()).showRewardedAd(this.activity, new RewardVideoCallback(this.activity));
        } else {
            Toast.makeText(this.activity.self, this.activity.self.getString(R.string.fb_ricompense_video_descrizione_limite).replace("_NUM_", String.valueOf(GameConfig.getInstance().maxRewardVideoDaily)), Toast.LENGTH_SHORT).show();
        }
    }
}
