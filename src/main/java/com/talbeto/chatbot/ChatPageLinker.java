/*
 * Holds two PageChat instances and serves as a SpeechManager.RecognitionCallback, declaring no
 * methods of its own.
 */
package com.talbeto.chatbot;

public final class ChatPageLinker implements SpeechManager.RecognitionCallback {
    public final PageChat firstChat;
    public final PageChat secondChat;

    public ChatPageLinker(PageChat pageChat, PageChat pageChat2) {
        this.firstChat = pageChat;
        this.secondChat = pageChat2;
    }
}
