package com.talbeto.chatbot;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Handles the query of owned purchases that follows loading product details. Afterwards it always
 * requests the "inapp" purchase history unless the query failed.
 */
public final class PurchaseQueryCallback implements b2.l_2 {

    public final BillingManager billingManager;

    public PurchaseQueryCallback(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    public final void a(b2.g_2 result, List<Purchase> list) {
        BillingManager billingManager = this.billingManager;
        // A failure reports 300 plus the mapped code and ends the connection. The history is not
        // requested.
        if (result.a != 0) {
            Log.e(billingManager.tag, "GPBL: errore in fase di inquiry purchases");
            BillingManager.BillingListener billingListener = billingManager.listener;
            if (billingListener != null) {
                billingListener.onError(billingManager.mapResponseCode(result.a) + 300);
            }
            billingManager.endConnection();
            return;
        }
        // On success the list must be non-null.
        if (!list.isEmpty()) {
            for (Purchase purchase : list) {
                // A missing "acknowledged" field counts as acknowledged. Unlike the purchase flow,
                // unacknowledged purchases here skip the PurchaseTracker check.
                if (!purchase.c.optBoolean("acknowledged", true)) {
                    new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(purchase.c.optLong("purchaseTime")));
                    if (billingManager.isPurchaseValid(purchase)) {
                        billingManager.consumeOrAcknowledge(purchase.d(), purchase.b());
                    } else {
                        Log.e(billingManager.tag, "GPBL: ritornata DA CACHE una purchase non verificabile");
                        BillingManager.BillingListener billingListener2 = billingManager.listener;
                        if (billingListener2 != null) {
                            billingListener2.onError(10);
                        }
                    }
                } else {
                    // Appended on every query and never cleared, so SKUs can repeat.
                    billingManager.acknowledgedSkus.addAll(purchase.d());
                }
            }
        }
        b2.d client = billingManager.billingClient;
        PurchaseHistoryCallback purchaseHistoryCallback = new PurchaseHistoryCallback(billingManager);
        if (!client.b()) {
            // When the client is not ready, the callback receives a null list, which it treats as
            // an error.
            purchaseHistoryCallback.a(b2.b0_2.l, null);
        } else if (client.i(new b2.x_2(client, "inapp", purchaseHistoryCallback, 0), 30000L, new b2.t_2(purchaseHistoryCallback, 2), client.e()) == null) {
            purchaseHistoryCallback.a(client.g(), null);
        }
    }
}
