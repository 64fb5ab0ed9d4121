// Stand-in for the Google Play Billing library (com.android.billingclient:billing): a response code with its debug message.
package com.android.billingclient.api;

public class BillingResult {
    private int responseCode;
    private String debugMessage = "";

    public int getResponseCode() { return responseCode; }

    public String getDebugMessage() { return debugMessage; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int code) {
            result.responseCode = code;
            return this;
        }

        public Builder setDebugMessage(String message) {
            result.debugMessage = message;
            return this;
        }

        /**
         * Returns one shared instance that later setter calls still change, unlike Play Billing,
         * which builds a new result on each call.
         */
        public BillingResult build() { return result; }
    }
}
