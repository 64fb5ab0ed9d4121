/*
 * Relays SpeechRecognizer events to the chat page, handling only errors and final results. The
 * callback must be a ChatPageLinker, and its firstChat page is the target. An error shows a toast
 * and empties the input; a result fills the input with the top candidate.
 */
package com.talbeto.chatbot;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.widget.Toast;

public final class VoiceRecognitionListener implements RecognitionListener {

    public final SpeechManager.RecognitionCallback callback;

    public VoiceRecognitionListener(SpeechManager.RecognitionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        // nothing to do
    }

    @Override
    public void onBeginningOfSpeech() {
        // nothing to do
    }

    @Override
    public void onRmsChanged(float v) {
        // nothing to do
    }

    @Override
    public void onBufferReceived(byte[] bytes) {
        // nothing to do
    }

    @Override
    public void onEndOfSpeech() {
        // nothing to do
    }

    @Override
    public void onError(int error) {
        if (callback != null) {
            ChatPageLinker linker = (ChatPageLinker) callback;
            // Known codes map to fixed messages. ERROR_CLIENT maps to an empty string, so no toast
            // appears for it, and any unlisted code such as ERROR_TOO_MANY_REQUESTS gets the
            // generic retry message.
            String tMess = switch (error) {
                case SpeechRecognizer.ERROR_AUDIO -> "Audio recording error";
                case SpeechRecognizer.ERROR_CLIENT -> "";
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "Insufficient permissions";
                case SpeechRecognizer.ERROR_NETWORK -> "Network error";
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "Network timeout";
                case SpeechRecognizer.ERROR_NO_MATCH -> "No match";
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> "RecognitionService busy";
                case SpeechRecognizer.ERROR_SERVER -> "error from server";
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> "No speech input";
                default -> "Didn't understand, please try again.";
            };
            if (!tMess.isEmpty()) {
                Toast.makeText(linker.firstChat, tMess, Toast.LENGTH_LONG).show();
            }
            // The input is emptied on every error, ERROR_CLIENT included.
            PageChat.setInputText(linker.firstChat, "");
        }
    }

    @Override
    public void onResults(Bundle results) {
        // get best result
        if (callback != null) {
            String sResult = "";
            PageChat page = ((ChatPageLinker) callback).firstChat;
            // The loop breaks after its first pass, so only the top-ranked candidate is kept; an
            // empty list leaves the text empty.
            for (String result : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)) {
                sResult += result;
                break;
            }
            // now on input
            if (!page.resultReceived) {
                page.resultReceived = true;
                PageChat.setInputText(page, sResult);
            }
        }
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        // nothing to do
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
        // nothing to do
    }

}
