/*
 * Receives the ad inspector's close callback and does nothing with the reported error; the main
 * activity's menu passes an instance of it when it opens the inspector.
 */
package com.talbeto.chatbot;

import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.OnAdInspectorClosedListener;

public final class AdInspectorClosedListener implements OnAdInspectorClosedListener {

    @Override
    public void onAdInspectorClosed(AdInspectorError adInspectorError) {
        // Not used
    }

}
