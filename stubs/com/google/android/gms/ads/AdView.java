// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): a banner view; loading reports success to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;
    public String adUnitId;
    public AdSize adSize;

    public AdView(Context context) { super(context); }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void setAdUnitId(String id) { adUnitId = id; }

    public void setAdSize(AdSize size) { adSize = size; }

    public void loadAd(AdRequest request) {
        // Always reports a load, unlike the SDK, where loads can fail.
        MobileAds.handler.post(() -> { if (listener != null) listener.onAdLoaded(); });
    }
}
