/*
 * Interstitial ad callback that acts once the ad fails or is dismissed. It adds courseName as a
 * bubble on the owner's page, then speaks it with the sound and final animation of the owner's
 * reply.
 */
package com.talbeto.chatbot;

public final class PageChatCourseListener implements AdManager.InterstitialListener {
    public final PageChat.PageChatTask owner;
    public final String courseName;

    public PageChatCourseListener(PageChat.PageChatTask owner, String courseName) {
        this.owner = owner;
        this.courseName = courseName;
    }

    @Override public final void onFailed() {
        owner.page.addBubble(true, courseName);
        owner.page.speak(courseName, owner.reply.sound, owner.reply.finalAnimation);
    }

    @Override public final void onDismissed() {
        owner.page.addBubble(true, courseName);
        owner.page.speak(courseName, owner.reply.sound, owner.reply.finalAnimation);
    }
}
