/*
 * Keeps one slot for each full-screen ad format. Load callbacks fill the slots and show methods
 * empty them, so each loaded ad is shown at most once. With nothing cached, a show call reports
 * onFailed at once and starts a preload with show set to false and null arguments. Native ads
 * accumulate in a list that showNativeAd reuses until destroyNativeAds. All loads use the
 * application context given at construction and a fresh default AdRequest.
 */
package com.talbeto.chatbot;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.util.ArrayList;

/**
 * Loads and shows the app's ads: banner, interstitial, rewarded, rewarded interstitial, app-open and
 * native. Each show method shows the loaded ad, or tells the listener it failed and loads a new one.
 */
public class AdManager {

    /**
     * onDismissed fires after the user closes a shown interstitial. onFailed fires when none was
     * cached, when a requested load failed, or when showing failed.
     */
    public interface InterstitialListener {
        void onDismissed();

        void onFailed();
    }

    /**
     * onFailed fires when no rewarded ad was cached or when a load requested with show true
     * failed; the reward itself reaches the caller through RewardListener.
     */
    public interface RewardedListener {
        void onRewarded();

        void onFailed();
    }

    /**
     * onFailed fires when no app-open ad was cached or no activity was given; onDismissed fires
     * after a shown ad is closed.
     */
    public interface AppOpenListener {
        void onFailed();

        void onDismissed();
    }

    /**
     * Application context, used for every load so no activity is retained by pending requests.
     */
    public final Context appContext;
    public final String bannerId;
    public final String interstitialId;
    public final String rewardedId;
    public final String nativeId;
    public final boolean hasBannerId;
    public final boolean hasInterstitialId;
    public final boolean hasRewardedId;
    public final boolean hasNativeId;
    public boolean debugMode = false;
    public boolean testAds = false;
    public String logTag = "AdManager";
    public AdView bannerAd;
    public boolean bannerLoaded;
    /**
     * Each full-screen slot holds at most one loaded, not yet shown ad; null means nothing is
     * ready.
     */
    public InterstitialAd interstitialAd;
    public RewardedAd rewardedAd;
    public RewardedInterstitialAd rewardedInterstitialAd;
    public AppOpenAd appOpenAd;
    /**
     * Every native ad loaded is appended and kept until destroyNativeAds; nothing else removes
     * entries.
     */
    public final ArrayList<NativeAd> nativeAds = new ArrayList<>();

    /**
     * MobileAds.initialize is called on every construction; the has* flags only record whether
     * each id string was non-empty.
     */
    public AdManager(Context appContext, String bannerId, String interstitialId, String rewardedId, String nativeId) {
        this.appContext = appContext;
        this.bannerId = bannerId;
        this.interstitialId = interstitialId;
        this.rewardedId = rewardedId;
        this.nativeId = nativeId;
        hasBannerId = !TextUtils.isEmpty(bannerId);
        hasInterstitialId = !TextUtils.isEmpty(interstitialId);
        hasRewardedId = !TextUtils.isEmpty(rewardedId);
        hasNativeId = !TextUtils.isEmpty(nativeId);
        MobileAds.initialize(appContext, new AdInitListener(this));
    }

