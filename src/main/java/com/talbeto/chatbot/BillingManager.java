/*
 * Wraps a Play Billing client for one-time ("inapp") products and runs a fixed chain of
 * asynchronous steps. startConnection leads to BillingStateListener, which builds ProductEntry
 * records from productMap and queries SKU details. onSkuDetailsResponse stores those details and
 * queries owned purchases through PurchaseQueryCallback, which then requests purchase history from
 * PurchaseHistoryCallback. New purchases arrive in onPurchasesUpdated, are checked by
 * isPurchaseValid and are then consumed or acknowledged by consumeOrAcknowledge. Results and
 * errors reach the app through BillingListener, and a lost or failed connection is retried on the
 * shared main-thread handler after a growing delay.
 */
package com.talbeto.chatbot;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import app.listeners.MediaStartRunnable;
import app.listeners.AppsFlyerTracker;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class BillingManager implements SkuDetailsResponseListener, PurchasesUpdatedListener {

    /**
     * Main-looper handler shared by all instances, so every scheduled reconnect runs on the main
     * thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public final BillingClient billingClient;
    /**
     * Maps each product SKU to its consumable flag and is supplied by the caller. After a
     * successful setup every key goes into the details query, and each key with a non-null value
     * also becomes a ProductEntry.
     */
    public final HashMap<String, Boolean> productMap;

    public final BillingListener listener;
    public final String tag;

    public final Activity activity;

    /**
     * Listener registered by the latest startConnection call. Each new attempt replaces it.
     */
    public BillingStateListener connectionListener;
    /**
     * Becomes true only after a setup result of 0. It is cleared on disconnect, on a failed setup
     * and in endConnection. startConnection, endConnection and consumeOrAcknowledge test it
     * together with the client's own connection state.
     */
    public boolean isConnected;
    /**
     * ProductEntry records, filled in onBillingSetupFinished and searched by SKU when consuming,
     * tracking consumption, storing details and reporting history.
     */
    public final ArrayList products = new ArrayList<>();
    /**
     * SKUs of purchases that PurchaseQueryCallback found already acknowledged.
     * PurchaseHistoryCallback checks membership here to flag each history item.
     */
    public final ArrayList acknowledgedSkus = new ArrayList<>();
    /**
     * Delay in milliseconds before the next reconnect attempt. A successful setup resets it to
     * 1000.
     */
    public long reconnectDelay = 1000L;

    /**
     * Base64 form of an X.509 RSA public key. verifySignature checks purchase signatures against
     * it.
     */
    public final String base64PublicKey;

    /**
     * Callbacks through which billing results reach the app. The numbers passed to onError are the
     * fixed values or offset mapped codes chosen at each call site.
     */
    public interface BillingListener {
        void onPurchaseConsumed(String sku);

        void onPurchaseHistoryItem(SkuDetails skuDetails, boolean acknowledged);

        void onError(int code);

        void onSkuDetailsLoaded(List<SkuDetails> list);

        void onBillingUnavailable();

        void onBillingReady();
    }

    /**
     * Handles connection results for one startConnection call, which creates a fresh instance each
     * time.
     */
    public class BillingStateListener implements BillingClientStateListener {

        @Override
        public final void onBillingServiceDisconnected() {
            // When the connection is lost the manager is marked disconnected and a retry is queued
            // with the current backoff delay.
            BillingManager billingManager = BillingManager.this;
            billingManager.isConnected = false;
            BillingManager.scheduleReconnect(billingManager);
        }

        @Override
        public final void onBillingSetupFinished(BillingResult result) {
            int i = result.getResponseCode();
            BillingManager billingManager = BillingManager.this;
            // Any non-zero setup code counts as a failure and is retried after the backoff delay.
            // The listener is not told.
            if (i != 0) {
                billingManager.isConnected = false;
                BillingManager.scheduleReconnect(billingManager);
                Log.e(billingManager.tag, new StringBuilder("GPBL (startConnection): tentativo di connessione fallito con codice ")
                        .append(result.getResponseCode()).append(" messaggio dbg: ").append(result.getDebugMessage()).toString());
                return;
            }
            // Resetting the backoff here means a later disconnect retries after one second again
            // instead of the last, longer delay.
            billingManager.reconnectDelay = 1000L;
            billingManager.isConnected = true;
            // State 2 is BillingClient.ConnectionState.CONNECTED. SKU details are requested only
            // in that state.
            if (billingManager.billingClient.getConnectionState() == 2) {
                ArrayList arrayList = new ArrayList<>();
                for (String str : billingManager.productMap.keySet()) {
                    // A SKU whose map value is null still goes into the query but gets no
                    // ProductEntry, so its details are never stored.
                    if (billingManager.productMap.get(str) != null) {
                        billingManager.products.add(new ProductEntry(str, billingManager.productMap.get(str).booleanValue()));
                    }
                    arrayList.add(str);
                }
                ArrayList arrayList2 = new ArrayList<>(arrayList);
                // The answer arrives in onSkuDetailsResponse, which continues the query chain.
                billingManager.billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType("inapp").setSkusList(arrayList2).build(), billingManager);
            } else {
                // The setup succeeded but the client is not connected: the listener hears
                // onBillingUnavailable and a new connection attempt starts.
                BillingListener billingListener = billingManager.listener;
                if (billingListener != null) {
                    billingListener.onBillingUnavailable();
                }
                billingManager.startConnection();
                Log.e(billingManager.tag, "GPBL: nessuna connessione disponibile per processare la richiesta items dallo store");
            }
            // Reached from both branches of a successful setup, so onBillingReady fires even right
            // after onBillingUnavailable.
            BillingListener billingListener2 = BillingManager.this.listener;
            if (billingListener2 != null) {
                billingListener2.onBillingReady();
            }
        }
    }

    /**
     * One configured product: its SKU, whether it is consumed or only acknowledged, and the
     * SkuDetails once onSkuDetailsResponse has matched it.
     */
    public static final class ProductEntry {

        public String sku;
        public boolean detailsLoaded;

        public SkuDetails skuDetails;
        public boolean consumable;

        public ProductEntry(String str, boolean z) {
            this.sku = str;
            this.detailsLoaded = false;
            this.skuDetails = null;
            this.consumable = z;
        }
    }

    /**
     * Throws IllegalArgumentException for a null context. The client is built with this object as
     * its purchase listener and with pending purchases enabled. No connection is made until
     * startConnection is called.
     */
    public BillingManager(Context context, Activity activity, HashMap hashMap, String str, BillingListener billingListener) {
        this.activity = activity;
        this.productMap = hashMap;
        this.listener = billingListener;
        this.tag = str;
        this.base64PublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyQdh3Oc1hO7WqV3VUuiCca1PZOR2J25ACycIDPojVsG2bWa6StOhIhoFypp2SseOM3rGpUPgkpAAfXlsGsOol/aXxnhITHtGD7xowNJYnArLZk1k2AeaLaTDoqEf48OscZDjEtzPsPzQmDmRqj0L5OIulj32m/emP3xiMkqn3+B/oQ1jd2JGQ837ct+RYK11WGpWwaGamxAQKMRqDE+8dg3Eqjn4qsmQzUQQxX9MuRSjCz5SWgZuohzE/gqL/NKxCpSbCbxAJRJi5j2UnIsF7ZJP4jrnmJS55PeJimoZk0zXpGqqChF2GH9nyQbM8Md1pH/Tmbvuke19as3lFAxYjwIDAQAB";
        this.isConnected = false;
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        this.billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
    }

    // Retries the connection with an exponential backoff capped at 15 minutes.
    public static void scheduleReconnect(BillingManager billingManager) {
        // The current delay is used first and doubled afterwards. For example, attempts wait 1000,
        // 2000, then 4000 ms. Doubling 512000 gives 1024000, which is cut to 900000, and the delay
        // stays there until a successful setup resets it.
        handler.postDelayed(new MediaStartRunnable(billingManager), billingManager.reconnectDelay);
        billingManager.reconnectDelay = Math.min(billingManager.reconnectDelay * 2L, 900000L);
    }

    /**
     * Takes the SkuDetails of the first ProductEntry whose SKU matches. It stays null when no
     * entry matches or the details were never loaded.
     */
    public static void trackConsumption(BillingManager billingManager, String str) {
        MyApplication application = (MyApplication) billingManager.activity.getApplication();
        Iterator it = billingManager.products.iterator();
        SkuDetails skuDetails;
        while (true) {
            if (!it.hasNext()) {
                skuDetails = null;
                break;
            }
            ProductEntry productEntry = (ProductEntry) it.next();
            if (productEntry.sku.equals(str)) {
                skuDetails = productEntry.skuDetails;
                break;
            }
        }
        if (skuDetails != null) {
            Objects.requireNonNull(application);
        }
    }

    /**
     * Closes the client only when isConnected is true and the client reports connecting (1) or
     * connected (2). Otherwise the call does nothing.
     */
    public final void endConnection() {
        if (this.isConnected && (this.billingClient.getConnectionState() == 2 || this.billingClient.getConnectionState() == 1)) {
            this.billingClient.endConnection();
            this.isConnected = false;
        }
    }

    // Consumes consumable items and acknowledges the others.
    public final void consumeOrAcknowledge(List<String> list, String purchaseToken) {
        // Only the first SKU of the purchase selects the ProductEntry, so that entry's consumable
        // flag decides the operation for the whole SKU list.
        for (ProductEntry productEntry : (ArrayList<ProductEntry>) this.products) {
            if (productEntry.sku.equals(list.get(0))) {
                boolean consumable = productEntry.consumable;
                // Without a live connection nothing is queued. The listener hears
                // onBillingUnavailable and a reconnect starts. After the next setup the chain
                // queries owned purchases again, and any that are still unacknowledged come back
                // here.
                if (this.isConnected && this.billingClient.getConnectionState() == 2) {
                    if (consumable) {
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        // The callback receives the whole SKU list, so each SKU is reported once
                        // the consumption succeeds.
                        this.billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), new ConsumeCallback(this, list));
                    } else {
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        this.billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(), new AcknowledgeCallback(this, list));
                    }
                } else {
                    BillingListener billingListener = this.listener;
                    if (billingListener != null) {
                        billingListener.onBillingUnavailable();
                    }
                    startConnection();
                    Log.e(this.tag, "GPBL: nessuna connessione disponibile per processare la richiesta di aknowledge");
                }
                return;
            }
        }
        // No configured product matches the first SKU, so error 211 is reported.
        Log.e(this.tag, "GPBL: richiesta di consumo/aknowledge non valida per " + list);
        BillingListener billingListener2 = this.listener;
        if (billingListener2 != null) {
            billingListener2.onError(211);
        }
    }

    /**
     * Translates billing response codes into the app's own numbering, which callers offset by 200
     * or 300 for each operation. For example, -1 becomes 1, 1 becomes 7, 7 becomes 9, and 0 or any
     * unlisted code becomes 0.
     */
    public final int mapResponseCode(int i) {
        int code;
        switch (i) {
            case -2:
                code = 8;
                break;
            case -1:
                code = 1;
                break;
            case 1:
                code = 7;
                break;
            case 2:
                code = 2;
                break;
            case 3:
                code = 3;
                break;
            case 4:
                code = 4;
                break;
            case 5:
                code = 5;
                break;
            case 6:
                code = 6;
                break;
            case 7:
                code = 9;
                break;
            case 8:
                code = 10;
                break;
            default:
                code = 0;
                break;
        }
        return code;
    }

    /**
     * Each test feeds the next through z, so one failure keeps the result false. A purchase passes
     * only if its package name matches, its purchase time is positive, its order id, token,
     * original JSON and signature are non-empty, and the signature verifies against
     * base64PublicKey.
     */
    public final boolean isPurchaseValid(Purchase purchase) {
        boolean z = "com.talbeto.chatbot".equals(purchase.getPackageName()) && purchase.getPurchaseTime() > 0.0f;
        if (z && !purchase.getOrderId().isEmpty()) {
            z = true;
        } else {
            z = false;
        }
        if (z && !purchase.getPurchaseToken().isEmpty()) {
            z = true;
        } else {
            z = false;
        }
        if (z && !purchase.getOriginalJson().isEmpty()) {
            z = true;
        } else {
            z = false;
        }
        if (z && !purchase.getSignature().isEmpty()) {
            z = true;
        } else {
            z = false;
        }
        return z && verifySignature(this.base64PublicKey, purchase.getOriginalJson(), purchase.getSignature());
    }

    /**
     * Decodes the key, builds an RSA public key from its X.509 encoding and checks the SHA1withRSA
     * signature over the JSON's bytes in the platform default charset. Key, algorithm and
     * signature exceptions are logged and yield false.
     */
    public final boolean verifySignature(String str, String str2, String str3) {
        PublicKey publicKey = null;
        try {
            byte[] decode = Base64.decode(str, 0);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decode);
            try {
                publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
            } catch (InvalidKeySpecException unused) {
                Log.e(this.tag, "GPBL: errore di key");
            }
        } catch (NoSuchAlgorithmException unused2) {
            Log.e(this.tag, "GPBL: algoritmo key non disponibile");
        }
        // publicKey stays null when the key could not be built, and then the method falls through
        // to false.
        if (publicKey != null) {
            try {
                byte[] decode2 = Base64.decode(str3, 0);
                Signature signature = Signature.getInstance("SHA1withRSA");
                try {
                    signature.initVerify(publicKey);
                    try {
                        signature.update(str2.getBytes());
                        return signature.verify(decode2);
                    } catch (SignatureException unused3) {
                        Log.e(this.tag, "GPBL: nessuna updatesignature");
                        return false;
                    }
                } catch (InvalidKeyException unused4) {
                    Log.e(this.tag, "GPBL: errore initverify");
                    return false;
                }
            } catch (NoSuchAlgorithmException unused5) {
                Log.e(this.tag, "GPBL: algoritmo key non disponibile");
                return false;
            }
        }
        return false;
    }

    /**
     * Handles purchases from a purchase flow. With code 0 and a list, the purchases are handled in
     * order. Code 1 (user canceled) is not reported. Code 7 and every other code send onError(4).
     */
    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
        int i = result.getResponseCode();
        if (i == 0 && list != null) {
            for (Purchase purchase : list) {
                // Pending purchases (state 4) are not handled.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    Log.e(this.tag, "GPBL: ritornata una purchase in stato non gestito");
                    BillingListener billingListener4 = this.listener;
                    if (billingListener4 != null) {
                        billingListener4.onError(400);
                    }
                    // This returns instead of continuing, so any purchases after this one in the
                    // same list are not handled.
                    return;
                }
                if (isPurchaseValid(purchase)) {
                    if (!purchase.isAcknowledged()) {
                        MyApplication application = (MyApplication) this.activity.getApplication();
                        // Collects the stored SkuDetails of each configured product whose SKU
                        // appears in the purchase. An entry whose details are not loaded adds
                        // null.
                        ArrayList arrayList = new ArrayList<>();
                        for (ProductEntry productEntry : (ArrayList<ProductEntry>) this.products) {
                            for (String sku : purchase.getSkus()) {
                                if (productEntry.sku.equals(sku)) {
                                    arrayList.add(productEntry.skuDetails);
                                }
                            }
                        }
                        String str = this.base64PublicKey;
                        AppsFlyerTracker purchaseTracker = application.adConfigA;
                        // With no tracker set, the purchase goes straight to consumeOrAcknowledge.
                        // Otherwise the tracker's validatePurchase result decides.
                        if (purchaseTracker != null ? purchaseTracker.validatePurchase(str, this, purchase, arrayList) : true) {
                            consumeOrAcknowledge(purchase.getSkus(), purchase.getPurchaseToken());
                        }
                        continue;
                    }
                    // A purchase that is already acknowledged only logs a warning, and the loop
                    // moves on.
                    Log.w(this.tag, "GPBL: ritornata una purchase in stato già di aknowledge");
                    continue;
                }
                // A purchase that fails validation reports error 10, and the loop continues with
                // the next one.
                Log.e(this.tag, "GPBL: ritornata DA FLOW una purchase non verificabile");
                BillingListener billingListener3 = this.listener;
                if (billingListener3 != null) {
                    billingListener3.onError(10);
                }
            }
        } else if (i != 1) {
            if (i == 7) {
                Log.e(this.tag, "GPBL: item già posseduto");
                BillingListener billingListener = this.listener;
                if (billingListener != null) {
                    billingListener.onError(4);
                }
            } else {
                StringBuilder sb = new StringBuilder("GPBL (onPurchasesUpdated): errore con codice ");
                sb.append(result.getResponseCode());
                sb.append(" messaggio dbg: ");
                sb.append(result.getDebugMessage());
                Log.e(this.tag, sb.toString());
                BillingListener billingListener2 = this.listener;
                if (billingListener2 != null) {
                    billingListener2.onError(4);
                }
            }
        }
    }

    /**
     * A failed query reports 513 and ends the connection, which stops the chain. A null or empty
     * list reports 512 or 511 but still goes on to query purchases.
     */
    @Override
    public final void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
        int i = result.getResponseCode();
        if (i != 0) {
            StringBuilder sb = new StringBuilder("GPBL (onSkuDetailsResponse): richiesta dettagli item non andata a buon fine con codice ");
            sb.append(result.getResponseCode());
            sb.append(" messaggio dbg: ");
            sb.append(result.getDebugMessage());
            Log.e(this.tag, sb.toString());
            BillingListener billingListener = this.listener;
            if (billingListener != null) {
                billingListener.onError(513);
            }
            endConnection();
            return;
        }
        if (list == null) {
            Log.e(this.tag, "GPBL: ritornata una lista item one-time NULL da Google");
            BillingListener billingListener2 = this.listener;
            if (billingListener2 != null) {
                billingListener2.onError(512);
            }
        } else if (list.isEmpty()) {
            Log.e(this.tag, "GPBL: ritornata una lista item one-time vuota da Google");
            BillingListener billingListener3 = this.listener;
            if (billingListener3 != null) {
                billingListener3.onError(511);
            }
        } else {
            Iterator<SkuDetails> it = list.iterator();
            while (it.hasNext()) {
                SkuDetails skuDetails = it.next();
                Iterator it2 = this.products.iterator();
                while (it2.hasNext()) {
                    ProductEntry productEntry = (ProductEntry) it2.next();
                    // Each returned SkuDetails is attached to every ProductEntry with the same
                    // SKU. Details for SKUs not in products are dropped, but the full list still
                    // goes to onSkuDetailsLoaded.
                    if (productEntry.sku.equals(skuDetails.getSku())) {
                        skuDetails.getPrice();
                        Float.parseFloat(String.valueOf(skuDetails.getPriceAmountMicros() / 1000000.0f));
                        productEntry.detailsLoaded = true;
                        productEntry.skuDetails = skuDetails;
                    }
                }
            }
            BillingListener billingListener4 = this.listener;
            if (billingListener4 != null) {
                billingListener4.onSkuDetailsLoaded(list);
            }
        }
        // Next step of the chain: PurchaseQueryCallback handles owned purchases and then requests
        // history.
        this.billingClient.queryPurchasesAsync("inapp", new PurchaseQueryCallback(this));
    }

    public final void startConnection() {
        // Returns early only when isConnected is true and the client reports connecting (1) or
        // connected (2). In every other case a new BillingStateListener is registered and a
        // connection attempt starts.
        if (this.isConnected && (this.billingClient.getConnectionState() == 2 || this.billingClient.getConnectionState() == 1)) {
            return;
        }
        BillingStateListener stateListener = new BillingStateListener();
        this.connectionListener = stateListener;
        this.billingClient.startConnection(stateListener);
    }
}
