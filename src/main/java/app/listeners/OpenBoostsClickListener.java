/*
 * Closes the rewards dialog held in MainActivity's static field and then starts the boosts page;
 * that static dialog must already exist when the button is tapped.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.talbeto.chatbot.MainActivity;
import com.talbeto.chatbot.PagePotenziamenti;

public final class OpenBoostsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenBoostsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.rewardsDialog.dismiss();
        this.activity.startActivity(new Intent(this.activity.self, PagePotenziamenti.class));
    }
}
