// Stand-in for the AppsFlyer SDK's start callback interface.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();
    void onError(int code, String description);
}
