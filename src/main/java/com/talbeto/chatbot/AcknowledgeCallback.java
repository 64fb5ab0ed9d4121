/*
 * Receives the billing library's answer to a request to acknowledge one purchase. On response code
 * 0 it reports each SKU of the purchase through onPurchaseConsumed and passes it to
 * BillingManager.trackConsumption. On any other code it logs and, when a listener is set, reports
 * the mapped response code plus 200 through onError.
 */
package com.talbeto.chatbot;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import java.util.List;

public final class AcknowledgeCallback implements AcknowledgePurchaseResponseListener {

    /**
     * SKUs of the acknowledged purchase, as consumeOrAcknowledge passed them in.
     */
    public final List skus;
    public final BillingManager billingManager;

    public AcknowledgeCallback(BillingManager billingManager, List list) {
        this.billingManager = billingManager;
        this.skus = list;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        BillingManager billingManager = this.billingManager;
        if (result.getResponseCode() == 0) {
            // On success each SKU gets the same onPurchaseConsumed callback that the consume path
            // uses, so the listener sees no difference between acknowledged and consumed items.
            for (String sku : (List<String>) this.skus) {
                billingManager.listener.onPurchaseConsumed(sku);
                BillingManager.trackConsumption(billingManager, sku);
            }
            return;
        }
        Log.e(billingManager.tag, "GPBL: aknowledge item non finalizzata");
        BillingManager.BillingListener billingListener = billingManager.listener;
        if (billingListener != null) {
            // For example, a result code of 2 maps to 2 and reaches the listener as 202, and an
            // unlisted code maps to 0 and arrives as 200.
            billingListener.onError(billingManager.mapResponseCode(result.getResponseCode()) + 200);
        }
    }
}
