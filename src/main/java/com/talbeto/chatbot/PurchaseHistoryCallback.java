/*
 * Last step of the billing query chain, handling the purchase history that PurchaseQueryCallback
 * requests. A failed query or a null list reports the mapped response code plus 300. Each history
 * record is checked for a positive time, a non-empty token, JSON and signature, and a signature
 * that verifies against the manager's key. Each SKU of a valid record goes to
 * onPurchaseHistoryItem with its stored SkuDetails and an acknowledged flag taken from
 * acknowledgedSkus. An invalid record sends error 10.
 */
package com.talbeto.chatbot;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class PurchaseHistoryCallback implements PurchaseHistoryResponseListener {

    public final BillingManager billingManager;

    public PurchaseHistoryCallback(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public final void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> list) {
        BillingManager billingManager = this.billingManager;
        int i = result.getResponseCode();
        if (i != 0 || list == null) {
            StringBuilder sb = new StringBuilder("GPBL: consumazione item non finalizzata con code ");
            sb.append(result.getResponseCode());
            sb.append(result.getDebugMessage());
            Log.e(billingManager.tag, sb.toString());
            BillingManager.BillingListener billingListener = billingManager.listener;
            if (billingListener != null) {
                // For example, a response code of 6 maps to 6 and is reported as 306, and a null
                // list with code 0 is reported as 300.
                billingListener.onError(billingManager.mapResponseCode(result.getResponseCode()) + 300);
                return;
            }
            return;
        }
        // An empty history produces no callbacks at all.
        if (!list.isEmpty()) {
            Iterator<PurchaseHistoryRecord> it = list.iterator();
            while (it.hasNext()) {
                PurchaseHistoryRecord next = it.next();
                new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(next.getPurchaseTime()));
                // Same chain of tests as isPurchaseValid, without the package name and order id
                // checks.
                boolean z = next.getPurchaseTime() > 0.0f;
                if (z && !next.getPurchaseToken().isEmpty()) {
                    z = true;
                } else {
                    z = false;
                }
                if (z && !next.getOriginalJson().isEmpty()) {
                    z = true;
                } else {
                    z = false;
                }
                if (z && !next.getSignature().isEmpty()) {
                    z = true;
                } else {
                    z = false;
                }
                if (z && billingManager.verifySignature(billingManager.base64PublicKey, next.getOriginalJson(), next.getSignature())) {
                    ArrayList arrayList = next.getSkus();
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        String str = (String) it2.next();
                        SkuDetails skuDetails = null;
                        // The loop has no break, so when several entries share a SKU the last
                        // match wins. skuDetails stays null when the SKU is not configured or its
                        // details never loaded.
                        for (BillingManager.ProductEntry productEntry : (ArrayList<BillingManager.ProductEntry>) billingManager.products) {
                            if (productEntry.sku.equals(str)) {
                                skuDetails = productEntry.skuDetails;
                            }
                        }
                        // PurchaseQueryCallback fills acknowledgedSkus just before it requests
                        // this history. z2 is therefore true when an owned, already acknowledged
                        // purchase listed this SKU.
                        Iterator it3 = billingManager.acknowledgedSkus.iterator();
                        boolean z2 = false;
                        while (it3.hasNext()) {
                            if (((String) it3.next()).equals(str)) {
                                z2 = true;
                            }
                        }
                        BillingManager.BillingListener billingListener2 = billingManager.listener;
                        if (billingListener2 != null) {
                            // This is called once per SKU, so a record with several SKUs produces
                            // several callbacks.
                            billingListener2.onPurchaseHistoryItem(skuDetails, z2);
                        }
                    }
                } else {
                    Log.e(billingManager.tag, "GPBL: ritornata una purchase dalla history non verificabile");
                    BillingManager.BillingListener billingListener3 = billingManager.listener;
                    if (billingListener3 != null) {
                        billingListener3.onError(10);
                    }
                }
            }
        }
    }
}
