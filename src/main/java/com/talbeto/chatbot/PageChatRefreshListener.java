/*
 * Interstitial ad callback that refreshes the chat page in both outcomes, failed or dismissed.
 */
package com.talbeto.chatbot;

public final class PageChatRefreshListener implements AdManager.InterstitialListener {
    public final PageChat chat;

    public PageChatRefreshListener(PageChat chat) { this.chat = chat; }

    @Override public final void onFailed() {
        chat.refresh();
    }

    @Override public final void onDismissed() {
        chat.refresh();
    }
}
