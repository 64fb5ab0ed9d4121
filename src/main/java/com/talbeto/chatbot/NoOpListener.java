package com.talbeto.chatbot;

/**
 * App-open ad listener for callers that need no reaction to failure or dismissal.
 */
public final class NoOpListener implements AdManager.AppOpenListener {

    @Override
    public void onFailed() {
        // nothing to do
    }

    @Override
    public void onDismissed() {
        // nothing to do
    }

}
