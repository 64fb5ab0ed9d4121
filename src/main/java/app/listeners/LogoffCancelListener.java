/*
 * Dialog button handler that cancels the dialog it was clicked in, whatever button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

public final class LogoffCancelListener implements DialogInterface.OnClickListener {
    public LogoffCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }

}
