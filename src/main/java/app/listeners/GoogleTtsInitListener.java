package app.listeners;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.talbeto.chatbot.SpeechManager;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Init callback for the Google TTS engine; on failure it retries once with the default engine.
 */
public final class GoogleTtsInitListener implements TextToSpeech.OnInitListener {
    public final SpeechManager tts;
    public final Intent intent;
    public final AppCompatActivity activity;

    public GoogleTtsInitListener(SpeechManager tts, Intent intent, AppCompatActivity activity) {
        this.tts = tts;
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            tts.ttsEngines = tts.tts.getEngines();
            SpeechManager.setTtsLanguage(tts, activity);
        } else {
            Log.e("com.talbeto.chatbot.tts", "TTS Google engine initialization failed : " + status);
            // fall back to the default engine
            // The two-argument TextToSpeech constructor uses the platform default engine; if that
            // also fails, DefaultTtsInitListener opens the installer.
            tts.tts = new TextToSpeech(activity, new DefaultTtsInitListener(tts, intent, activity));
        }
    }
}
