package com.talbeto.chatbot;

/**
 * Refreshes the chat once the interstitial is over, whether it was shown or not.
 */
public final class PageChatRefreshListener implements AdManager.InterstitialListener {
    public final PageChat chat;

    public PageChatRefreshListener(PageChat chat) { this.chat = chat; }

    @Override public final void onAdFailed() {
        chat.refresh();
    }

    @Override public final void onAdClosed() {
        chat.refresh();
    }
}
