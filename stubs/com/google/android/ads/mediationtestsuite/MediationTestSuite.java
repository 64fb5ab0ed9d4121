// Stand-in for Google's mediation test suite (com.google.android.ads:mediation-test-suite): there are
// no mediation networks here, so launching it only counts the launch.
package com.google.android.ads.mediationtestsuite;

import android.content.Context;

public class MediationTestSuite {
    public static int launches;

    public static void launch(Context context) { launches++; }
}
