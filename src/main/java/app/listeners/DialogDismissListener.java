package app.listeners;

import android.content.DialogInterface;

/**
 * Dialog button handler that cancels its dialog; the button index is ignored.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public DialogDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
