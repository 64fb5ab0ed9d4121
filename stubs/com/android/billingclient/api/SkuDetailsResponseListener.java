// Stand-in for the Google Play Billing library (com.android.billingclient:billing): a listener interface.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details);
}
