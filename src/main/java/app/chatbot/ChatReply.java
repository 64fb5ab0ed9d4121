/*
 * Immutable reply value. PageChat plays the initial animation as the reply starts, and falls back
 * to the talking animation when it is null; it passes the sound and final animation on to be
 * played after speaking.
 */
package app.chatbot;

/**
 * The droid's answer: its text and, for a taught lesson, the start and end animations and the
 * sound (enum names; null for none).
 */
public final class ChatReply {
    public final String text;
    public final String initialAnimation;
    public final String finalAnimation;
    public final String sound;

    public ChatReply(String text, String initialAnimation, String finalAnimation, String sound) {
        this.text = text;
        this.initialAnimation = initialAnimation;
        this.finalAnimation = finalAnimation;
        this.sound = sound;
    }
}
