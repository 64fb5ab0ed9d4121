/*
 * Wraps Android text-to-speech and speech recognition for one activity. The constructor builds no
 * TTS engine: installTtsData launches the voice-data check, and a passing result creates a
 * TextToSpeech with the Google engine or the default one, handing its init to a listener that
 * receives this manager. speak and stopSpeaking share currentCallback, which holds the callback of
 * the utterance now playing, so a stop can still signal completion. setupRecognizer picks a
 * SpeechRecognizer by falling back through several sources, then builds the intent used to start
 * listening.
 */
package com.talbeto.chatbot;

import androidx.appcompat.app.AppCompatActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.listeners.DefaultTtsInitListener;
import app.listeners.GoogleTtsInitListener;
import app.listeners.LocaleHelper;

public final class SpeechManager {
    /**
     * True when the saved engineTTS preference equals the string Google TTS. That string is also
     * the default, so a fresh install prefers the Google engine.
     */
    public boolean useGoogleTts;
    public TextToSpeech tts;
    public Intent recognizerIntent;
    public List<TextToSpeech.EngineInfo> ttsEngines;
    public SpeechRecognizer recognizer;
    /**
     * Set when an utterance starts and cleared on done, error or stop, so at most one pending
     * completion callback is held.
     */
    public SpeakCallback currentCallback;

    public SpeechManager(AppCompatActivity activity) {
        useGoogleTts = Prefs.getOrPutString(activity, "engineTTS", "Google TTS", false, "").equals("Google TTS");
        tts = null;
        recognizer = null;
        currentCallback = null;
    }

    // switches the TTS engine to the app language when the engine supports it
    public static void setTtsLanguage(SpeechManager manager, AppCompatActivity activity) {
        String languageCode = LocaleHelper.getLanguageCode(activity);
        Locale locale = new Locale(languageCode);
        // Only an exact LANG_AVAILABLE result switches the engine. For example, with language code
        // de, a LANG_MISSING_DATA or LANG_NOT_SUPPORTED answer leaves the current language in
        // place. tts must be non-null before this is called.
        if (manager.tts.isLanguageAvailable(locale) == TextToSpeech.LANG_AVAILABLE) {
            manager.tts.setLanguage(locale);
        }
    }

