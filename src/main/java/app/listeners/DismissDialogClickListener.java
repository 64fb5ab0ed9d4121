/*
 * Closes the rewards dialog held in MainActivity's static field, which must already be set when a
 * click arrives.
 */
package app.listeners;

import android.view.View;

import com.talbeto.chatbot.MainActivity;

public final class DismissDialogClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        MainActivity.rewardsDialog.dismiss();
    }
}
