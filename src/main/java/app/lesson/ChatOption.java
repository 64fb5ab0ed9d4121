/*
 * Mutable holder of one lesson's fields. Every string defaults to empty, so readers such as
 * PageChat.buildReply can use them without null checks.
 */
package app.lesson;

/**
 * One taught lesson, a row of the insegnamenti table. An id of -1 means no lesson.
 */
public final class ChatOption {
    public long id = -1;
    public String title = "";
    public String shortDescription = "";
    public String activationWords = "";
    public String answer = "";
    public String type = "";
    public String initialAnimation = "";
    public String finalAnimation = "";
    public String sound = "";
    public String smallImageUrl = "";
}
