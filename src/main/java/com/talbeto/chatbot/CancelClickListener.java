/*
 * Dialog button handler that cancels whichever dialog it is attached to; the rating dialog's
 * negative button uses it.
 */
package com.talbeto.chatbot;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
