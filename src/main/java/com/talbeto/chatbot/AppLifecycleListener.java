/*
 * Observes the whole process's lifecycle for MyApplication and asks it to show the startup ad when
 * the process comes to the foreground; the other callbacks do nothing.
 */
package com.talbeto.chatbot;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class AppLifecycleListener implements DefaultLifecycleObserver {

    public final MyApplication app;

    public AppLifecycleListener(MyApplication app) { this.app = app; }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // The process-level onStart runs each time the app returns from the background, not once
        // per activity.
        app.showStartupAd (new NoOpListener());
    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {

    }
}
