/*
 * Three constants with ordinals by declaration order: chat 0, tutto 1, scherzo 2.
 */
package com.talbeto.chatbot.model.droid;

public enum tipologieInsegnamenti {
    chat,//Chat
    tutto,
    scherzo,
}
