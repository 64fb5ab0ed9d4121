/*
 * Cancels its dialog when clicked, whatever button fired; PageAccount uses it for the log-in
 * prompt's No button.
 */
package com.talbeto.chatbot;

import android.content.DialogInterface;

public final class LogInCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
