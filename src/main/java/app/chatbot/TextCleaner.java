/*
 * Static normalizer, so stored phrases and typed input compare under one rule.
 */
package app.chatbot;

import java.util.Locale;

/**
 * Normalises a phrase for matching: lower case, punctuation and apostrophes as spaces, single
 * spaces, trimmed. Stored phrases and the user's input go through the same rule.
 */
public final class TextCleaner {
    public static String clean(String text) {
        // Locale.ROOT keeps lowering independent of the device language. The extra characters
        // cover CJK and Spanish marks that the ASCII-only \p{Punct} misses. For example, "What's
        // it?" becomes "what s it".
        return text.toLowerCase(Locale.ROOT)
                .replaceAll("[\\p{Punct}。，、？！¿¡]", " ")
                .replaceAll("\\s+", " ")
                .trim();
    }
}
