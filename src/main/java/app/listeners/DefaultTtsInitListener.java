/*
 * Finishes setup of the text-to-speech engine created with the platform default. On success it
 * records the available engines and sets the language through the speech manager; on failure it
 * logs the status code and asks the manager to open the engine installer.
 */
package app.listeners;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.talbeto.chatbot.SpeechManager;
import androidx.appcompat.app.AppCompatActivity;

public final class DefaultTtsInitListener implements TextToSpeech.OnInitListener {
    public final SpeechManager tts;
    public final Intent intent;
    public final AppCompatActivity activity;

    public DefaultTtsInitListener(SpeechManager tts, Intent intent, AppCompatActivity activity) {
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
            Log.e("com.talbeto.chatbot.tts", "TTS Default engine initialization failed : " + status);
            tts.openTtsInstaller(activity);
        }
    }
}
