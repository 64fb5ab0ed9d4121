/*
 * Day-15 reward button handler. It refuses the claim unless the streak index has reached 15 and
 * the reward was never taken. Otherwise it updates the label, hides the button, stores the claimed
 * flag and grants the configured day-15 XP.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talbeto.chatbot.MainActivity;
import com.talbeto.chatbot.Prefs;
import com.talbeto.chatbot.R;

/**
 * Claims the day-15 reward once 15 days have passed since the first daily reward.
 */
public final class RewardDay15Listener implements View.OnClickListener {
    public final MainActivity activity;
    public final int dayIndex;
    public final TextView label;
    public final Button button;

    public RewardDay15Listener(MainActivity activity, int dayIndex, TextView label, Button button) {
        this.activity = activity;
        this.dayIndex = dayIndex;
        this.label = label;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        // dayIndex 14 or lower, or a stored RewardD15 of true, shows the unavailable notice. This
        // stored flag is what makes the reward one-time across launches.
        if (this.dayIndex < 15 || Prefs.getOrPutBoolean(this.activity.self, "RewardD15", false, false, false)) {
            MainActivity.showRewardUnavailable(this.activity, 15);
            return;
        }
        this.label.setText(this.activity.self.getString(R.string.fb_ricompense_giorno_eti) + " 15 🎉");
        this.button.setVisibility(View.INVISIBLE);
        // Writing true here makes every later click fail the check above, even if the button is
        // shown again.
        Prefs.getOrPutBoolean(this.activity.self, "RewardD15", false, true, true);
        MainActivity.awardXp(this.activity, GameConfig.getInstance().rewardGiorno15Xp);
    }
}
