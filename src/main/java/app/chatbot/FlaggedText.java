package app.chatbot;

// Pair-like class representing a boolean flag and a text string
public final class FlaggedText {
    public boolean flag;
    public String text;

    /**
     * Both fields are public and mutable; text is not null-checked.
     */
    public FlaggedText(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }
}
