/*
 * Fixed XP prices for the three bands, returned by static getters that give the same constant on
 * every call.
 */
package com.talbeto.chatbot.model.droid;

/**
 * XP prices of the three price bands of animations and sounds.
 */
public final class Parametri {
    public static int prezzo1() { return 10; }

    public static int prezzo2() { return 15; }

    public static int prezzo3() { return 20; }
}
