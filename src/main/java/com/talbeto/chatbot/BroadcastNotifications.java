/*
 * Receives the alarm broadcast armed by GMessaging.scheduleLocalNotification and posts the
 * prebuilt Notification carried in the intent, under the id the intent also carries.
 */
package com.talbeto.chatbot;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
Riceve l'allarme programmato e mostra la notifica contenuta nell'intent.
 */
public class BroadcastNotifications extends BroadcastReceiver {
    /**
     * Used when the intent has no notification_id; setupMessaging also treats this value as the
     * only id that triggers scheduling.
     */
    public static final int defaultNotificationId = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra("notification");
        int id = intent.getIntExtra("notification_id", defaultNotificationId);
        // Posting again with an id already shown replaces that notification.
        notificationManager.notify(id, notification);
    }

}
