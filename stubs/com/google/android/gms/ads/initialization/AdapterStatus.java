// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): a mediation adapter's state.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();
    int getLatency();
}
