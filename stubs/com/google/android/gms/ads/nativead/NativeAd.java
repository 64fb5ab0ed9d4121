// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): a native ad.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public boolean destroyed;

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public void destroy() { destroyed = true; }
}
