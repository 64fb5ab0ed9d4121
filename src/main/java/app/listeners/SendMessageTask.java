/*
 * Defers reply generation as a Runnable. The phrase, lesson, text and flag are captured at
 * construction; when the task runs, they go to the chat page, which builds a reply that is then
 * shown.
 */
package app.listeners;

import app.chatbot.ChatPhrase;
import app.chatbot.ChatReply;
import app.lesson.ChatOption;

import com.talbeto.chatbot.PageChat;

public final class SendMessageTask implements Runnable {
    public final PageChat chat;
    public final ChatPhrase phrase;
    public final ChatOption lesson;
    public final String text;
    public final boolean flag;

    public SendMessageTask(PageChat chat, ChatPhrase phrase, ChatOption lesson, String text, boolean flag) {
        this.chat = chat;
        this.phrase = phrase;
        this.lesson = lesson;
        this.text = text;
        this.flag = flag;
    }

    @Override
    public final void run() {
        ChatReply reply = this.chat.buildReply(this.phrase, this.lesson, this.text, this.flag);
        this.chat.showReply(reply);
    }
}
