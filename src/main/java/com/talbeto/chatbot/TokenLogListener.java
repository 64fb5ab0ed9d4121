/*
 * Logs the error when fetching the Firebase registration token fails; successful results are
 * ignored.
 */
package com.talbeto.chatbot;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TokenLogListener implements OnCompleteListener<String> {
    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.e("com.example.chatbot.not", "FCM errore in fase inizializzazione e recupero del token di registrazione", task.getException());
        }
    }
}
