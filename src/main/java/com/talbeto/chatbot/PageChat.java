/*
 * Chat screen activity. onCreate wires the views, speech and view model, then starts the lesson
 * seeder on the app executor; sending stays blocked until the seeder reports progress 4.
 * sendMessage shows the user's bubble and posts SendMessageTask after a one-second thinking
 * animation; that task relies on buildReply and showReply. Remote answers come back later through
 * the view model's response LiveData into onRemoteAnswer. The four prompt flags record which
 * Yes/No offer is pending, and only resetChat clears them.
 */
package com.talbeto.chatbot;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.lifecycle.ViewModelProvider;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.chat.adapter.ChatMessageAdapter;
import app.chatbot.AuthJsonRequest;
import app.chatbot.ChatErrorListener;
import app.chatbot.ChatPhrase;
import app.chatbot.ChatReply;
import app.chatbot.ChatResponseListener;
import app.chatbot.ChatViewModel;
import app.chatbot.DatabaseSeeder;
import app.chatbot.FlaggedText;
import app.lesson.ChatOption;
import app.lesson.LessonDatabase;
import app.listeners.BaseLocalizedActivity;
import app.listeners.BubbleItemClickListener;
import app.listeners.ChatButtonsClickListener;
import app.listeners.ChatScrollObserver;
import app.listeners.ChatSoundClickListener;
import app.listeners.EnterKeyListener;
import app.listeners.GameConfig;
import app.listeners.NoAnswerClickListener;
import app.listeners.PlaySoundTask;
import app.listeners.SendMessageClickListener;
import app.listeners.SendMessageTask;
import com.talbeto.chatbot.model.droid.CaricaModuli;
import com.talbeto.chatbot.model.droid.Utility;
import com.talbeto.chatbot.model.droid.Vocabolario;
import com.talbeto.chatbot.model.droid.tipologieInsegnamenti;

/**
 * The chat with the droid. A sentence is answered, first match wins, by a taught lesson, by the
 * built-in vocabulary, by the remote completions API (while the battery lasts), or else with the
 * offer to teach it. Yes/No prompts replace the input row while one is pending.
 */
public class PageChat extends BaseLocalizedActivity {

    /** The lesson type the chat answers from; the lessons page sets it too. */
    public static tipologieInsegnamenti selectedType = tipologieInsegnamenti.tutto;

    /**
     * SpeakDoneCallback extends SpeechManager.SpeakCallback, so speak can hand the speech manager
     * a lambda that implements onSpeakDone.
     */
    public interface SpeechHandler {
        interface SpeakDoneCallback extends SpeechManager.SpeakCallback {
            void onSpeakDone();
        }
    }

    /**
     * context and chatActivity both point to this activity, for helpers that hold a reference to
     * the page.
     */
    public Context context;
    public PageChat chatActivity;
    public ListView listView;
    public ChatMessageAdapter adapter;
    public EditText inputField;
    /**
     * The first four flags mark which Yes/No offer is pending. showReply checks them, and only
     * resetChat clears them.
     */
    public boolean batteryFlag, personalizationFlag, teachFlag, rewardFlag, adFlag;
    /**
     * Set back to 0 by both resetChat and refresh.
     */
    public int pendingAction = 0;
    /**
     * Every phrase the user sends is appended here; nothing in this class removes entries.
     */
    public final List<ChatPhrase> chatHistory = new ArrayList<>();
    public int tapCount = 0;
    public MediaPlayer mediaPlayer;
    public MediaPlayer soundPlayer;
    /**
     * soundName and animationName carry the sound and end animation from speak's callback to
     * PlaySoundTask. Each speak overwrites them.
     */
    public String soundName;
    public String animationName;
    public String userName;
    /**
     * Cleared before each listening session starts.
     */
    public boolean resultReceived;
    public String culture;
    /**
     * Counts replies shown: the personalization offer fires when it equals
     * modelliPropostaDopoRisposte, and ads show on its multiples.
     */
    public int replies = 0;

