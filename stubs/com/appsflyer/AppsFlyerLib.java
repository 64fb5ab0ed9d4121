// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk): records what the app hands it.
// There is no attribution server here, so start() never reports success.
package com.appsflyer;

import android.content.Context;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    public String devKey;
    public boolean started, anonymized, locationCollection, collectOaid;
    public AppsFlyerInAppPurchaseValidatorListener validatorListener;

    public static AppsFlyerLib getInstance() { return instance; }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        return this;
    }

    public void start(Context context, String key, AppsFlyerRequestListener listener) { started = true; }

    public void stop(boolean stop, Context context) { started = !stop; }

    public void anonymizeUser(boolean value) { anonymized = value; }

    public void enableLocationCollection(boolean value) { locationCollection = value; }

    public void setCollectOaid(boolean value) { collectOaid = value; }

    /**
     * Empty here, so validatorListener is never called; the AppsFlyer SDK sends the purchase for
     * validation and reports the outcome to that listener.
     */
    public void validateAndLogInAppPurchase(Context context, String publicKey, String signature, String purchaseData,
                                            String price, String currency, Map<String, String> additionalParameters) {
    }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
        validatorListener = listener;
    }
}
