/*
 * Runnable that ends the splash: when run, it starts the home activity with the splash as context
 * and then finishes the splash, so back navigation cannot return to it.
 */
package com.talbeto.chatbot;

import android.content.Intent;
import android.os.Handler;

/**
 * The splash's exit once privacy consent was collected: opens the home screen and closes the
 * splash.
 */
public final class SplashRedirect implements Runnable {
    public final SplashScreen splash;
    public final int[] counter;
    public final Handler handler;

    public SplashRedirect(SplashScreen splash, int[] counter, Handler handler) {
        this.splash = splash;
        this.counter = counter;
        this.handler = handler;
    }

    @Override
    public void run() {
        splash.startActivity(new Intent(splash, MainActivity.class));
        splash.finish();
    }
}
