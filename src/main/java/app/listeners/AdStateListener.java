/*
 * Relays banner ad lifecycle events to its AdManager. Closing an ad loads a fresh request into the
 * same banner. A load failure drops the banner reference and logs the error. The other callbacks
 * only call the base class.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.talbeto.chatbot.AdManager;

public final class AdStateListener extends AdListener {
    public final AdManager owner;

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AdManager adManager = this.owner;
        // The new request comes from AdManager.createAdRequest and is loaded into the same banner
        // view.
        adManager.bannerAd.loadAd(adManager.createAdRequest());
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        this.owner.bannerAd = null;
        Log.e(this.owner.logTag, "AdMob Banner AdFailedToLoad " + loadAdError.toString());
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }

    public AdStateListener(AdManager adManager) {
        this.owner = adManager;
    }
}
