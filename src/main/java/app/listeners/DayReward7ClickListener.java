/*
 * Handles the day 7 button of the rewards dialog, the last in the series. Once seven days are
 * reached and RewardD7 is unclaimed, it updates the label, hides the button, stores the claim and
 * grants the separate day 7 XP amount.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talbeto.chatbot.MainActivity;
import com.talbeto.chatbot.Prefs;
import com.talbeto.chatbot.R;

public final class DayReward7ClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Fixed at construction; only a value of 7 or more unlocks this final reward.
     */
    public final int dayIndex;
    public final TextView label;
    public final Button button;

    public DayReward7ClickListener(MainActivity activity, int dayIndex, TextView label, Button button) {
        this.activity = activity;
        this.dayIndex = dayIndex;
        this.label = label;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        // Locked while dayIndex is below 7, or once RewardD7 reads true. For example,
        // dayIndex 6 with no claim shows the unavailable notice and stops.
        if (this.dayIndex < 7 || Prefs.getOrPutBoolean(this.activity.self, "RewardD7", false, false, false)) {
            MainActivity.showRewardUnavailable(this.activity, 7);
            return;
        }
        this.label.setText(this.activity.self.getString(R.string.fb_ricompense_giorno_eti) + " 7 🎉");
        this.button.setVisibility(View.INVISIBLE);
        Prefs.getOrPutBoolean(this.activity.self, "RewardD7", false, true, true);
        // Unlike days 1 to 6, which use rewardPrimi6GiorniXp, this day awards rewardGiorno7Xp from
        // GameConfig.
        MainActivity.awardXp(this.activity, GameConfig.getInstance().rewardGiorno7Xp);
    }
}
