/*
 * Static helpers shared by the Robolectric tests. They reach the application context and advance
 * the paused main looper, and they wait on conditions that background threads or local servers
 * satisfy. They also preset state before an activity is built: network type names, a fresh remote
 * config and saved privacy consent. The waiting helpers run the main looper themselves, so they
 * must be called from the test thread.
 */
package com.talbeto.chatbot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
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
        // Ten-second real-time deadline. Each pass also moves the looper clock on by 100 ms, so a
        // post delayed by 300 ms runs by the third pass, however little real time has passed.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            // The deadline is checked only after the condition, so the condition always gets one
            // more check after the last idle.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // A short real sleep gives worker threads and socket I/O time between looper
                // passes.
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
            // Every network that is not Wi-Fi is named MOBILE.
            String name = info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
            // The name is written by reflection into the private field that getTypeName reports.
            ReflectionHelpers.setField(info, "mTypeName", name);
        }
    }

    /** The page last opened from this one; intents to no page (such as the TTS data check) are skipped. */
    static String opened(Activity from) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        // null when no page was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A new remote config, with no values set, for the next test. */
    static void forgetRemoteValues() throws ReflectiveOperationException {
        Field instance = FirebaseRemoteConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Sets the static field named instance to null, so the cached object is dropped.
        instance.set(null, null);
    }

    /** The privacy pages were answered, as on any later start. */
    static void consentSaved() {
        Context c = context();
        // Each call writes, because the fourth argument is true and the last argument is the value
        // saved.
        Prefs.getOrPutBoolean(c, "AccettazionePrivacy", false, true, true);
        Prefs.getOrPutInt(c, "VersionePrivacy", 0, true, 1);
        Prefs.getOrPutInt(c, "privacyConsensoRaccolto", 0, true, 1);
    }
}
