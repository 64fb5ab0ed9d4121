/*
 * Robolectric tests that follow notifications from consent to a posted notification. Building an
 * AnalyticsTracker with consent value 0 and idling sets up messaging, creates the default channel
 * and schedules alarms. Each alarm's saved intent is then handed to BroadcastNotifications by
 * hand, which posts notification id 500. Withdrawing consent through setConsent(1) is checked to
 * clear the messaging token, remove that notification and turn analytics collection off. The
 * privacy page's save button is checked to pass the same choice to analytics and AppsFlyer.
 */
package com.talbeto.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Spinner;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import app.listeners.AnalyticsTracker;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @After
    public void forgetRemoteValues() throws Exception {
        // Clears remote values after every test, so delays set in one test cannot change the alarm
        // count another test expects.
        Host.forgetRemoteValues();
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        // Reads the alarms the shadow AlarmManager has recorded; each call sees the current list,
        // so callers re-read it after every action.
        return shadowOf(Host.context().getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    @Test
    public void consentSetsUpMessagingAndSchedulesTheDefaultNotification() {
        // Read before the tracker is built, so the expected trigger time counts from the same
        // elapsed-realtime base the scheduling uses.
        long now = SystemClock.elapsedRealtime();
        new AnalyticsTracker(Host.context(), 0);
        Host.idle();

        assertNotNull(FirebaseMessaging.getInstance().token);
        NotificationManager notifications = Host.context().getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel(Host.context().getString(R.string.default_notification_channel_id)));
        assertEquals(1, alarms().size());
        // With no remote delay set there is a single alarm two days on: 2 * 24 * 3600 * 1000 =
        // 172,800,000 ms after now.
        assertEquals(now + 2 * 24 * 3600 * 1000L, alarms().get(0).triggerAtTime);
    }

    @Test
    public void remoteDelaysScheduleBothNotifications() {
        // Set before the tracker is built so that the scheduling it starts reads both delays.
        FirebaseRemoteConfig.getInstance().setValue("Notification_id0_delayInDays", "1");
        FirebaseRemoteConfig.getInstance().setValue("Notification_id1_delayInDays", "7");
        long now = SystemClock.elapsedRealtime();
        new AnalyticsTracker(Host.context(), 0);
        Host.idle();

        assertEquals(2, alarms().size());
        // Only the 7-day alarm is matched: 7 * 24 * 3600 * 1000 = 604,800,000 ms after now; the
        // 1-day one is covered by the count of 2.
        assertTrue(alarms().stream().anyMatch(a -> a.triggerAtTime == now + 7 * 24 * 3600 * 1000L));
    }

    @Test
    public void aDueNotificationIsPostedAndOpensTheApp() {
        new AnalyticsTracker(Host.context(), 0);
        Host.idle();
        // Takes the intent saved in the first alarm's PendingIntent, the one that would be
        // broadcast when the alarm fires.
        Intent due = shadowOf(alarms().get(0).operation).getSavedIntent();

        // The receiver is called directly because the alarm never actually fires in the test.
        new BroadcastNotifications().onReceive(Host.context(), due);

        NotificationManager notifications = Host.context().getSystemService(NotificationManager.class);
        // Looks the notification up by id 500; the lookup yields null if nothing was posted under
        // it.
        Notification posted = shadowOf(notifications).getNotification(500);
        assertNotNull(posted);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        // Tapping must launch SplashScreen, which is checked through the component of the content
        // PendingIntent's saved intent.
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void withdrawnConsentResetsMessaging() {
        AnalyticsTracker tracker = new AnalyticsTracker(Host.context(), 0);
        Host.idle();
        // A notification is posted first, so the null check below proves that withdrawal removes
        // it rather than that none existed.
        new BroadcastNotifications().onReceive(Host.context(), shadowOf(alarms().get(0).operation).getSavedIntent());

        // Consent value 1 withdraws what the value 0 passed to the constructor granted.
        tracker.setConsent(1);
        Host.idle();

        assertNull(FirebaseMessaging.getInstance().token);
        NotificationManager notifications = Host.context().getSystemService(NotificationManager.class);
        assertNull(shadowOf(notifications).getNotification(500));
        // Analytics collection is switched off along with messaging.
        assertFalse(FirebaseAnalytics.getInstance(Host.context()).collectionEnabled);
    }

    @Test
    public void thePrivacyChoiceReachesAnalyticsAndAppsFlyer() {
        // Reset first, so the last assertion passes only if saving starts AppsFlyer.
        AppsFlyerLib.getInstance().started = false;
        PagePrivacy privacy = Robolectric.buildActivity(PagePrivacy.class).setup().get();
        Host.idle();
        privacy.findViewById(R.id.bttnAccettazione).performClick();
        ((Spinner) privacy.findViewById(R.id.comboTrattDatiAnalisi)).setSelection(0);
        // Waits on a condition that already holds, then samples the reset count so the assertion
        // below counts only the reset caused by saving.
        Host.until(() -> true);
        int resets = FirebaseAnalytics.getInstance(privacy).resets;

        privacy.findViewById(R.id.bttnTrattDatiSalva).performClick();

        // Read-only call, since the fourth argument is false; 0 is the stored consent for the
        // accepted analysis choice.
        assertEquals(0, Prefs.getOrPutInt(privacy, "privacyConsensoDati", 1, false, 0));
        assertTrue(FirebaseAnalytics.getInstance(privacy).collectionEnabled);
        // Saving resets analytics exactly once.
        assertEquals(resets + 1, FirebaseAnalytics.getInstance(privacy).resets);
        assertTrue(AppsFlyerLib.getInstance().started);
    }
}
