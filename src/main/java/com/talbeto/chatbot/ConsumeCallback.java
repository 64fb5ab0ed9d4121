/*
 * Receives the result of consuming a purchase. On code 0 it reports every SKU of the purchase
 * through onPurchaseConsumed and passes each one to trackConsumption. Any other code logs a
 * warning and, when a listener is set, sends error 212. No retry is made.
 */
package com.talbeto.chatbot;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import java.util.List;

public final class ConsumeCallback implements ConsumeResponseListener {

    /**
     * SKUs of the consumed purchase, as consumeOrAcknowledge passed them in.
     */
    public final List skus;
    public final BillingManager billingManager;

    public ConsumeCallback(BillingManager billingManager, List list) {
        this.billingManager = billingManager;
        this.skus = list;
    }

    @Override
    public final void onConsumeResponse(BillingResult result, String purchaseToken) {
        BillingManager billingManager = this.billingManager;
        int i = result.getResponseCode();
        List<String> list = (List<String>) this.skus;
        // Unlike the acknowledge path, the error sent here is fixed and does not depend on the
        // response code.
        if (i != 0) {
            StringBuilder sb = new StringBuilder("GPBL: consumazione post message con code ");
            sb.append(result.getResponseCode());
            sb.append(result.getDebugMessage());
            Log.w(billingManager.tag, sb.toString());
            BillingManager.BillingListener billingListener = billingManager.listener;
            if (billingListener != null) {
                billingListener.onError(212);
                return;
            }
            return;
        }
        for (String sku : list) {
            billingManager.listener.onPurchaseConsumed(sku);
            BillingManager.trackConsumption(billingManager, sku);
        }
    }
}
