package com.talbeto.chatbot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part in the tests: the main looper, real time for background work, saved consent. */
final class Host {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, and its clock, until the condition holds, letting real threads and
     * sockets work.
     */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Networks carry their type names, as a device reports them. */
    static void namedNetworks() {
        ConnectivityManager manager = context().getSystemService(ConnectivityManager.class);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            String name = info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
            ReflectionHelpers.setField(info, "mTypeName", name);
        }
    }

    /** The privacy pages were answered, as on any later start. */
    static void consentSaved() {
        Context c = context();
        Prefs.getOrPutBoolean(c, "AccettazionePrivacy", false, true, true);
        Prefs.getOrPutInt(c, "VersionePrivacy", 0, true, 1);
        Prefs.getOrPutInt(c, "privacyConsensoRaccolto", 0, true, 1);
    }
}
