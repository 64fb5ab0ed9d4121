/*
 * Dialog button listener that takes no action; the AlertDialog still closes after the button is
 * pressed.
 */
package com.talbeto.chatbot;

import android.content.DialogInterface;

public final class CancelButtonListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
