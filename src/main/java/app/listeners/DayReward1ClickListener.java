/*
 * Handles the day 1 button of the rewards dialog. When the day is unlocked and not yet claimed, it
 * marks the label as done, hides the button, records the claim in preferences and grants the XP
 * amount for the first six days.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talbeto.chatbot.MainActivity;
import com.talbeto.chatbot.Prefs;
import com.talbeto.chatbot.R;

public final class DayReward1ClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Compared against 1 to decide whether this day can be claimed; it is fixed when the listener
     * is built and never changes afterwards.
     */
    public final int dayIndex;
    public final TextView label;
    public final Button button;

    public DayReward1ClickListener(MainActivity activity, int dayIndex, TextView label, Button button) {
        this.activity = activity;
        this.dayIndex = dayIndex;
        this.label = label;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        // Locked while dayIndex is below 1, or once RewardD1 reads true. For example,
        // dayIndex 0 with no claim shows the unavailable notice and stops.
        if (this.dayIndex < 1 || Prefs.getOrPutBoolean(this.activity.self, "RewardD1", false, false, false)) {
            MainActivity.showRewardUnavailable(this.activity, 1);
            return;
        }
        this.label.setText(this.activity.self.getString(R.string.fb_ricompense_giorno_eti) + " 1 🎉");
        this.button.setVisibility(View.INVISIBLE);
        // Records the claim under RewardD1, so the check above rejects any later tap on this day.
        Prefs.getOrPutBoolean(this.activity.self, "RewardD1", false, true, true);
        MainActivity.awardXp(this.activity, GameConfig.getInstance().rewardPrimi6GiorniXp);
    }
}
