/*
 * Runs once the Mobile Ads SDK reports that it has finished initializing, and preloads each ad
 * format that flags on the shared AdManager enable. The banner AdView is reused or created against
 * the application context, wired to an AdStateListener, given its unit id and a size, then loaded.
 * Interstitial, rewarded and native loads go through AdManager methods with null callbacks. The
 * rewarded interstitial load is gated by testAds rather than by a unit-id flag.
 */
package com.talbeto.chatbot;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.listeners.AdStateListener;

public final class AdInitListener implements OnInitializationCompleteListener {

    public final AdManager ads;

    public AdInitListener(AdManager ads) {
        this.ads = ads;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        if (ads.hasBannerId) {
            // preload banner
            if (ads.bannerAd == null) {
                // An AdView the manager already holds is reused, so running initialization again
                // keeps a single banner view.
                ads.bannerAd = new AdView(ads.appContext);
            }
            ads.bannerAd.setAdListener(new AdStateListener(ads));
            ads.bannerAd.setAdUnitId(ads.bannerId);
            final AdRequest request = ads.createAdRequest();
            ads.bannerAd.setBackgroundColor(Color.TRANSPARENT);
            if (ads.debugMode) {
                // adaptive banner as wide as the screen, in dp
                Display display = ((WindowManager) ads.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                // Dividing pixels by density gives dp, truncated to an int: 1080 px at density
                // 2.75 gives 392.
                int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
                ads.bannerAd.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ads.appContext, adWidth));
            } else {
                ads.bannerAd.setAdSize(AdSize.BANNER);
            }
            // The unit id and size are set above because an AdView needs both before loadAd is
            // called.
            ads.bannerAd.loadAd(request);
        }
        if (ads.hasInterstitialId) {
            // preload interstitial
            ads.loadAndShowInterstitial(false, null, null, null);
        }
        if (ads.testAds) {
            ads.loadAndShowRewardedInterstitial(false, null, null);
        }
        if (ads.hasRewardedId) {
            // preload rewarded
            ads.loadAndShowRewarded(false, null, null, null);
        }
        if (ads.hasNativeId) {
            // preload native
            ads.loadNativeAd(null);
        }
    }

}
