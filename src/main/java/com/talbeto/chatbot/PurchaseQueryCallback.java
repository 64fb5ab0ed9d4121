/*
 * Handles the owned-purchases query that follows the SKU details step. Unacknowledged purchases
 * that pass isPurchaseValid go to consumeOrAcknowledge, and those that fail report error 10. SKUs
 * of acknowledged purchases are added to acknowledgedSkus, and then purchase history is requested.
 * A failed query reports the mapped code plus 300 and ends the connection, so no history is
 * requested.
 */
package com.talbeto.chatbot;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class PurchaseQueryCallback implements PurchasesResponseListener {

    public final BillingManager billingManager;

    public PurchaseQueryCallback(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
        BillingManager billingManager = this.billingManager;
        if (result.getResponseCode() != 0) {
            Log.e(billingManager.tag, "GPBL: errore in fase di inquiry purchases");
            BillingManager.BillingListener billingListener = billingManager.listener;
            if (billingListener != null) {
                billingListener.onError(billingManager.mapResponseCode(result.getResponseCode()) + 300);
            }
            // Ending the connection stops the chain here. A later startConnection runs it again
            // from setup.
            billingManager.endConnection();
            return;
        }
        if (!list.isEmpty()) {
            for (Purchase purchase : list) {
                if (!purchase.isAcknowledged()) {
                    new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(purchase.getPurchaseTime()));
                    if (billingManager.isPurchaseValid(purchase)) {
                        billingManager.consumeOrAcknowledge(purchase.getSkus(), purchase.getPurchaseToken());
                    } else {
                        Log.e(billingManager.tag, "GPBL: ritornata DA CACHE una purchase non verificabile");
                        BillingManager.BillingListener billingListener2 = billingManager.listener;
                        if (billingListener2 != null) {
                            billingListener2.onError(10);
                        }
                    }
                } else {
                    // acknowledgedSkus only grows. PurchaseHistoryCallback reads it to flag
                    // history items as acknowledged.
                    billingManager.acknowledgedSkus.addAll(purchase.getSkus());
                }
            }
        }
        // Requested even when the list was empty, so a successful query is always followed by a
        // history query.
        billingManager.billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryCallback(billingManager));
    }
}
