// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): there is no messaging server here. The device token is made here, once, and deleting it
// clears it until the next getToken().
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    public String token;

    public static FirebaseMessaging getInstance() { return instance; }

    public synchronized Task<String> getToken() {
        // A random UUID, unlike the server-issued registration token from FCM.
        if (token == null) token = UUID.randomUUID().toString();
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        return Tasks.forResult(null);
    }
}
