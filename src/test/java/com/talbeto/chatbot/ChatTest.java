/*
 * Robolectric tests of PageChat's reply path. A sent message is answered from a saved lesson, from
 * the built-in vocabulary or from a local completions server, and otherwise the page falls back to
 * offering to be taught, a battery recharge or a video. Each test sets preferences, lessons or
 * GameConfig before openChat builds the page, because the page reads them while loading. openChat
 * then waits for progress 4, and say waits for a new bubble. The After method stops any server and
 * drops the GameConfig singleton so settings do not leak into later tests.
 */
package com.talbeto.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.chatbot.ChatResponseListener;
import app.chatbot.FlaggedText;
import app.lesson.ChatOption;
import app.lesson.LessonDatabase;
import app.listeners.GameConfig;
import com.talbeto.chatbot.model.droid.tipologieInsegnamenti;
import server.CompletionsServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private CompletionsServer server;

    @Before
    public void start() {
        // Every media source reports 500 ms of media, so sounds the page plays can be prepared and
        // started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The saved user name is used by replies that address the user; one reply below shows it
        // as stored and another in lower case.
        Prefs.getOrPutString(Host.context(), "Utente_Nome", "", true, "Ada");
        // The static type filter is reset to every type so an earlier test's choice does not carry
        // over.
        PageChat.selectedType = tipologieInsegnamenti.tutto;
    }

    @After
    public void stop() {
        if (server != null) server.stop();
        GameConfig.instance = null;
    }

    private PageChat openChat() {
        PageChat chat = Robolectric.buildActivity(PageChat.class).setup().get();
        // Waits until progress holds 4, the value these tests treat as fully loaded.
        Host.until(() -> Integer.valueOf(4).equals(chat.viewModel.progress.getValue()));
        return chat;
    }

    private String lastBubble(PageChat chat) {
        // The cast assumes the last adapter item is a FlaggedText, whose text is what the bubble
        // shows.
        FlaggedText last = (FlaggedText) chat.adapter.messages.get(chat.adapter.messages.size() - 1);
        return last.text;
    }

    private void say(PageChat chat, String text) {
        chat.inputField.setText(text);
        chat.findViewById(R.id.bttnInvia).performClick();
        // The count is taken after the click, so a bubble added during the click is already
        // counted and the wait only ends on a later one.
        int before = chat.adapter.messages.size();
        Host.until(() -> chat.adapter.messages.size() > before);
    }

    @Test
    public void answersFromATaughtLesson() {
        ChatOption lesson = new ChatOption();
        lesson.activationWords = "favourite colour";
        lesson.answer = "green";
        // A chat-type lesson, which the every-type filter set in the Before method allows to
        // answer.
        lesson.type = "chat";
        new LessonDatabase(Host.context()).insertLesson(lesson);
        PageChat chat = openChat();

        // The sentence contains both activation words, so the lesson answers.
        say(chat, "What is your favourite colour?");

        assertEquals("green", lastBubble(chat));
        // The input row is shown again once the reply is in.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.stackInput).getVisibility());
    }

    @Test
    public void aLessonOnAnAdTurnKeepsItsSoundAndEndAnimation() {
        ChatOption lesson = new ChatOption();
        lesson.activationWords = "favourite animal";
        lesson.answer = "the cat";
        lesson.sound = "suoni_animali_1";
        lesson.finalAnimation = "animazione_happy";
        new LessonDatabase(Host.context()).insertLesson(lesson);
        // An ad frequency of 1 puts this reply on an ad turn, and the lesson's sound and end
        // animation must still apply.
        GameConfig.getInstance().frequenzaAdsChat = 1;
        PageChat chat = openChat();

        say(chat, "My favourite animal?");
        // Waits for the player that the lesson's sound creates.
        Host.until(() -> chat.soundPlayer != null);

        assertEquals("the cat", lastBubble(chat));
        assertEquals("animazione_happy", chat.animationName);
    }

    @Test
    public void speaksTheReply() {
        PageChat chat = openChat();
        // the host's part: the TTS data check passes and the engine reports ready
        Intent check = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Reporting the voice data as present is what leads the page to create its engine.
        shadowOf(chat).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        TextToSpeech tts = chat.speechManager.tts;
        // Successful initialisation is reported through the shadow's stored listener, after which
        // replies can be spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        say(chat, "Thank you");

        assertEquals(lastBubble(chat), shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void answersFromTheVocabulary() {
        PageChat chat = openChat();

        say(chat, "Hello there");

        String reply = lastBubble(chat);
        // Either greeting is accepted, since the vocabulary can give either one.
        assertTrue(reply, reply.equals("Hello Ada!") || reply.equals("Hi there, nice to see you."));
        // the longer phrase wins over "how are you"
        say(chat, "How old are you?");
        assertEquals("I was built yesterday, more or less.", lastBubble(chat));
    }

    @Test
    public void asksTheRemoteApiAndDrainsTheBattery() throws Exception {
        // The local completions server starts before the page, so the remote request reaches it.
        server = new CompletionsServer(8086).start();
        // The battery is set to 50 so the drop after a remote reply can be measured.
        Prefs.getOrPutInt(Host.context(), "batteryLevel", 0, true, 50);
        PageChat chat = openChat();

        say(chat, "Tell me about the moon");

        // The server echoes the prompt together with the number of earlier messages, 0 here.
        assertEquals("You said \"Tell me about the moon\". We have exchanged 0 messages before this one.", lastBubble(chat));
        assertTrue(Prefs.getOrPutInt(Host.context(), "batteryLevel", 0, false, 0) < 50);
        // After one exchange, the view model's message history holds one entry.
        assertEquals(1, chat.viewModel.messages.size());

        // a backend that sends no usage block
        new ChatResponseListener(chat.viewModel, true).onResponse(new JSONObject("{\"choices\":[{\"message\":{\"content\":\"Hi\"}}]}"));
        // The content is still published as the response even though usage is absent.
        assertEquals("Hi", chat.viewModel.response.getValue());
    }

    @Test
    public void aFailedRemoteRequestCostsNoBattery() {
        Prefs.getOrPutInt(Host.context(), "batteryLevel", 0, true, 50);
        // No server is started here, so the remote request fails; the page falls back to the
        // teaching prompt and the battery stays at 50.
        PageChat chat = openChat();

        say(chat, "Tell me about the moon");

        assertEquals(chat.getString(R.string.PivotPageChat_EtichettaInsegnami), lastBubble(chat));
        assertEquals(50, Prefs.getOrPutInt(Host.context(), "batteryLevel", 0, false, 0));
    }

    @Test
    public void offersTeachingWhatItDidNotUnderstand() {
        // Remote replies are switched off, so an unknown phrase goes straight to the teaching
        // offer.
        GameConfig.getInstance().chatgptOnOff = 0;
        PageChat chat = openChat();

        say(chat, "Zorblax quux");

        assertEquals(chat.getString(R.string.PivotPageChat_EtichettaInsegnami), lastBubble(chat));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.stackDomanda).getVisibility());
        // Yes starts the teaching page for a result and passes the unknown phrase as
        // fraseNonCapita.
        chat.findViewById(R.id.bttnSi).performClick();
        Intent teach = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(InsegnamentiDetailsActivity.class.getName(), teach.getComponent().getClassName());
        assertEquals("Zorblax quux", teach.getStringExtra("fraseNonCapita"));
        // A cancelled result returns the page to the input row.
        shadowOf(chat).receiveResult(teach, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.stackInput).getVisibility());
    }

    @Test
    public void emptyBatteryOffersARecharge() {
        // An empty battery with 800 XP leads to the recharge offer, while with 100 XP, as in the
        // next test, the video offer appears instead.
        Prefs.getOrPutInt(Host.context(), "batteryLevel", 0, true, 0);
        Prefs.getOrPutInt(Host.context(), "puntiXP", 0, true, 800);
        PageChat chat = openChat();

        say(chat, "Tell me about the moon");
        assertEquals(chat.getString(R.string.cgpt_batteria), lastBubble(chat));
        // Yes opens PageBatteria and brings back the input row.
        chat.findViewById(R.id.bttnSi).performClick();

        assertEquals(PageBatteria.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.stackInput).getVisibility());
    }

    @Test
    public void yesToTheVideoPromptGivesTheChatBack() {
        Prefs.getOrPutInt(Host.context(), "batteryLevel", 0, true, 0);
        Prefs.getOrPutInt(Host.context(), "puntiXP", 0, true, 100);
        PageChat chat = openChat();
        say(chat, "Tell me about the moon");
        assertEquals(chat.getString(R.string.chat_proposta_video), lastBubble(chat));

        // no ad manager: consent was never collected
        chat.findViewById(R.id.bttnSi).performClick();

        assertEquals(View.VISIBLE, chat.findViewById(R.id.stackInput).getVisibility());
    }

    @Test
    public void noToARechargeAnswersWithTheUserName() {
        Prefs.getOrPutInt(Host.context(), "batteryLevel", 0, true, 0);
        Prefs.getOrPutInt(Host.context(), "puntiXP", 0, true, 800);
        PageChat chat = openChat();
        say(chat, "Tell me about the moon");

        // No replies with a short line that uses the user name in lower case, and it clears
        // batteryFlag.
        chat.findViewById(R.id.bttnNo).performClick();

        assertEquals("OK, ada", lastBubble(chat));
        assertFalse(chat.batteryFlag);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.stackInput).getVisibility());
    }

    @Test
    public void thirdTapOnTheDroidPlaysTheTouchSound() {
        // customToccoSuono is saved before the page loads. The first two taps leave mediaPlayer
        // null, and the third creates and plays it, then resets tapCount to 0.
        Prefs.getOrPutInt(Host.context(), "customToccoSuono", 0, true, 3);
        PageChat chat = openChat();
        View droid = chat.findViewById(R.id.vidDroide);

        droid.performClick();
        droid.performClick();
        assertEquals(null, chat.mediaPlayer);
        droid.performClick();

        assertNotNull(chat.mediaPlayer);
        assertTrue(chat.mediaPlayer.isPlaying());
        assertEquals(0, chat.tapCount);
    }

    @Test
    public void voiceResultFillsTheInputOnce() {
        // On-device recognition is reported as available, so the microphone button creates a
        // recognizer.
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(true);
        PageChat chat = openChat();
        chat.findViewById(R.id.bttnMicrofono).performClick();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();

        Bundle results = new Bundle();
        ArrayList<String> heard = new ArrayList<>();
        heard.add("good morning");
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, heard);
        // The first recognised string fills the input field.
        shadowOf(recognizer).triggerOnResults(results);
        assertEquals("good morning", chat.inputField.getText().toString());

        // A no-match error clears the field and shows a toast.
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("", chat.inputField.getText().toString());
        assertEquals("No match", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingABubbleShowsTheHint() {
        PageChat chat = openChat();
        say(chat, "Hello");

        // Position 0 is the first bubble, and tapping it opens the hint dialog.
        chat.listView.performItemClick(null, 0, 0);

        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(chat.getString(R.string.messaggio_click_fumetto), dialog.getMessage().toString());
    }
}
