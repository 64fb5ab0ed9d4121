// Stand-in for the Google Play Billing library (com.android.billingclient:billing): the parameters of a consume request.
package com.android.billingclient.api;

public class ConsumeParams {
    String purchaseToken;

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String token) {
            params.purchaseToken = token;
            return this;
        }

        /**
         * Builds without a token; the library throws.
         */
        public ConsumeParams build() { return params; }
    }
}
