package com.talbeto.chatbot;

import android.util.Log;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Checks each purchase history record and reports every SKU it names to the listener. Each report
 * carries that SKU's details and whether it was found acknowledged.
 */
public final class PurchaseHistoryCallback implements b2.k_2 {

    public final BillingManager billingManager;

    public PurchaseHistoryCallback(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override // b2.k_2
    public final void a(b2.g_2 result, List<PurchaseHistoryRecord> list) {
        BillingManager billingManager = this.billingManager;
        int i = result.a;
        // A success code with a null list also lands here. 0 maps to 0, so the listener receives
        // 300.
        if (i != 0 || list == null) {
            StringBuilder sb = android.support.v4.media.d.a("GPBL: consumazione item non finalizzata con code ");
            sb.append(result.a);
            sb.append(result.b);
            Log.e(billingManager.tag, sb.toString());
            BillingManager.BillingListener billingListener = billingManager.listener;
            if (billingListener != null) {
                billingListener.onError(billingManager.mapResponseCode(result.a) + 300);
                return;
            }
            return;
        }
        if (!list.isEmpty()) {
            Iterator<PurchaseHistoryRecord> it = list.iterator();
            while (it.hasNext()) {
                PurchaseHistoryRecord next = it.next();
                new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(next.c.optLong("purchaseTime")));
                // purchaseTime must be positive. The token is read from "token", falling back to
                // "purchaseToken", and must be non-empty. Then a and b must be non-empty before
                // the signature is checked.
                boolean z = next.c.optLong("purchaseTime") > 0.0f;
                if (z && !next.c.optString("token", next.c.optString("purchaseToken")).isEmpty()) {
                    z = true;
                } else {
                    z = false;
                }
                if (z && !next.a.isEmpty()) {
                    z = true;
                } else {
                    z = false;
                }
                if (z && !next.b.isEmpty()) {
                    z = true;
                } else {
                    z = false;
                }
                if (z && billingManager.verifySignature(billingManager.base64PublicKey, next.a, next.b)) {
                    ArrayList arrayList = new ArrayList();
                    // "productIds" takes precedence over a single "productId". A record with
                    // neither yields no SKUs and no listener call.
                    if (next.c.has("productIds")) {
                        JSONArray optJSONArray = next.c.optJSONArray("productIds");
                        if (optJSONArray != null) {
                            for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                                arrayList.add(optJSONArray.optString(i2));
                            }
                        }
                    } else if (next.c.has("productId")) {
                        arrayList.add(next.c.optString("productId"));
                    }
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        String str = (String) it2.next();
                        SkuDetails skuDetails = null;
                        // The last matching entry wins. The listener gets null details when the
                        // SKU has no entry or its details were never loaded.
                        for (BillingManager.ProductEntry productEntry : (ArrayList<BillingManager.ProductEntry>) billingManager.products) {
                            if (productEntry.sku.equals(str)) {
                                skuDetails = productEntry.skuDetails;
                            }
                        }
                        // True only if the preceding purchase query recorded this SKU as
                        // acknowledged.
                        Iterator it3 = billingManager.acknowledgedSkus.iterator();
                        boolean z2 = false;
                        while (it3.hasNext()) {
                            if (((String) it3.next()).equals(str)) {
                                z2 = true;
                            }
                        }
                        BillingManager.BillingListener billingListener2 = billingManager.listener;
                        if (billingListener2 != null) {
                            billingListener2.onPurchaseHistoryItem(skuDetails, z2);
                        }
                    }
                } else {
                    // A record failing any check reports error 10, and processing continues with
                    // the next record.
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
