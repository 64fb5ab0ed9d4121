/*
 * Click handler for ordinary views that dismisses the one dialog captured at construction; the
 * exit confirmation's no button uses it, so the app keeps running.
 */
package com.talbeto.chatbot;

import android.app.AlertDialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    private final AlertDialog dialog;

    public DismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
