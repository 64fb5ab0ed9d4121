package com.talbeto.chatbot;

import androidx.lifecycle.d;

/**
 * Registered on the process lifecycle in MyApplication, so onStart fires whenever the whole app
 * returns to the foreground.
 */
public class AppLifecycleListener implements d {

    public final MyApplication app;

    public AppLifecycleListener(MyApplication app) { this.app = app; }

    @Override
    public void b() {

    }

    @Override
    public void onStart() {
        app.showStartupAd (new NoOpListener());
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