    public SpeechManager speechManager;
    public ChatViewModel viewModel;
    public LessonDatabase lessonDb;
    public RequestQueue requestQueue;
    /**
     * Main-looper handler, used both for the delayed reply task and to bring speech callbacks back
     * to the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public VideoView droidView;
    public ProgressBar progressBar;
    public View inputRow;
    public View promptRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_chat);
        context = this;
        chatActivity = this;
        // The user name and culture are read once here, with en as the default culture.
        userName = Prefs.getOrPutString(this, "Utente_Nome", "", false, "");
        culture = Prefs.getOrPutString(this, "IDCultura", "en", false, "");

        listView = findViewById(R.id.lstChat);
        adapter = new ChatMessageAdapter(this);
        listView.setAdapter(adapter);
        adapter.registerDataSetObserver(new ChatScrollObserver(this));
        listView.setOnItemClickListener(new BubbleItemClickListener(this));
        inputField = findViewById(R.id.txtMessaggio);
        inputField.setOnKeyListener(new EnterKeyListener(this));
        findViewById(R.id.bttnInvia).setOnClickListener(new SendMessageClickListener(this));
        findViewById(R.id.bttnMicrofono).setOnClickListener(v -> startListening());
        findViewById(R.id.bttnSi).setOnClickListener(new ChatButtonsClickListener(this));
        findViewById(R.id.bttnNo).setOnClickListener(new NoAnswerClickListener(this));
        droidView = findViewById(R.id.vidDroide);
        droidView.setOnClickListener(new ChatSoundClickListener(this));
        progressBar = findViewById(R.id.progressChat);
        inputRow = findViewById(R.id.stackInput);
        promptRow = findViewById(R.id.stackDomanda);

        lessonDb = new LessonDatabase(this);
        requestQueue = Volley.newRequestQueue(this);
        speechManager = new SpeechManager(this);
        speechManager.installTtsData(this, true);
        speechManager.setupRecognizer(this);
        // Voice input is optional: with no recognizer the listener is not attached and
        // startListening returns early.
        if (speechManager.recognizer != null) {
            speechManager.recognizer.setRecognitionListener(new VoiceRecognitionListener(new ChatPageLinker(this, this)));
        }

        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        // Any progress step below 4 counts as still loading, matching the guard in sendMessage.
        viewModel.progress.observe(this, step -> setLoading(step < 4));
        // Remote answers are delivered through the response LiveData, so they reach onRemoteAnswer
        // on the main thread. The seeder runs on the application executor, off the main thread.
        viewModel.response.observe(this, this::onRemoteAnswer);
        ((MyApplication) getApplication()).executor.execute(new DatabaseSeeder(viewModel, getApplicationContext(), culture));

        // The screen starts with the input row visible and the droid in its neutral animation.
        showPrompt(false);
        playAnimation("animazione_neutral");
    }

    /**
     * Blank text, or a seeder that has not yet reached step 4, is ignored silently. For example,
     * while progress is 3 a typed sentence stays in the field.
     */
    public static void sendMessage(PageChat chat, String text) {
        Integer step = chat.viewModel.progress.getValue();
        if (text.trim().isEmpty() || step == null || step < 4) {
            return;
        }
        // The user's bubble appears and the field clears at once; the reply follows after the
        // delay.
        chat.addBubble(false, text);
        chat.inputField.setText("");
        ChatPhrase phrase = new ChatPhrase(text, chat);
        chat.chatHistory.add(phrase);
        // The lesson lookup uses the cleaned text and the current selectedType, before the
        // thinking delay starts.
        ChatOption lesson = chat.lessonDb.pickRandomLesson(phrase.match, selectedType);
        chat.playAnimation("animazione_thinking");
        // SendMessageTask runs after 1000 ms on the main handler, so the thinking animation plays
        // at least that long.
        chat.handler.postDelayed(new SendMessageTask(chat, phrase, lesson, text, false), 1000);
    }

    public static void setInputText(PageChat chat, String text) {
        chat.inputField.setText(text);
    }

    /** Returns the reply, or null while the remote API answers (onRemoteAnswer shows it). */
    public ChatReply buildReply(ChatPhrase phrase, ChatOption lesson, String text, boolean flag) {
        // A lesson's answers are separated by "; ", and one is chosen at random. For example, "Hi;
        // Hello" gives either Hi or Hello, while an answer without that separator is returned
        // whole.
        if (lesson.id != -1) {
            String[] answers = lesson.answer.split("; ");
            return new ChatReply(answers[new Random().nextInt(answers.length)], lesson.initialAnimation, lesson.finalAnimation, lesson.sound);
        }
        // An empty subject means the vocabulary has no match for the cleaned phrase.
        String subject = CaricaModuli.getSoggettoDialogo(phrase.match, culture, this);
        if (!subject.isEmpty()) {
            return new ChatReply(Vocabolario.getRispostaDialogo(subject, culture, this), null, null, null);
        }
        GameConfig config = GameConfig.getInstance();
        // A chatgptOnOff of 0 skips remote answers entirely and goes straight to the teach offer.
        if (config.chatgptOnOff == 0) {
            return promptTeach();
        }
        // The battery level defaults to 0 when none is stored, so a first remote question hits the
        // empty-battery branch.
        int battery = Prefs.getOrPutInt(this, "batteryLevel", 0, false, 0);
        if (battery <= 0) {
            int xp = Prefs.getOrPutInt(this, "puntiXP", 0, false, 0);
            // With an empty battery, enough XP leads to the recharge offer, and otherwise to the
            // video offer. For example, with a cost of 30, 50 XP gives the recharge prompt and 20
            // XP gives the video prompt.
            if (xp >= config.batteriaCostoRicarica) {
                batteryFlag = true;
                return new ChatReply(getString(R.string.cgpt_batteria), null, null, null);
            }
            rewardFlag = true;
            return new ChatReply(getString(R.string.chat_proposta_video), null, null, null);
        }
        // The reply arrives asynchronously, so null here tells showReply to do nothing for now.
        askRemote(text, config);
        return null;
    }

