/*
 * Firebase messaging service that also schedules local reminder notifications through
 * AlarmManager. setupMessaging runs only when the receiveNotifications preference is on and the
 * default id is passed: it logs token retrieval failures, creates the notification channel on
 * Android O and later, then fetches Remote Config asynchronously and hands the result to
 * NotificationConfigListener along with this instance and the context. scheduleLocalNotification
 * builds a notification that opens SplashScreen and arms an alarm that delivers it to
 * BroadcastNotifications after a delay. resetMessaging deletes the token and dismisses
 * notifications shown under the daily and weekly ids. The constructor publishes each new instance
 * in a static field.
 */
package com.talbeto.chatbot;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.listeners.NotificationConfigListener;

public class GMessaging extends FirebaseMessagingService {
    /**
     * Holds the most recently constructed service; stays null until one is created.
     */
    public static GMessaging instance = null;

    /**
     * Fixed ids that resetMessaging dismisses; as notification and request-code ids they must
     * differ so the two reminders don't replace each other.
     */
    public int dailyNotificationId = 500;
    public int weeklyNotificationId = 501;
    /**
     * Two days in seconds: 2 * 24 * 60 * 60 = 172,800.
     */
    public int shortDelaySeconds = 2 * 24 * 60 * 60;
    /**
     * Five days in seconds: 5 * 24 * 60 * 60 = 432,000.
     */
    public int longDelaySeconds = 5 * 24 * 60 * 60;

    public GMessaging() {
        super();
        FirebaseMessaging.getInstance();
        instance = this;
    }

    public void setupMessaging(Context context, int notificationId){
        Boolean receiveNotifications = Prefs.getOrPutBoolean(context, "receiveNotifications", true, false, true);

        // Only when notifications are enabled and the default id is passed
        boolean shouldScheduleDaily = receiveNotifications && (notificationId == BroadcastNotifications.defaultNotificationId);

        // For example, notificationId 0 with notifications enabled schedules everything below,
        // while an id of 500 does nothing.
        if (shouldScheduleDaily) {
            // Recupera il token di registrazione
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenLogListener());

            // Notification channels exist only from API 26; creating a channel whose id already
            // exists does not duplicate it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = context.getString(R.string.default_notification_channel_id);
                String channelName = "RoboBot channel";
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("Channel specific actions for the game");
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            FirebaseRemoteConfig client = FirebaseRemoteConfig.getInstance();
            // Remote Config fetches are throttled to at most once per hour and give up after two
            // seconds.
            client.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600L).setFetchTimeoutInSeconds(2L).build());

            // fetchAndActivate completes asynchronously, so this method returns before the
            // listener runs.
            client.fetchAndActivate().addOnCompleteListener(new NotificationConfigListener(this, client, context));
        }
    }

    public void cancelNotification(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    public void scheduleLocalNotification(Context context, long delaySeconds, int id, String title, String content) {
        // Tapping the notification opens SplashScreen; CLEAR_TOP finishes any activities above an
        // existing SplashScreen in the task.
        Intent intent = new Intent(context, SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent activity;
        // From Android 12 every PendingIntent must declare its mutability explicitly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            // Using id as the request code keeps PendingIntents distinct per id, and
            // FLAG_CANCEL_CURRENT cancels an earlier one with the same id before creating the new
            // one.
            activity = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        else {
            activity = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        String channelId = context.getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationBuilder.setSmallIcon(R.drawable.baseline_stars_24);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setContentIntent(activity);
        notificationBuilder.setAutoCancel(true);
        Notification localNotification = notificationBuilder
                .build();

        // The finished Notification travels as a parcelable extra, so BroadcastNotifications can
        // post it without rebuilding it.
        Intent notificationIntent = new Intent(context, BroadcastNotifications.class);
        notificationIntent.putExtra("notification_id", id);
        notificationIntent.putExtra("notification", localNotification);

        PendingIntent broadcast;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            broadcast = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        else {
            broadcast = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        // Elapsed realtime counts from boot, including sleep, so clock changes don't shift the
        // alarm; with longDelaySeconds the trigger lies 432,000 × 1000 = 432,000,000 ms ahead,
        // computed in long arithmetic.
        long timeDelay = SystemClock.elapsedRealtime() + delaySeconds * 1000;

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set() is inexact, so the system may defer delivery; the WAKEUP type wakes the device
        // when it fires.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeDelay, broadcast);
    }

    public void resetMessaging(Context context){
        // Elimina il token di registrazione
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(new DeleteTokenListener());

        // Removes only notifications already on screen under these ids.
        cancelNotification(context, dailyNotificationId);
        cancelNotification(context, weeklyNotificationId);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        if (remoteMessage.getData().size() > 0) {
            remoteMessage.getData().toString();
            remoteMessage.getData();
        }
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
        }
    }

    @Override
    public void onNewToken(String token) {
    }
}
