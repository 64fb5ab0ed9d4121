/*
 * Robolectric tests for the info, settings and tutorial pages. Each test builds the activity,
 * drives it through clicks, pager moves or menu items, and checks either what Prefs now holds or
 * which intent was started next. Started intents are read through next, which skips any
 * text-to-speech data check in the queue so the assertions see the page's own navigation.
 * Host.idle is called after setup so that posted work has settled before views are read.
 */
package com.talbeto.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Pops started intents until one is not the TTS data check, so a check started during setup
     * cannot be mistaken for the click's target; returns null once the queue is empty.
     */
    private static Intent next(android.app.Activity from) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (!"android.speech.tts.engine.CHECK_TTS_DATA".equals(next.getAction())) return next;
        }
        return null;
    }

    @Test
    public void infoHasFourTabsInStepWithThePager() {
        PageInfo info = Robolectric.buildActivity(PageInfo.class).setup().get();
        Host.idle();
        // The action bar carries one tab for each of the four pager pages.
        assertEquals(4, info.getSupportActionBar().getTabCount());

        ((ViewPager) info.findViewById(R.id.pager)).setCurrentItem(2);
        // Moving the pager selects the matching tab, and selecting a tab moves the pager; both
        // directions are checked.
        assertEquals(2, info.getSupportActionBar().getSelectedNavigationIndex());
        info.getSupportActionBar().selectTab(info.getSupportActionBar().getTabAt(3));
        assertEquals(3, ((ViewPager) info.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void infoMailsSupportAndFeedback() {
        PageInfo info = Robolectric.buildActivity(PageInfo.class).setup().get();
        Host.idle();
        assertEquals("2.0.8", ((TextView) info.findViewById(R.id.lblVersione)).getText().toString());
        info.findViewById(R.id.bttnSupporto).performClick();
        // next skips any TTS check, so this is the intent the support button started.
        Intent mail = next(info);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Help Request CHATBOT - 2.0.8", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // a device with no mail app
        shadowOf(info.getApplication()).checkActivities(true);
        // With activity checking on, an intent nothing can handle fails to start, so the page
        // falls back to the mail-unavailable toast.
        info.findViewById(R.id.bttnSupporto).performClick();
        assertEquals(info.getString(R.string.messaggio_email_nondisponibile), ShadowToast.getTextOfLatestToast());
        // Turned back off so that later starts in this test are recorded instead of refused.
        shadowOf(info.getApplication()).checkActivities(false);

        ((ViewPager) info.findViewById(R.id.pager)).setCurrentItem(3);
        // The bug button lives on pager page 3, so the pager must settle before the button is
        // found.
        Host.idle();
        info.findViewById(R.id.bttnBug).performClick();
        Intent bug = next(info);
        // A bare mailto: URI with no recipient; only a non-empty subject is required.
        assertEquals("mailto:", bug.getDataString());
        assertTrue(bug.getStringExtra(Intent.EXTRA_SUBJECT), bug.getStringExtra(Intent.EXTRA_SUBJECT).length() > 0);
    }

    @Test
    public void infoMenuOpensSocialRateAndPolicy() {
        PageInfo info = Robolectric.buildActivity(PageInfo.class).setup().get();
        // Each menu item starts a view intent whose data URI is checked; no idling is needed
        // between items.
        shadowOf(info).clickMenuItem(R.id.action_facebook);
        assertTrue(next(info).getDataString().startsWith("https://www.facebook.com/"));
        shadowOf(info).clickMenuItem(R.id.action_votami);
        // The rate item opens the store listing for this package.
        assertEquals("market://details?id=com.talbeto.chatbot", next(info).getDataString());
        shadowOf(info).clickMenuItem(R.id.vocePolicy);
        assertTrue(next(info).getDataString().endsWith("privacy-policy.html"));
    }

    @Test
    public void settingsSaveTheDroidNameAndResetAnEmptyOne() {
        Host.namedNetworks();
        configurazione settings = Robolectric.buildActivity(configurazione.class).setup().get();
        Host.idle();
        EditText name = settings.findViewById(R.id.txtNomeDroide);
        // With nothing stored, the droid-name field shows the default name.
        assertEquals("ChatBot", name.getText().toString());

        name.setText("Robbie");
        settings.findViewById(R.id.salvaConfigurazioneDroide).performClick();
        // The typed name reaches storage and the save-confirmation toast is shown.
        assertEquals("Robbie", Prefs.getOrPutString(settings, "Droide_Nome", "", false, ""));
        assertEquals(settings.getString(R.string.Config_SalvataggioEffettuato), ShadowToast.getTextOfLatestToast());

        name.setText("");
        // Saving an empty name refills the field with the default and leaves the previously stored
        // name unchanged.
        settings.findViewById(R.id.salvaConfigurazioneDroide).performClick();
        assertEquals("ChatBot", name.getText().toString());
        assertEquals("Robbie", Prefs.getOrPutString(settings, "Droide_Nome", "", false, ""));
    }

    @Test
    public void settingsShowTheAccountAndNavigateUp() {
        Host.namedNetworks();
        // Stored before the page is built, so pager page 1 shows it when created.
        Prefs.getOrPutString(Host.context(), "Utente_Account", "", true, "ada@example.org");
        configurazione settings = Robolectric.buildActivity(configurazione.class).setup().get();
        Host.idle();
        ((ViewPager) settings.findViewById(R.id.pager)).setCurrentItem(1);
        Host.idle();
        // The label joins the account label string, a colon and a space, and the stored account.
        assertEquals(settings.getString(R.string.config_account_eti) + ": ada@example.org",
                ((TextView) settings.findViewById(R.id.lblEtiAccount)).getText().toString());

        settings.findViewById(R.id.bttnPrivacy).performClick();
        assertTrue(next(settings).getDataString().endsWith("privacy-policy.html"));
        // Up goes to the parent the manifest names (the host does not carry out navigateUpTo)
        shadowOf(settings).clickMenuItem(android.R.id.home);
        // The parent is resolved through NavUtils from the page itself, not from a started intent.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(settings).getComponent().getClassName());
    }

    @Test
    public void tutorialWalksSavesTheNamesAndEndsAtHome() {
        // The vaiAllaChat extra is set to true, the case whose ending and back press this test
        // checks.
        Intent intent = new Intent(Host.context(), PageTutorial.class).putExtra("vaiAllaChat", true);
        PageTutorial tutorial = Robolectric.buildActivity(PageTutorial.class, intent).setup().get();
        // Opening the tutorial already marks it as seen.
        assertTrue(Prefs.getOrPutBoolean(tutorial, "tutorialVisualizzato", false, false, false));
        // On the first step the back button is invisible and the name inputs are not shown.
        assertEquals(View.INVISIBLE, tutorial.findViewById(R.id.bttnIndietro).getVisibility());
        assertFalse(tutorial.findViewById(R.id.txtNomeUtente).isShown());
        View nextButton = tutorial.findViewById(R.id.bttnAvanti);
        // Four forward clicks reach the step with the name inputs, where the content image is
        // hidden.
        for (int step = 1; step <= 4; step++) nextButton.performClick();
        assertTrue(tutorial.findViewById(R.id.txtNomeUtente).isShown());
        assertFalse(tutorial.findViewById(R.id.imgContenuto).isShown());
        ((EditText) tutorial.findViewById(R.id.txtNomeUtente)).setText("Ada");
        ((EditText) tutorial.findViewById(R.id.txtNomeDroide)).setText("Robbie");
        // Moving forward from the input step stores both names.
        nextButton.performClick();
        assertEquals("Ada", Prefs.getOrPutString(tutorial, "Utente_Nome", "", false, ""));
        assertEquals("Robbie", Prefs.getOrPutString(tutorial, "Droide_Nome", "", false, ""));
        // Going back returns to the input step, and its block is visible again.
        tutorial.findViewById(R.id.bttnIndietro).performClick();
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.bloccoInserimento).getVisibility());

        // Steps 5 to 9 reach the end, which starts MainActivity; a back press after that starts
        // PageChat.
        for (int step = 5; step <= 9; step++) nextButton.performClick();
        assertEquals(MainActivity.class.getName(), next(tutorial).getComponent().getClassName());
        tutorial.onBackPressed();
        assertEquals(PageChat.class.getName(), next(tutorial).getComponent().getClassName());
    }
}
