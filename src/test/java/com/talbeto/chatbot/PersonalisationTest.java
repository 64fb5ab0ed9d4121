/*
 * Robolectric tests for the personalisation page. Stored choices are written through Prefs, the
 * page is opened, and its inputs, sound preview, model picker, rewarded video and store buttons
 * are driven by clicks and spinner selections. MediaPlayer is given media info for every source
 * before each test, so the page's previews can prepare and play. Host.until waits on fields the
 * page exposes, such as laughIndex, okIndex and rewardedAd, because selections and ad loading
 * finish on later looper turns. Model unlocks spend puntiXP, so several tests store a balance
 * first and check both the balance and the chosen model after each pick.
 */
package com.talbeto.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import app.chat.adapter.ModelAdapter;
import app.listeners.AnalyticsTracker;

@RunWith(RobolectricTestRunner.class)
public class PersonalisationTest {

    @Before
    public void start() {
        // Every source reports a 500 ms length and no preparation delay, so any sound the page
        // prepares can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private PagePersonalizzazione open() {
        return Robolectric.buildActivity(PagePersonalizzazione.class).setup().get();
    }

    @Test
    public void opensWithTheStoredChoices() {
        Prefs.getOrPutString(Host.context(), "Droide_Nome", "", true, "Robbie");
        Prefs.getOrPutString(Host.context(), "Utente_Nome", "", true, "Ada");
        // The value 2 stored under customBacio must come back as the spinner's selected position.
        Prefs.getOrPutInt(Host.context(), "customBacio", 0, true, 2);
        // Compared with the combo's selected item, so the stored string must equal an item's text.
        Prefs.getOrPutString(Host.context(), "engineTTS", "", true, "Default");

        PagePersonalizzazione page = open();

        assertEquals("Robbie", ((EditText) page.findViewById(R.id.txtNomeDroide)).getText().toString());
        assertEquals("Ada", ((EditText) page.findViewById(R.id.txtTuoNome)).getText().toString());
        assertEquals(2, ((Spinner) page.findViewById(R.id.spinnerBacio)).getSelectedItemPosition());
        assertEquals("Default", ((Spinner) page.findViewById(R.id.comboTTS)).getSelectedItem());
    }

    @Test
    public void previewsTheChosenReactionSound() {
        PagePersonalizzazione page = open();
        Host.idle();
        ((Spinner) page.findViewById(R.id.spinnerRisata)).setSelection(2);
        // The selection reaches the page on a later looper turn; once laughIndex is 2, the preview
        // player should be playing.
        Host.until(() -> page.laughIndex == 2);

        assertNotNull(page.mediaPlayer);
        assertTrue(page.mediaPlayer.isPlaying());
    }

    @Test
    public void savesEverySettingAndGoesHome() {
        // Consent 0 is stored and the tracker is built so that messaging is set up, which lets the
        // unchecked notifications box be seen clearing the token on save.
        Prefs.getOrPutInt(Host.context(), "privacyConsensoDati", 1, true, 0);
        new AnalyticsTracker(Host.context(), 0);
        PagePersonalizzazione page = open();
        Host.idle();
        ((EditText) page.findViewById(R.id.txtNomeDroide)).setText("Robbie");
        ((EditText) page.findViewById(R.id.txtTuoNome)).setText("Ada");
        ((Spinner) page.findViewById(R.id.spinnerOK)).setSelection(1);
        ((Spinner) page.findViewById(R.id.comboTTS)).setSelection(1);
        ((CheckBox) page.findViewById(R.id.chkbxNotifiche)).setChecked(false);
        // Waits until the OK selection has reached the page; saving earlier could store the old
        // index.
        Host.until(() -> page.okIndex == 1);

        page.findViewById(R.id.bttnSalva).performClick();

        assertEquals("Robbie", Prefs.getOrPutString(page, "Droide_Nome", "", false, ""));
        assertEquals("Ada", Prefs.getOrPutString(page, "Utente_Nome", "", false, ""));
        assertEquals(1, Prefs.getOrPutInt(page, "customOK", 0, false, 0));
        // Position 1 of the TTS combo is stored as the engine name Default.
        assertEquals("Default", Prefs.getOrPutString(page, "engineTTS", "", false, ""));
        // The read passes true as the value for a missing key, so false proves the unchecked box
        // was saved.
        assertEquals(false, Prefs.getOrPutBoolean(page, "receiveNotifications", true, false, true));
        // Turning notifications off clears the messaging token.
        assertEquals(null, FirebaseMessaging.getInstance().token);
        assertTrue(page.isFinishing());
        // Saving finishes the page and opens home.
        assertEquals(MainActivity.class.getName(), Host.opened(page));
    }

