/*
 * Keeps the splash on screen for about two seconds in the background, then decides where the app
 * goes. After the wait it counts the launch in preferences. If the stored privacy version is 1 and
 * the consent flag is non-zero, it posts a SplashRedirect on the main looper after 100 ms.
 * Otherwise it opens PagePrivacy and finishes the splash.
 */
package com.talbeto.chatbot;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

public final class SplashLoadTask extends AsyncTask {

    public final ProgressBar progressBar;
    public final SplashCallback callback;

    public interface SplashCallback {
    }

    public SplashLoadTask(ProgressBar progressBar, SplashCallback splashCallback) {
        this.progressBar = progressBar;
        this.callback = splashCallback;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        try {
            // The sleep is the only background work. An interruption just ends the wait early, and
            // the result is still 0.
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.getMessage();
        }
        return 0;
    }

    @Override
    public final void onPostExecute(Object o) {
        super.onPostExecute(o);
        // The callback must be a SplashScreen, or this cast throws ClassCastException.
        SplashScreen splashScreen = (SplashScreen) this.callback;
        // The launch counter grows by one per completed splash. The value read here plus one is
        // written back by the next call, which passes true.
        int launches = Prefs.getOrPutInt(splashScreen.activity, "numeroAvviiDataBot", 0, false, 0) + 1;
        Prefs.getOrPutInt(splashScreen.activity, "numeroAvviiDataBot", 0, true, launches);
        int privacyVersion = Prefs.getOrPutInt(splashScreen.activity, "VersionePrivacy", 0, false, 0);
        int consentCollected = Prefs.getOrPutInt(splashScreen, "privacyConsensoRaccolto", 0, false, 0);
        // Both conditions must hold. Any other privacy version, or a consent flag of 0, sends the
        // user to PagePrivacy first.
        if (privacyVersion == 1 && consentCollected != 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            int[] counter = {0};
            SplashRedirect splashRedirect = new SplashRedirect(splashScreen, counter, handler);
            splashScreen.splashHelper = splashRedirect;
            handler.postDelayed(splashRedirect, 100L);
            return;
        }
        splashScreen.startActivity(new Intent(splashScreen, PagePrivacy.class));
        splashScreen.finish();
    }

    @Override
    public final void onProgressUpdate(Object[] objects) {
        // Only the first value of the progress array sets the bar.
        Integer[] progress = (Integer[]) objects;
        super.onProgressUpdate(progress);
        this.progressBar.setProgress(progress[0]);
    }
}
