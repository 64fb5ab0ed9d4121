// Stand-in for the Google Play Billing library (com.android.billingclient:billing): the store's listing.
// The products that the app sells (the SKUs SplashScreen asks for), with a title and a price each; the
// billing stand-in answers product-details queries from it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class StoreListing {
    private static final String[][] PRODUCTS = {
            {"xp_500", "500 XP", "0.99"},
            {"xp_1000", "1000 XP", "1.79"},
            {"xp_2000", "2000 XP", "2.99"},
            {"xp_5000", "5000 XP", "5.99"},
            {"remove_ads", "Remove ads", "2.49"},
    };

    private StoreListing() {
    }

    public static List<SkuDetails> details() {
        List<SkuDetails> details = new ArrayList<>();
        for (String[] product : PRODUCTS) {
            try {
                details.add(new SkuDetails(new JSONObject()
                        .put("productId", product[0])
                        .put("type", "inapp")
                        .put("title", product[1])
                        .put("price", "€" + product[2])
                        .put("price_amount_micros", Math.round(Double.parseDouble(product[2]) * 1000000))
                        .put("price_currency_code", "EUR")
                        .toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return details;
    }
}