    private Dialog modelsDialog(PagePersonalizzazione page) {
        page.findViewById(R.id.bttnChangeModel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.recyModels);
        grid.measure(0, 0);
        // The grid is laid out at 1000 x 4000 px so that view holders exist for
        // findViewHolderForAdapterPosition.
        grid.layout(0, 0, 1000, 4000);
        return dialog;
    }

    private static void pick(Dialog dialog, int model) {
        RecyclerView grid = dialog.findViewById(R.id.recyModels);
        // Models are numbered from 1 and adapter positions from 0, so model 3 is position 2; the
        // click is followed by save and idle.
        grid.findViewHolderForAdapterPosition(model - 1).itemView.performClick();
        dialog.findViewById(R.id.bttnSalva).performClick();
        Host.idle();
    }

    @Test
    public void unlocksAModelWithXpOnceOnly() {
        // Starting from 1200 XP, unlocking model 3 leaves 700, so it costs 500.
        Prefs.getOrPutInt(Host.context(), "puntiXP", 0, true, 1200);
        PagePersonalizzazione page = open();

        pick(modelsDialog(page), 3);
        assertEquals(3, Prefs.getOrPutInt(page, "modelloImmagineBot", 1, false, 0));
        assertEquals(700, Prefs.getOrPutInt(page, "puntiXP", 0, false, 0));

        // Switching to model 1 and back to 3 costs nothing because 3 stays unlocked, so XP remains
        // 700.
        pick(modelsDialog(page), 1);
        Dialog dialog = modelsDialog(page);
        RecyclerView grid = dialog.findViewById(R.id.recyModels);
        // Clicking a tile only marks the adapter's selected model; nothing is saved without the
        // save button.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(((ModelAdapter) grid.getAdapter()).selected.isSelected);
        pick(modelsDialog(page), 3);
        assertEquals(3, Prefs.getOrPutInt(page, "modelloImmagineBot", 1, false, 0));
        assertEquals(700, Prefs.getOrPutInt(page, "puntiXP", 0, false, 0));
        // The unlocked models are stored as a list that now contains 3.
        List<?> unlocked = Prefs.loadModels(page);
        assertTrue(unlocked.contains(3));
    }

    @Test
    public void withTooLittleXpTheModelStaysAndAVideoIsOffered() {
        // 100 XP is too little for model 2, so the model stays 1, XP is unchanged and a dialog
        // offering a video appears.
        Prefs.getOrPutInt(Host.context(), "puntiXP", 0, true, 100);
        PagePersonalizzazione page = open();

        pick(modelsDialog(page), 2);

        assertEquals(1, Prefs.getOrPutInt(page, "modelloImmagineBot", 1, false, 0));
        assertEquals(100, Prefs.getOrPutInt(page, "puntiXP", 0, false, 0));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void videoStoreAndTtsButtons() {
        PagePersonalizzazione page = open();
        ((MyApplication) page.getApplication()).initAdManager();
        // Waits for the rewarded ad to load; otherwise the video button would have nothing to
        // show.
        Host.until(() -> ((MyApplication) page.getApplication()).adManager.rewardedAd != null);

        page.findViewById(R.id.bttnVideo).performClick();
        // Accepting the dialog plays the rewarded video, which adds 50 XP to an empty balance.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(50, Prefs.getOrPutInt(page, "puntiXP", 0, false, 0));

        page.findViewById(R.id.bttnStore).performClick();
        // The store button opens the upgrades page.
        assertEquals(PagePotenziamenti.class.getName(), Host.opened(page));
        page.findViewById(R.id.bttnInstallTTS).performClick();
        // The install button opens the store page of the Google text-to-speech package, and the
        // settings button opens the TTS settings screen.
        assertEquals("market://details?id=com.google.android.tts", shadowOf(page).getNextStartedActivity().getDataString());
        page.findViewById(R.id.bttnSettingsTTS).performClick();
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(page).getNextStartedActivity().getAction());
    }
}
