// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): the load callback of AppOpenAd.
package com.google.android.gms.ads.appopen;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
}