    /**
     * Sets teachFlag so the Yes/No row appears when showReply shows this text.
     */
    private ChatReply promptTeach() {
        teachFlag = true;
        return new ChatReply(getString(R.string.PivotPageChat_EtichettaInsegnami), null, null, null);
    }

    /** Posts the sentence with the last exchanges as history, in the chat-completions shape. */
    private void askRemote(String text, GameConfig config) {
        JSONObject body = new JSONObject();
        try {
            JSONArray messages = new JSONArray();
            List<ChatViewModel.ChatMessage> done = viewModel.messages;
            // Sends at most chatgptMaxCronologiaChat past exchanges, each as a user/assistant
            // pair. For example, with 10 stored exchanges and a limit of 3, i runs from 7 to 9,
            // giving six messages plus the new one. Math.max keeps the start at 0 when fewer are
            // stored.
            for (int i = Math.max(0, done.size() - config.chatgptMaxCronologiaChat); i < done.size(); i++) {
                messages.put(new JSONObject().put("role", "user").put("content", done.get(i).prompt));
                messages.put(new JSONObject().put("role", "assistant").put("content", done.get(i).reply));
            }
            messages.put(new JSONObject().put("role", "user").put("content", text));
            body.put("model", viewModel.modelName);
            body.put("messages", messages);
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        // Records the prompt awaiting a reply before the request is queued.
        viewModel.pendingRequest = new ChatViewModel.ChatMessage(text);
        setLoading(true);
        requestQueue.add(new AuthJsonRequest(getString(R.string.chat_api_url), body,
                new ChatResponseListener(viewModel, true), new ChatErrorListener(viewModel)));
    }

    /**
     * A null value is skipped. An empty answer counts as a failed request: it costs no battery and
     * turns into the teach offer.
     */
    private void onRemoteAnswer(String answer) {
        if (answer == null) {
            return;
        }
        setLoading(false);
        if (!answer.isEmpty()) {
            // The battery drains for a remote reply that arrived, not for a failed request.
            GameConfig config = GameConfig.getInstance();
            int battery = Prefs.getOrPutInt(this, "batteryLevel", 0, false, 0);
            // The drain is drawn by Utility.getNumero from the configured minimum and maximum.
            int drain = Utility.getNumero(config.batteriaConsumoMin, config.batteriaConsumoMax);
            // Clamped at 0: a level of 3 with a drain of 5 is stored as 0, never negative.
            Prefs.getOrPutInt(this, "batteryLevel", 0, true, Math.max(0, battery - drain));
        }
        showReply(answer.isEmpty() ? promptTeach() : new ChatReply(answer, null, null, null));
    }

    /**
     * Null means a remote answer is still pending, so nothing is shown or counted.
     */
    public void showReply(ChatReply reply) {
        if (reply == null) {
            return;
        }
        // Incremented before the checks, so the first reply counts as 1.
        replies++;
        GameConfig config = GameConfig.getInstance();
        // The model offer is appended exactly once, when the count equals the configured value and
        // no other offer is pending. With a setting of 5, it rides on the fifth reply.
        if (!teachFlag && !batteryFlag && !rewardFlag && replies == config.modelliPropostaDopoRisposte) {
            personalizationFlag = true;
            reply = new ChatReply(reply.text + "\n" + getString(R.string.chat_proposta_modello), reply.initialAnimation, reply.finalAnimation, reply.sound);
        }
        // Any pending offer swaps the input row for the Yes/No row before the reply is spoken.
        if (teachFlag || batteryFlag || rewardFlag || personalizationFlag) {
            showPrompt(true);
        }
        playAnimation(reply.initialAnimation != null ? reply.initialAnimation : "animazione_talking");
        // With frequenzaAdsChat at 4, replies 4, 8, 12 and so on first show an interstitial, and
        // the bubble and speech are handed to PageChatCourseListener. A value of 0 disables this
        // path.
        if (config.frequenzaAdsChat > 0 && replies % config.frequenzaAdsChat == 0) {
            new PageChatTask(this, reply).show();
            return;
        }
        addBubble(true, reply.text);
        speak(reply.text, reply.sound, reply.finalAnimation);
    }

    /** Shows the interstitial, then the reply it held back (PageChatCourseListener). */
    public static final class PageChatTask {
        /**
         * The page and the held-back reply are kept until the interstitial finishes.
         */
        public final PageChat page;
        public final ChatReply reply;

        public PageChatTask(PageChat page, ChatReply reply) {
            this.page = page;
            this.reply = reply;
        }

        /**
         * Only the reply text goes to PageChatCourseListener.
         */
        public void show() {
            ((MyApplication) page.getApplication()).showInterstitialAd(page, new PageChatCourseListener(this, reply.text));
        }
    }

    public void addBubble(boolean fromBot, String text) {
        // FlaggedText's flag marks the user's bubbles.
        adapter.messages.add(new FlaggedText(!fromBot, text));
        // Notifying the adapter also fires ChatScrollObserver.
        adapter.notifyDataSetChanged();
    }

    /**
     * Speaks the text with no follow-up sound or end animation.
     */
    public void sendText(String text) {
        speak(text, null, null);
    }

    /** Speaks, then plays the sound and the end animation (PlaySoundTask). */
    public void speak(String text, String sound, String finalAnimation) {
        // The callback stores the sound and end animation in fields, then posts PlaySoundTask
        // through the main handler, so it runs on the UI thread whichever thread ends the speech.
        speechManager.speak(text, (SpeechHandler.SpeakDoneCallback) () -> {
            soundName = sound;
            animationName = finalAnimation;
            handler.post(new PlaySoundTask(this));
        });
    }

    public void stopSpeech() {
        speechManager.stopSpeaking(false);
    }

    /**
     * The model defaults to 1. For example, model 2 with animazione_thinking loads
     * raw/model_2_animazione_thinking over the model_2 drawable. When no such raw resource exists,
     * the id is 0 and the current video keeps playing.
     */
    public void playAnimation(String name) {
        int model = Prefs.getOrPutInt(this, "modelloImmagineBot", 1, false, 0);
        droidView.setBackgroundResource(Utility.getDrawableDaChiaveRisorsaFile("model_" + model, this));
        int video = Utility.getSuonoDaChiaveRisorsaFile("model_" + model + "_" + name, this);
        if (video != 0) {
            // Every animation loops until the next playAnimation call replaces the video.
            droidView.setOnPreparedListener(mp -> mp.setLooping(true));
            // Returning true marks the error as handled, so VideoView shows no error dialog and
            // the background image stays visible.
            droidView.setOnErrorListener((mp, what, extra) -> true);
            droidView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/" + "model_" + model + "_" + name));
            droidView.start();
        }
    }

    /** true: a Yes/No prompt replaces the input row; false: back to the input row. */
    public void showPrompt(boolean prompt) {
        // The two rows are always set to opposite visibility, so exactly one of them shows.
        promptRow.setVisibility(prompt ? View.VISIBLE : View.GONE);
        inputRow.setVisibility(prompt ? View.GONE : View.VISIBLE);
    }

    /**
     * Clears every offer flag and pendingAction, but leaves the prompt row's visibility as it is.
     */
    public void resetChat() {
        batteryFlag = personalizationFlag = teachFlag = rewardFlag = adFlag = false;
        pendingAction = 0;
        inputField.setText("");
        playAnimation("animazione_neutral");
    }

    /**
     * Returns to the input row without clearing the offer flags.
     */
    public void refresh() {
        pendingAction = 0;
        showPrompt(false);
    }

    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Without a recognizer the microphone button does nothing.
     */
    private void startListening() {
        if (speechManager.recognizer == null) {
            return;
        }
        // Reset before listening, so a result from this session can be told apart from an earlier
        // one.
        resultReceived = false;
        speechManager.recognizer.startListening(speechManager.recognizerIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 brings back the input row, whatever the result code.
        if (requestCode == 0) {
            showPrompt(false);
        }
    }
}