    public void speak(String text, SpeakCallback callback) {
        // With no engine yet, the callback is still posted to the main thread, so the caller goes
        // on as if speech had finished.
        if (tts == null) {
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(callback));
            return;
        }
        // The progress listener is replaced on every call, so only the latest callback can be
        // reached; QUEUE_FLUSH below also drops any earlier queued utterance.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                // The callback is recorded when audio starts rather than before speaking, so
                // stopSpeaking only fires a callback for speech that actually began.
                currentCallback = callback;
            }

            @Override
            public void onDone(String utteranceId) {
                currentCallback = null;
                if (callback != null) {
                    // SpeakCallback declares no method, so the callback is cast to
                    // SpeakDoneCallback; passing any other implementation throws
                    // ClassCastException here.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ((PageChat.SpeechHandler.SpeakDoneCallback) callback).onSpeakDone();
                        }
                    });
                }
            }

            @Override
            public void onError(String utteranceId) {
                Log.e("com.example.chatbot.tts", "TTS error uterance play for " + utteranceId);
                currentCallback = null;
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ((PageChat.SpeechHandler.SpeakDoneCallback) callback).onSpeakDone();
                        }
                    });
                }
            }
        });
        // Both paths supply an utterance id because UtteranceProgressListener events are only
        // delivered for utterances that carry one. The pre-Lollipop API takes the id in a
        // parameter map.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            HashMap<String, String> myHashAlarm = new HashMap<String, String>();
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "before lollipop");
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "after lollipop");
        }
    }

    public void stopSpeaking(final boolean callCallback) {
        // Nothing happens when no engine exists or nothing is playing, so an idle engine fires no
        // callback.
        if (tts == null || !tts.isSpeaking()) {
            return;
        }
        // With callCallback true, the callback is cleared at once and runs on the main thread. With
        // false, it is dropped at once and never runs.
        if (callCallback) {
            if (currentCallback != null) {
                final SpeakCallback stopped = currentCallback;
                currentCallback = null;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((PageChat.SpeechHandler.SpeakDoneCallback) stopped).onSpeakDone();
                    }
                });
            }
        } else {
            currentCallback = null;
        }
        tts.stop();
    }

    /**
     * Tries three routes in order: the voice-data check limited to the Google TTS package, the
     * same check on any engine, then the installer. A failure at one step moves on to the next,
     * and a failure of the last is only logged.
     */
    public void installTtsData(AppCompatActivity activity, boolean startTts) {
        Intent installTts = new Intent();
        installTts.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        installTts.setPackage("com.google.android.tts");
        try {
            // A fresh launcher is registered for each attempt, so the retry below registers a
            // second one.
            ActivityResultLauncher<Intent> ttsLauncher = registerActivityLauncher(activity, startTts);
            ttsLauncher.launch(installTts, null);
        } catch (Exception ex) {
            installTts.setPackage(null);
            try {
                ActivityResultLauncher<Intent> ttsLauncher = registerActivityLauncher(activity, startTts);
                ttsLauncher.launch(installTts, null);
            } catch (Exception ex2) {
                try {
                    openTtsInstaller(activity);
                } catch (Exception ex3) {
                    Log.e("com.example.chatbot.tts", "TTS exception on installTTSData");
                }
            }
        }
    }

    /**
     * Each call registers a new launcher. Registering throws once the activity is started.
     */
    public ActivityResultLauncher<Intent> registerActivityLauncher(AppCompatActivity activity, boolean startTts) {
        return activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult resultActivity) {
                // CHECK_VOICE_DATA_PASS means voice data is present; any other result sends the
                // user to install it.
                if (resultActivity.getResultCode() == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                    PackageManager packageManager = activity.getPackageManager();
                    boolean hasGoogleTts = true;
                    try {
                        // getPackageInfo throws NameNotFoundException when the Google TTS package
                        // is not installed, and that clears the flag.
                        packageManager.getPackageInfo("com.google.android.tts", 0);
                    } catch (PackageManager.NameNotFoundException ex) {
                        hasGoogleTts = false;
                    }
                    // When startTts is false, a passing check builds no engine.
                    if (startTts) {
                        // The Google engine is used only when it is both installed and preferred;
                        // otherwise the system default engine is built. Either init listener
                        // receives the check's result data.
                        if (hasGoogleTts && useGoogleTts) {
                            tts = new TextToSpeech(activity, new GoogleTtsInitListener(SpeechManager.this, resultActivity.getData(), activity), "com.google.android.tts");
                        } else {
                            tts = new TextToSpeech(activity, new DefaultTtsInitListener(SpeechManager.this, resultActivity.getData(), activity));
                        }
                    }
                } else {
                    openTtsInstaller(activity);
                }
            }
        });
    }

    public void openTtsInstaller(AppCompatActivity activity) {
        Intent installIntent = new Intent();
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setPackage("com.google.android.tts");
        installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        try {
            activity.startActivity(installIntent);
        } catch (Exception ex) {
            Log.e("com.example.chatbot.tts", "TTS exception on ACTION_INSTALL_TTS_DATA");
            // If no activity handles the install action, the Google Play listing of the Google TTS
            // package is opened instead.
            Intent marketTts = new Intent(Intent.ACTION_VIEW);
            marketTts.setData(Uri.parse("market://details?id=com.google.android.tts"));
            try {
                activity.startActivity(marketTts);
            } catch (Exception ignored) {
                Log.e("com.example.chatbot.tts", "error launchin TTS activity");
            }
        }
    }

    public void setupRecognizer(AppCompatActivity activity) {
        // The recognizer is chosen by falling through: the default recognition service, then
        // on-device recognition on Android 12 and later, then a named Google component found
        // below.
        if (SpeechRecognizer.isRecognitionAvailable(activity)) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && SpeechRecognizer.isOnDeviceRecognitionAvailable(activity)) {
            recognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(activity);
        }

        if (recognizer == null) {
            ResolveInfo googleRecognitionService;
            PackageManager packageManager = activity.getPackageManager();
            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            boolean bStarActivity = false;
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            // No activity handles the recognize-speech action, so the store page of the Google
            // search app is opened and recognizer stays null.
            if (activities.size() == 0) {
                Log.e("com.example.chatbot.tts", "TTS recognizer engine not available");
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox"));
                try {
                    activity.startActivity(intent);
                } catch (Exception ex) {
                    Log.e("com.example.chatbot.tts", "TTS recognizer activity cannot start " + ex);
                }
            } else {
                for (int i = 0; i < activities.size(); i++) {
                    googleRecognitionService = activities.get(i);
                    // One matching activity whose task affinity contains the voicesearch package
                    // name is enough to bind the recognizer to the Google recognition service
                    // component.
                    if (googleRecognitionService.activityInfo.taskAffinity.contains("com.google.android.voicesearch")) {
                        bStarActivity = true;
                        break;
                    }
                }
                if (bStarActivity) {
                    recognizer = SpeechRecognizer.createSpeechRecognizer(activity, ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService"));
                }
            }
        }

        // The recognizer intent is built even when recognizer is still null. It asks for free-form
        // speech in the app language and at most one result.
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        String lang_pref = LocaleHelper.getLanguageCode(activity);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, lang_pref);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, activity.getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
    }

    /**
     * Declares no methods. Callers cast it to PageChat.SpeechHandler.SpeakDoneCallback, so each
     * callback passed to speak must implement that type.
     */
    public interface SpeakCallback {
    }

    public interface RecognitionCallback {
    }

    /**
     * Posts a completion callback to the main thread when no engine can speak; the action must be
     * a SpeakDoneCallback.
     */
    public static final class CallbackRunnable implements Runnable {

        public final SpeakCallback action;

        public CallbackRunnable(SpeakCallback action) {
            this.action = action;
        }

        @Override
        public void run() {
            ((PageChat.SpeechHandler.SpeakDoneCallback) action).onSpeakDone();
        }

    }

}
