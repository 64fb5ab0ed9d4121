/*
 * Starts or stops AppsFlyer attribution from a consent value. While attribution is on, purchases
 * go to AppsFlyer validation instead of being acknowledged by the caller. attributionEnabled is
 * set only in the start callback's onSuccess, so it stays false until AppsFlyer confirms the
 * start. The constructor runs init before setConsent, which may call start.
 */
package app.listeners;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.talbeto.chatbot.BillingManager;
import com.talbeto.chatbot.Prefs;

import java.util.List;

public final class AppsFlyerTracker {

    public final Context context;
    public final AppsFlyerRequestListener conversionListener;

    /**
     * Written only from the AppsFlyer callback and from setConsent's stop path; validatePurchase
     * reads it.
     */
    public boolean attributionEnabled = false;

    public AppsFlyerTracker(Context appContext, int savedConsent) {
        this.context = appContext;
        final AppsFlyerConversionLogger appsFlyerConversionLogger = new AppsFlyerConversionLogger();
        conversionListener = new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                attributionEnabled = true;
                // Stores 1 under privacyConsensoDatiFirstTime once start succeeds.
                Prefs.getOrPutInt(context, "privacyConsensoDatiFirstTime", 0, true, 1);
                AppsFlyerLib.getInstance().anonymizeUser(false);
                AppsFlyerLib.getInstance().enableLocationCollection(false);
                AppsFlyerLib.getInstance().setCollectOaid(true);
            }
            @Override
            public void onError(int errorCode, String errorDesc) {
            }
        };
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", appsFlyerConversionLogger, appContext);
        setConsent(savedConsent);
    }

    public void setConsent(int savedConsent) {
        // Consent value 0 = yes, 1 = no
        Prefs.getOrPutInt(this.context, "privacyConsensoDatiFirstTime", 0, false, 0);
        if (savedConsent == 0) {
            AppsFlyerLib.getInstance().start(this.context, "YOUR_APPSFLYER_DEV_KEY", conversionListener);
        }
        else {
            // Stop is called only after a successful start, so declining before any start makes no
            // SDK call.
            if (attributionEnabled) {
                AppsFlyerLib.getInstance().stop(true, this.context);
                attributionEnabled = false;
            }
        }
    }

    public boolean validatePurchase(String pubKey, BillingManager handler, Purchase purchase, List<SkuDetails> details) {
        boolean requiresAck;
        if (attributionEnabled) {
            // Sums every SKU's price: priceAmountMicros is divided by 1,000,000, so 1990000 micros
            // gives 1.99, and two such SKUs give 3.98.
            float totalPrice = 0.0f;
            for (SkuDetails detail : details) {
                totalPrice += (float) detail.getPriceAmountMicros() / 1000000.0f;
            }
            String priceStr = String.valueOf(totalPrice);
            // The currency comes from the first SKU, so details must not be empty, and every SKU
            // is taken to share that currency.
            String currency = details.get(0).getPriceCurrencyCode();
            AppsFlyerLib.getInstance().validateAndLogInAppPurchase(this.context, pubKey, purchase.getSignature(), purchase.getOriginalJson(), priceStr, currency, null);
            AppsFlyerLib.getInstance().registerValidatorListener(this.context, new PurchaseValidationListener(handler, purchase));
            // Returns false because PurchaseValidationListener consumes or acknowledges after
            // validation. It returns true when attribution is off, leaving that step to the
            // caller.
            requiresAck = false;
        } else {
            requiresAck = true;
        }
        return requiresAck;
    }
}
