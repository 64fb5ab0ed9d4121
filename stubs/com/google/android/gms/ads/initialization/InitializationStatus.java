// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): the initialisation result, with no mediation adapters.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
