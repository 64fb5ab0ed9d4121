package com.talbeto.chatbot;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class DeleteTokenListener implements OnCompleteListener<Void> {
    @Override
    public void onComplete(Task<Void> taskToken) {
        // Receives the result of the token deletion started in resetMessaging. Neither outcome
        // triggers further work.
        if (taskToken.isSuccessful()) {
            // Token deleted successfully.
        } else {
            // Unable to delete the token.
        }
    }
}
