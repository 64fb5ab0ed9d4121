// Stand-in for the Google Play Billing library (com.android.billingclient:billing): the parameters of a purchase flow.
package com.android.billingclient.api;

public class BillingFlowParams {
    /**
     * Public here; the library's class has no such field.
     */
    public SkuDetails skuDetails;

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails details) {
            params.skuDetails = details;
            return this;
        }

        public BillingFlowParams build() { return params; }
    }
}
