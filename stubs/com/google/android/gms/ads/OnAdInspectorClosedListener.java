// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): the ad inspector's close callback.
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
