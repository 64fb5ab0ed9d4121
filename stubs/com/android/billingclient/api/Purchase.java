// Stand-in for the Google Play Billing library (com.android.billingclient:billing): a purchase, read from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;

public class Purchase extends PurchaseHistoryRecord {
    /**
     * The library's PurchaseState also has UNSPECIFIED_STATE (0), absent here.
     */
    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public Purchase(String originalJson, String signature) throws JSONException {
        super(originalJson, signature);
    }

    public int getPurchaseState() { return json.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED; }

    public boolean isAcknowledged() { return json.optBoolean("acknowledged", true); }

    public String getPackageName() { return json.optString("packageName"); }

    public String getOrderId() { return json.optString("orderId"); }
}
