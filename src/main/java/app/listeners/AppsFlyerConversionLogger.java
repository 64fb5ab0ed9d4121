package app.listeners;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/**
 * Every callback is a no-op. It serves as the listener instance that init requires.
 */
public final class AppsFlyerConversionLogger implements AppsFlyerConversionListener {
    @Override
    public void onConversionDataSuccess(Map<String, Object> map) {
    }

    @Override
    public void onConversionDataFail(String str) {
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
    }

    @Override
    public void onAttributionFailure(String str) {
    }
}
