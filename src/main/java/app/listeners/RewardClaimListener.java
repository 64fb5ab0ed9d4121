package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talbeto.chatbot.MainActivity;
import com.talbeto.chatbot.Prefs;
import com.talbeto.chatbot.R;

/**
 * Claims the day-30 reward once, from day 30 on. Earlier taps, and taps after the claim, get the
 * unavailable notice.
 */
public final class RewardClaimListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    public final int day;
    public final TextView rewardText;
    public final Button claimButton;

    public RewardClaimListener(MainActivity mainActivity, int day, TextView rewardText, Button claimButton) {
        this.mainActivity = mainActivity;
        this.day = day;
        this.rewardText = rewardText;
        this.claimButton = claimButton;
    }

    @Override
    public void onClick(View v) {
        if (this.day < 30 || Prefs.getOrPutBoolean(this.mainActivity.self, "RewardD30", Boolean.FALSE, false, false)) {
            MainActivity.showRewardUnavailable(this.mainActivity, 30);
            return;
        }
        this.rewardText.setText(this.mainActivity.self.getString(R.string.fb_ricompense_giorno_eti) + " 30 🎉");
        // The button keeps its layout space but can no longer be tapped.
        this.claimButton.setVisibility(View.INVISIBLE);
        // The claim flag is written before the XP is granted.
        Prefs.getOrPutBoolean(this.mainActivity.self, "RewardD30", Boolean.FALSE, true, true);
        MainActivity.awardXp(this.mainActivity, GameConfig.getInstance().rewardGiorno30Xp);
    }
}
