/*
 * Immutable description of a store product: its kind, its sku, the display title and description,
 * two icon references, the XP it grants and whether it is consumable.
 */
package app.chatbot;

/**
 * One row of the store: an XP pack ("xp") or the ad removal ("ads").
 */
public final class StoreItem {
    public final String type;
    public final String sku;
    public final String title;
    public final String description;
    public final String icon;
    public final String largeIcon;
    /**
     * The XP amount credited by this item; the type field distinguishes xp packs from the ads
     * entry.
     */
    public final int xpValue;
    public final boolean consumable;

    public StoreItem(String type, String sku, String title, String description, String icon, String largeIcon, int xpValue, boolean consumable) {
        this.type = type;
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.largeIcon = largeIcon;
        this.xpValue = xpValue;
        this.consumable = consumable;
    }
}
