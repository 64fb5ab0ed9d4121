// Stand-in for the UMP consent SDK (com.google.android.ump:user-messaging-platform): there is no consent service here.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {
    private static final ConsentInformation information = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) { return information; }
}