    /**
     * A fresh default request per load, with no extra targeting or keywords.
     */
    public AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * With show false this is a silent preload: the listener may be null, because it is only
     * touched when show is true.
     */
    public void loadAndShowInterstitial(boolean show, Activity activity, InterstitialListener listener, Object unused) {
        InterstitialAd.load(appContext, interstitialId, createAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // Showing straight from the load callback goes through showInterstitial, which
                // empties the slot again.
                if (show) showInterstitial(activity, listener);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (show) listener.onFailed();
            }
        });
    }

    /**
     * The slot is taken and nulled before showing, so a second call before the next load finishes
     * reports onFailed and triggers another preload.
     */
    public void showInterstitial(Activity activity, InterstitialListener listener) {
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            listener.onFailed();
            loadAndShowInterstitial(false, null, null, null);
            return;
        }
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onDismissed();
                // After a dismissal the next interstitial is preloaded, so a later call usually
                // finds one ready.
                loadAndShowInterstitial(false, null, null, null);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                listener.onFailed();
            }
        });
        ad.show(activity);
    }

    /**
     * Same preload-or-show pattern as the interstitial, using rewardedId; listener may be null
     * when show is false.
     */
    public void loadAndShowRewarded(boolean show, Activity activity, RewardedListener listener, Object unused) {
        RewardedAd.load(appContext, rewardedId, createAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                if (show) showRewarded(activity, listener);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (show) listener.onFailed();
            }
        });
    }

    public void showRewarded(Activity activity, RewardedListener listener) {
        RewardedAd ad = rewardedAd;
        if (ad == null) {
            listener.onFailed();
            loadAndShowRewarded(false, null, null, null);
            return;
        }
        // Nulling the slot prevents the same rewarded ad from being shown twice.
        rewardedAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Dismissal only preloads the next ad; the caller's listener hears about the
                // reward through RewardListener, not here.
                loadAndShowRewarded(false, null, null, null);
            }
        });
        ad.show(activity, new RewardListener(listener));
    }

    /**
     * Inner, non-static class, so a loaded ad is stored in the enclosing manager's slot. The
     * adManager field exposes that outer instance to RewardedInterstitialCallback.
     */
    public class RewardedInterstitialListener extends RewardedInterstitialAdLoadCallback {
        public final AdManager adManager = AdManager.this;

        @Override
        public void onAdLoaded(RewardedInterstitialAd ad) {
            rewardedInterstitialAd = ad;
            // Each loaded ad gets its own full-screen callback, built around this loader.
            ad.setFullScreenContentCallback(new RewardedInterstitialCallback(this));
        }
    }

    /**
     * Uses rewardedId. A listener passed in replaces the default loader, which only stores the ad
     * and attaches its callback; show and activity are not used here.
     */
    public void loadAndShowRewardedInterstitial(boolean show, Activity activity, RewardedInterstitialListener listener) {
        RewardedInterstitialAd.load(appContext, rewardedId, createAdRequest(),
                listener != null ? listener : new RewardedInterstitialListener());
    }

    /**
     * Each call empties the slot and immediately starts loading the next app-open ad with
     * interstitialId. The ad shown is the one cached before the call. For example, the first call
     * finds null, starts a load and reports onFailed; a later call shows the ad that load cached.
     */
    public void showAppOpenAd(Activity activity, AppOpenListener listener) {
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        AppOpenAd.load(appContext, interstitialId, createAdRequest(), new AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd loaded) {
                appOpenAd = loaded;
            }
        });
        // A cached ad with no activity is still dropped from the slot, since the field was already
        // nulled above.
        if (ad == null || activity == null) {
            listener.onFailed();
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onDismissed();
            }
        });
        ad.show(activity);
    }

    /**
     * Passing a null template just preloads: the ad is added to the list without touching any
     * view.
     */
    public void loadNativeAd(TemplateView template) {
        new AdLoader.Builder(appContext, nativeId).forNativeAd(ad -> {
            nativeAds.add(ad);
            if (template != null) {
                template.setVisibility(View.VISIBLE);
                template.setNativeAd(ad);
            }
        }).build().loadAd(createAdRequest());
    }

    /**
     * With an empty list the template is hidden while a load starts; that load's callback makes it
     * visible again. Otherwise the newest ad in the list is shown.
     */
    public void showNativeAd(TemplateView template) {
        if (nativeAds.isEmpty()) {
            template.setVisibility(View.GONE);
            loadNativeAd(template);
            return;
        }
        template.setVisibility(View.VISIBLE);
        template.setNativeAd(nativeAds.get(nativeAds.size() - 1));
    }

    /**
     * Destroys every cached native ad and clears the list, so showNativeAd never reuses a
     * destroyed ad.
     */
    public void destroyNativeAds() {
        for (NativeAd ad : nativeAds) {
            ad.destroy();
        }
        nativeAds.clear();
    }
}
