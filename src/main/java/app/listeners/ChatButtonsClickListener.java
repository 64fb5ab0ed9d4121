/*
 * Dispatches the chat's shared action button according to flags the chat page sets. Each raised
 * flag is cleared before its action runs, and the checks are independent, so several flags raised
 * together all fire on one click. The actions open the battery page, the personalization models
 * dialog or the teaching details page, or show a rewarded video or an interstitial ad.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.talbeto.chatbot.InsegnamentiDetailsActivity;
import com.talbeto.chatbot.MyApplication;
import com.talbeto.chatbot.PageBatteria;
import com.talbeto.chatbot.PageChat;
import com.talbeto.chatbot.PageChatRefreshListener;
import com.talbeto.chatbot.PageChatRewardHandler;
import com.talbeto.chatbot.PagePersonalizationListener;
import com.talbeto.chatbot.PagePersonalizzazione;

public final class ChatButtonsClickListener implements View.OnClickListener {
    public final PageChat chat;

    public ChatButtonsClickListener(PageChat chat) {
        this.chat = chat;
    }

    @Override
    public final void onClick(View v) {
        if (this.chat.batteryFlag) {
            this.chat.batteryFlag = false;
            this.chat.showPrompt(false);
            this.chat.startActivity(new Intent(this.chat, PageBatteria.class));
        }
        if (this.chat.personalizationFlag) {
            this.chat.personalizationFlag = false;
            this.chat.showPrompt(false);
            PagePersonalizzazione.showModelsDialog(new PagePersonalizationListener(this.chat), this.chat, 0);
        }
        if (this.chat.teachFlag) {
            this.chat.teachFlag = false;
            Intent intent = new Intent(this.chat, InsegnamentiDetailsActivity.class);
            // Passes the last phrase in chatHistory as the sentence to teach; the history must be
            // non-empty here, or get(size - 1) throws.
            intent.putExtra("fraseNonCapita", this.chat.chatHistory.get(this.chat.chatHistory.size() - 1).phrase);
            this.chat.startActivityForResult(intent, 0);
        }
        if (this.chat.rewardFlag) {
            this.chat.rewardFlag = false;
            // The chat is usable again whatever the video does: no listener runs without an ad manager.
            this.chat.showPrompt(false);
            // pendingAction is stored on the chat before the ad call, so it is already set when
            // any callback from that call runs.
            this.chat.pendingAction = 2;
            ((MyApplication) this.chat.getApplication()).showRewardedAd(this.chat, new PageChatRewardHandler(this.chat));
        }
        if (this.chat.adFlag) {
            this.chat.adFlag = false;
            this.chat.pendingAction = 1;
            ((MyApplication) this.chat.getApplication()).showInterstitialAd(this.chat, new PageChatRefreshListener(this.chat));
        }
    }
}
