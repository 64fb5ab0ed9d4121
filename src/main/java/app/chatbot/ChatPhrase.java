/*
 * Pairs the raw user phrase with its normalized form. The normalized form is computed once, at
 * construction, through TextCleaner, so matching code compares cleaned text.
 */
package app.chatbot;

import android.content.Context;

/**
 * One phrase the user said: as typed, and cleaned for matching.
 */
public final class ChatPhrase {
    public final String phrase;
    public final String match;

    public ChatPhrase(String phrase, Context context) {
        this.phrase = phrase;
        this.match = sanitize(phrase);
    }

    public static String sanitize(String text) {
        return TextCleaner.clean(text);
    }
}
