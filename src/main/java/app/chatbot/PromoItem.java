/*
 * Immutable record of one stored power-up or promo entry. It holds the key, its tipologia value
 * and the integer detail as parsed.
 */
package app.chatbot;

import com.talbeto.chatbot.model.droid.tipologia;

/**
 * One owned power-up or redeemed promo code, stored as "key;value;detail|".
 */
public final class PromoItem {
    public final String key;
    public final tipologia value;
    public final int detail;

    public PromoItem(String key, tipologia value, int detail) {
        this.key = key;
        this.value = value;
        this.detail = detail;
    }
}
