// Stand-in for the Google Play Billing library (com.android.billingclient:billing): a listener interface.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);
    void onBillingServiceDisconnected();
}
