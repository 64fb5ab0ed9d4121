/*
 * Rewarded-video callback for the chat page. Each outcome first clears the page's loading state,
 * then shows a message dialog titled with BottomBar_VoceEsperienza. The dialog text is
 * messaggio_video_nondisponibile on failure or messaggio_video_reward on reward.
 */
package com.talbeto.chatbot;

import android.content.Context;

import dialogs.DialogFactory;

public final class PageChatRewardHandler implements AdManager.RewardedListener {
    public final PageChat chat;

    public PageChatRewardHandler(PageChat chat) { this.chat = chat; }

    @Override public final void onFailed() {
        chat.setLoading(false);
        Context context = chat.context;
        DialogFactory.createMessageDialog(
                context,
                context.getString(R.string.BottomBar_VoceEsperienza),
                chat.context.getString(R.string.messaggio_video_nondisponibile))
                .show();
    }

    @Override public final void onRewarded() {
        chat.setLoading(false);
        // Adds 50 experience points for the watched video
        int punti = Prefs.getOrPutInt(chat.context, "puntiXP", 0, Boolean.FALSE, 0);
        // Passes the value read above plus 50, with the flag TRUE; for example 120 stored points
        // become 170.
        Prefs.getOrPutInt(chat.context, "puntiXP", 0, Boolean.TRUE, punti + 50);
        Context context = chat.context;
        DialogFactory.createMessageDialog(
                context,
                context.getString(R.string.BottomBar_VoceEsperienza),
                chat.context.getString(R.string.messaggio_video_reward))
                .show();
    }
}
