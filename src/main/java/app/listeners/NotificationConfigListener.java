/*
 * Uses the result of a remote-config fetch to reschedule two local notifications. It reads a delay
 * in days for each one, converts it to seconds on the messaging object, and cancels both pending
 * notifications. It then schedules again only those with a nonzero delay.
 */
package app.listeners;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talbeto.chatbot.GMessaging;
import com.talbeto.chatbot.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class NotificationConfigListener implements OnCompleteListener<Boolean> {
    public final GMessaging messaging;
    public final FirebaseRemoteConfig remoteConfig;
    public final Context context;

    public NotificationConfigListener(GMessaging messaging, FirebaseRemoteConfig remoteConfig, Context context) {
        this.messaging = messaging;
        this.remoteConfig = remoteConfig;
        this.context = context;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        int shortDays = 0;
        int longDays = 0;
        if (task.isSuccessful()) {
            shortDays = (int) remoteConfig.getDouble("Notification_id0_delayInDays");
            longDays = (int) remoteConfig.getDouble("Notification_id1_delayInDays");
        } else {
            Log.e("com.talbeto.chatbot.not", "FCM config fetch in errore");
            // fall back to two days for the first notification only
            shortDays = 2;
        }
        // Days become seconds by multiplying by 86400, so 2 days give 172800; after a failed fetch
        // the long delay stays 0.
        messaging.shortDelaySeconds = shortDays * 24 * 60 * 60;
        messaging.longDelaySeconds = longDays * 24 * 60 * 60;
        // Both are cancelled first, so a delay that is now 0 leaves no old notification pending.
        messaging.cancelNotification(context, messaging.dailyNotificationId);
        messaging.cancelNotification(context, messaging.weeklyNotificationId);

        // The short delay uses the daily id with one tip text, and the long delay uses the weekly
        // id with another.
        if (messaging.shortDelaySeconds != 0)
            messaging.scheduleLocalNotification(context, messaging.shortDelaySeconds, messaging.dailyNotificationId, context.getString(R.string.personalizzazione_hello_titolo), context.getString(R.string.Tip_11));
        if (messaging.longDelaySeconds != 0)
            messaging.scheduleLocalNotification(context, messaging.longDelaySeconds, messaging.weeklyNotificationId, context.getString(R.string.personalizzazione_hello_titolo), context.getString(R.string.Tip_10));

    }
}
