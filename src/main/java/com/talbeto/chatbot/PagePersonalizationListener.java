/*
 * Model-pick callback that stops the chat page's speech on both selection and refresh; after a
 * selection it also plays animazione_neutral.
 */
package com.talbeto.chatbot;

import app.chat.adapter.ModelAdapter;

public final class PagePersonalizationListener implements PagePersonalizzazione.ModelPickListener {
    public final PageChat chat;

    public PagePersonalizationListener(PageChat chat) { this.chat = chat; }

    @Override public final void onModelSelected(ModelAdapter.ModelItem model) {
        chat.stopSpeech();
        chat.playAnimation("animazione_neutral");
    }

    @Override public final void onRefresh() {
        chat.stopSpeech();
    }
}
