/*
 * Tests for lessons. LessonDatabase matching is covered by exact phrase, by all activation words
 * and by type filter, and PageInsegnamenti by its list, type spinner, long-press deletion,
 * rewarded video and back navigation. InsegnamentiDetailsActivity is covered too: it normalises a
 * taught phrase, adds up the XP of the chosen animations and sounds, and charges that total when
 * the lesson is saved. teach inserts straight into the database, so a page built afterwards lists
 * the lesson, and confirm accepts the newest dialog and runs the looper.
 */
package com.talbeto.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import app.lesson.ChatOption;
import app.lesson.LessonDatabase;
import com.talbeto.chatbot.model.droid.tipologieInsegnamenti;

@RunWith(RobolectricTestRunner.class)
public class LessonsTest {
    private LessonDatabase db;

    @Before
    public void start() {
        // Media sources get 500 ms of media so sound previews can be played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        db = new LessonDatabase(Host.context());
    }

    private long teach(String words, String answer, String type) {
        ChatOption lesson = new ChatOption();
        lesson.activationWords = words;
        lesson.answer = answer;
        lesson.type = type;
        return db.insertLesson(lesson);
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    @Test
    public void matchesTheExactPhraseOrEveryActivationWord() {
        teach("good night", "sleep well", "chat");
        teach("tell joke", "a joke", "scherzo");
        teach("Sweet, Dreams", "good night", "chat");

        // The exact phrase matches.
        assertEquals("sleep well", db.pickRandomLesson("good night", tipologieInsegnamenti.tutto).answer);
        // Containing every activation word also matches, in any order and with other words
        // between: "well good and night" contains both good and night.
        assertEquals("sleep well", db.pickRandomLesson("well good and night", tipologieInsegnamenti.tutto).answer);
        // With only one of the two words present there is no match, which comes back as a lesson
        // whose id is -1.
        assertEquals(-1, db.pickRandomLesson("good morning", tipologieInsegnamenti.tutto).id);
        // capitals and a comma in the activation words
        assertEquals("good night", db.pickRandomLesson("sweet dreams to you", tipologieInsegnamenti.tutto).answer);
        // the type filter: "tutto" takes every type, the others their own
        assertEquals("a joke", db.pickRandomLesson("tell me a joke", tipologieInsegnamenti.scherzo).answer);
        // Under the chat filter the scherzo lesson is skipped even though both of its words occur.
        assertEquals(-1, db.pickRandomLesson("tell me a joke", tipologieInsegnamenti.chat).id);
        assertEquals("a joke", db.pickRandomLesson("tell me a joke", tipologieInsegnamenti.tutto).answer);
    }

    @Test
    public void listsLessonsByTheChosenType() {
        PageInsegnamenti page = Robolectric.buildActivity(PageInsegnamenti.class).setup().get();
        // The empty-list explanation shows while no lessons exist.
        assertEquals(View.VISIBLE, page.findViewById(R.id.txtSpiegazioneListaVuota).getVisibility());
        teach("one", "1", "chat");
        teach("two", "2", "chat");
        teach("three", "3", "scherzo");
        // The page is rebuilt so that it loads the three lessons inserted after the first page was
        // built.
        page = Robolectric.buildActivity(PageInsegnamenti.class).setup().get();
        assertEquals(3, page.adapter.getCount());
        assertEquals(View.GONE, page.findViewById(R.id.txtSpiegazioneListaVuota).getVisibility());

        Spinner filter = page.findViewById(R.id.comboVisualizza);
        // Position 1 leaves the one scherzo lesson, and position 2 leaves the two chat lessons.
        filter.setSelection(1);
        PageInsegnamenti shown = page;
        // Polled, because the new selection only takes effect when the looper runs.
        Host.until(() -> shown.adapter.getCount() == 1);
        assertEquals("3", ((ChatOption) shown.adapter.getItem(0)).answer);
        filter.setSelection(2);
        Host.until(() -> shown.adapter.getCount() == 2);
    }

    @Test
    public void deletesALessonAfterConfirming() {
        teach("one", "1", "chat");
        teach("two", "2", "chat");
        PageInsegnamenti page = Robolectric.buildActivity(PageInsegnamenti.class).setup().get();
        // Row 0 is obtained from the adapter so that its long-press listener can be fired.
        View row = page.adapter.getView(0, null, page.listView);

        row.performLongClick();
        // The long press opens a confirm dialog, and the lesson is removed once it is accepted.
        confirm();

        assertEquals(1, page.adapter.getCount());
        // "tutto" returns lessons of every type, so one remaining lesson is counted.
        assertEquals(1, db.getLessonsByType("tutto").size());
    }

    private InsegnamentiDetailsActivity teachingPage(String phrase) {
        // The unknown phrase goes in as the fraseNonCapita extra, the same key PageChat sends.
        Intent intent = new Intent(Host.context(), InsegnamentiDetailsActivity.class).putExtra("fraseNonCapita", phrase);
        return Robolectric.buildActivity(InsegnamentiDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void savesATaughtPhraseAndPaysItsXp() {
        Prefs.getOrPutInt(Host.context(), "puntiXP", 0, true, 100);
        InsegnamentiDetailsActivity page = teachingPage("How old are YOU?");
        ((EditText) page.findViewById(R.id.txtRisposta)).setText("Ten, more or less");
        ((EditText) page.findViewById(R.id.txtRisposta2)).setText("Old enough");
        // a paid sound chosen, then none again, costs nothing
        Spinner sound = page.findViewById(R.id.PPInsegnamenti_Suono_Combo);
        sound.setSelection(1);
        Host.until(() -> page.totalXp > 0);
        sound.setSelection(0);
        Host.until(() -> page.totalXp == 0);
        Spinner start = page.findViewById(R.id.PPInsegnamenti_AnimazioneIniziale_Combo);
        start.setSelection(1);
        // With this 10 XP charge, the starting 100 XP leaves 90 after saving.
        Host.until(() -> page.totalXp == 10);

        page.findViewById(R.id.bttnImpara).performClick();
        // Confirming the save charges the XP and finishes the page with RESULT_OK.
        confirm();

        assertEquals(90, Prefs.getOrPutInt(page, "puntiXP", 0, false, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        List<ChatOption> saved = db.getLessonsByType("chat");
        assertEquals(1, saved.size());
        // The phrase is lower-cased and its punctuation dropped, so "How old are YOU?" becomes
        // "how old are you".
        assertEquals("how old are you", saved.get(0).activationWords);
        // The two answers are joined with "; ". The first loses its comma and capital, while the
        // second keeps its case.
        assertEquals("ten more or less; Old enough", saved.get(0).answer);
        // Start position 1 is saved as animazione_thinking, and after the reset to position 0 the
        // sound is saved as Suoni_nessuno.
        assertEquals("animazione_thinking", saved.get(0).initialAnimation);
        assertEquals("Suoni_nessuno", saved.get(0).sound);
    }

    @Test
    public void withTooLittleXpNothingIsSaved() {
        // 5 XP is less than the 15 that end-animation position 2 costs, so saving is refused.
        Prefs.getOrPutInt(Host.context(), "puntiXP", 0, true, 5);
        InsegnamentiDetailsActivity page = teachingPage("");
        ((EditText) page.findViewById(R.id.txtFrase)).setText("sing");
        ((EditText) page.findViewById(R.id.txtRisposta)).setText("la la la");
        Spinner end = page.findViewById(R.id.PPInsegnamenti_AnimazioneFinale_Combo);
        end.setSelection(2);
        Host.until(() -> page.totalXp == 15);

        page.findViewById(R.id.bttnImpara).performClick();
        confirm();

        // The refusal is shown as a dialog, no lesson is saved and the XP stays at 5.
        assertEquals(page.getString(R.string.nuovo_insegnamento_no_xp), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, db.getLessonsByType("tutto").size());
        assertEquals(5, Prefs.getOrPutInt(page, "puntiXP", 0, false, 0));
    }

    @Test
    public void rewardedVideoOnTheLessonsPageAddsXp() {
        PageInsegnamenti page = Robolectric.buildActivity(PageInsegnamenti.class).setup().get();
        ((MyApplication) page.getApplication()).initAdManager();
        // The ad manager is started explicitly, and the wait ends once a rewarded ad has loaded.
        Host.until(() -> ((MyApplication) page.getApplication()).adManager.rewardedAd != null);

        page.findViewById(R.id.VideoButton).performClick();
        // Accepting the dialog from the video button ends with 50 XP saved, up from none.
        confirm();

        assertEquals(50, Prefs.getOrPutInt(page, "puntiXP", 0, false, 0));
    }

    @Test
    public void backGoesToTheChatOrHome() {
        PageInsegnamenti fromChat = Robolectric.buildActivity(PageInsegnamenti.class).setup().get();
        // Launched without vaiAllaChat, the page goes back to PageChat.
        fromChat.onBackPressed();
        assertEquals(PageChat.class.getName(), shadowOf(fromChat).getNextStartedActivity().getComponent().getClassName());

        // With vaiAllaChat false, back leads to MainActivity instead.
        Intent fromHomeIntent = new Intent(Host.context(), PageInsegnamenti.class).putExtra("vaiAllaChat", false);
        PageInsegnamenti fromHome = Robolectric.buildActivity(PageInsegnamenti.class, fromHomeIntent).setup().get();
        fromHome.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(fromHome).getNextStartedActivity().getComponent().getClassName());

        InsegnamentiDetailsActivity teaching = teachingPage("");
        // The teaching page goes back to the lessons list and finishes itself.
        teaching.onBackPressed();
        assertEquals(PageInsegnamenti.class.getName(), shadowOf(teaching).getNextStartedActivity().getComponent().getClassName());
        assertTrue(teaching.isFinishing());
    }
}
