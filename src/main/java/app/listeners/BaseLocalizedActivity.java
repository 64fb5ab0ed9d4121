/*
 * Base for activities that follow the saved language choice. attachBaseContext wraps the base
 * context in the saved locale before the activity uses it, and configuration changes reapply that
 * locale. onCreate registers the activity as the application's current one.
 */
package app.listeners;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.talbeto.chatbot.MyApplication;

public abstract class BaseLocalizedActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).currentActivity = this;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The returned context is discarded here, so this call only re-saves the preference and
        // resets the default Locale.
        LocaleHelper.applySavedLanguage(this);
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }
}
