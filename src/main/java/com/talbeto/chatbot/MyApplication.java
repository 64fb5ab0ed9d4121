/*
 * Sets up process-wide state when the app starts: it registers AppLifecycleListener on the process
 * lifecycle, stores DatabaseHelper and the loaded power-ups in static fields, and creates the two
 * trackers with the stored data-consent value. AdManager is created only when consent has already
 * been recorded, and both remote config fetches start last. Ad requests go through
 * showInterstitialAd, showRewardedAd and showStartupAd, which check for a missing AdManager before
 * delegating.
 */
package com.talbeto.chatbot;

import androidx.appcompat.app.AppCompatActivity;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.chatbot.DatabaseHelper;
import app.chatbot.PowerUpUtils;
import app.chatbot.PromoItem;
import app.listeners.AnalyticsTracker;
import app.listeners.AppsFlyerTracker;
import app.listeners.GameConfig;
import app.listeners.LocaleHelper;

// Estende Application per inizializzare i componenti all'avvio dell'app.

public class MyApplication extends Application {
    /**
     * Passed to the app-open ad by showStartupAd; nothing in this class assigns it, so it holds
     * whatever other code last set.
     */
    public AppCompatActivity currentActivity;
    /**
     * Static, so the data loaded in onCreate is shared process-wide.
     */
    public static ArrayList<PromoItem> cachedItems = null;
    public static DatabaseHelper dataStore = null;
    public static int sessionCounter = 0;
    public AppsFlyerTracker adConfigA = null;
    public AnalyticsTracker analyticsTracker = null;
    public AdManager adManager = null;
    /**
     * Four worker threads, created along with the application instance.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(4);

    // Inizializza o reinizializza l'AdManager
    public void initAdManager() {
        // Both branches build the manager from the same four ad-unit string resources; on a repeat
        // call the old instance's native ads are destroyed before it is replaced.
        if (adManager == null) {
            adManager = new AdManager(
                    this,
                    getString(R.string.banner_ad_unit_id),
                    getString(R.string.video_ad_unit_id),
                    getString(R.string.videopremio_ad_unit_id),
                    getString(R.string.native_ad_unit_id)
            );
        } else {
            // Se l'AdManager esiste già, distrugge gli annunci nativi prima di ricrearlo
            adManager.destroyNativeAds();
            adManager = new AdManager(
                    this,
                    getString(R.string.banner_ad_unit_id),
                    getString(R.string.video_ad_unit_id),
                    getString(R.string.videopremio_ad_unit_id),
                    getString(R.string.native_ad_unit_id)
            );
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context is wrapped with the saved language before the framework uses it, so
        // resources resolve in that locale from the start.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));

        // Installa MultiDex se non è già installato
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The framework call runs first, then the saved language is reapplied to this context.
        super.onConfigurationChanged(newConfig);
        // riapplica la lingua scelta al cambio di configurazione
        LocaleHelper.applySavedLanguage(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Listener sul lifecycle dell'app
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener(this));

        // Inizializza il database
        dataStore = new DatabaseHelper(this);
        // Carica i powerup
        MyApplication.cachedItems = PowerUpUtils.loadPowerUps(this);
        // Consenso privacy sui dati
        int privacyConsent = Prefs.getOrPutInt(getApplicationContext(), "privacyConsensoDati", 1, false, 0);

        // Both trackers receive the same consent value, read once at startup.
        adConfigA = new AppsFlyerTracker(this, privacyConsent);
        analyticsTracker = new AnalyticsTracker(this, privacyConsent);

        // Inizializza l'AdManager se il consenso è stato raccolto
        int privacyRaccolto = Prefs.getOrPutInt(getApplicationContext(), "privacyConsensoRaccolto", 0, false, 0);
        // For example, with privacyConsensoRaccolto still 0 there is no AdManager, so every show
        // method takes its fallback until initAdManager is called.
        if (privacyRaccolto > 0) {
            initAdManager();
        }

        // Ottieni l'istanza del gestore remoto
        GameConfig.getInstance().fetchRemoteConfig();
        // Both fetches are started here; this method does not wait for them.
        AutoPromoteManager.getInstance().fetchRemoteConfig();
    }

    public void showInterstitialAd(Activity activity, AdManager.InterstitialListener listener) {
        // When elimina_pub is true, no interstitial is shown.
        boolean removed = Prefs.getOrPutBoolean(getApplicationContext(), "elimina_pub", false, false, false);
        if (adManager != null && !removed) {
            adManager.showInterstitial(activity, listener);
        } else {
            // Notifica subito se l'ad non è disponibile
            listener.onDismissed();
        }
    }

    public void showRewardedAd(Activity activity, AdManager.RewardedListener listener) {
        // Unlike the other two methods, there is no callback when AdManager is null, and
        // elimina_pub is not checked.
        if (adManager != null) {
            adManager.showRewarded(activity, listener);
        }
    }

    public void showStartupAd(AdManager.AppOpenListener listener) {
        boolean removed = Prefs.getOrPutBoolean(getApplicationContext(), "elimina_pub", false, false, false);
        if (adManager != null && !removed) {
            // Uses currentActivity, which may be null if no activity has been stored.
            adManager.showAppOpenAd(currentActivity, listener);
        } else {
            listener.onDismissed();
        }
    }
}
