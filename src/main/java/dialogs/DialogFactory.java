/*
 * Builds a titled message dialog without showing it; its single positive button uses the platform
 * OK label, and the null listener means a tap only dismisses the dialog.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message dialog with a title and one OK button that closes it.
 */
public final class DialogFactory {
    public static AlertDialog createMessageDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
