// Stand-in for the Google Play Billing library (com.android.billingclient:billing): the client.
// There is no Play Store here: it connects, answers product details from StoreListing, and answers
// unpaid (no purchase, no history). A completed purchase, or other product details, come only from a
// test's own calls (completePurchase, setSkuDetails).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    /**
     * Only some of the library's response codes; others, such as ERROR (6), are missing.
     */
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int CLOSED = 3;
    }

    private static List<SkuDetails> storeDetails = StoreListing.details();
    private static BillingClient last;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private int state = ConnectionState.DISCONNECTED;
    public BillingFlowParams lastFlow;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
        last = this;
    }

    /** A test's call: the product details that the store answers with (StoreListing.details() restores them). */
    public static void setSkuDetails(List<SkuDetails> details) {
        storeDetails = details;
    }

    /** A test's call: the purchase flow of the newest client completes with this purchase. */
    public static void completePurchase(Purchase purchase) {
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        last.listener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
    }

    public static Builder newBuilder(Context context) { return new Builder(); }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public boolean isReady() { return state == ConnectionState.CONNECTED; }

    public int getConnectionState() { return state; }

    public void startConnection(BillingClientStateListener stateListener) {
        // Goes straight to CONNECTED, skipping the library's CONNECTING;
        // onBillingServiceDisconnected is never called.
        state = ConnectionState.CONNECTED;
        handler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() { state = ConnectionState.CLOSED; }

    private int readyCode() { return isReady() ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED; }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : storeDetails) {
            if (params.skus.contains(details.getSku())) found.add(details);
        }
        int code = readyCode();
        handler.post(() -> responseListener.onSkuDetailsResponse(result(code), found));
    }

    /**
     * Ignores the type and always answers none, unlike the library, which returns owned purchases.
     */
    public void queryPurchasesAsync(String type, PurchasesResponseListener responseListener) {
        int code = readyCode();
        handler.post(() -> responseListener.onQueryPurchasesResponse(result(code), new ArrayList<>()));
    }

    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener responseListener) {
        int code = readyCode();
        handler.post(() -> responseListener.onPurchaseHistoryResponse(result(code), new ArrayList<>()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = readyCode();
        handler.post(() -> responseListener.onConsumeResponse(result(code), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = readyCode();
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(result(code)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Only records the flow: no purchase screen, and no listener call until completePurchase.
        lastFlow = params;
        return result(readyCode());
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() { return this; }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Accepts a null listener and a skipped enablePendingPurchases, which the library's build
         * rejects.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }
}
