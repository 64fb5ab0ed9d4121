/*
 * Robolectric tests for app start and the home screen: splash routing by saved consent, the
 * privacy page, home's counters, the rating prompt, daily rewards, ads, the menu and promotions.
 * Most tests store values through Prefs, build an activity, and then read views, stored values,
 * the latest dialog or the page Host.opened reports as started. Ad tests call initAdManager and
 * wait with Host.until for ads to load before acting. After each test, remote values are forgotten
 * and AutoPromoteManager.instance is cleared, so a promo rule set in one test cannot reach
 * another.
 */
package com.talbeto.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.StandInAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Locale;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.lesson.ChatOption;
import app.lesson.LessonDatabase;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Builds the splash and polls until it starts a page; the class name goes into a one-element
     * array because a lambda cannot assign a local variable.
     */
    private static String afterSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        String[] next = new String[1];
        Host.until(() -> (next[0] = Host.opened(splash)) != null);
        return next[0];
    }

    @Test
    public void firstRunOpensPrivacy() {
        // With no saved consent, the splash sends the user to the privacy page.
        assertEquals(PagePrivacy.class.getName(), afterSplash());
    }

    @Test
    public void savedConsentOpensHome() {
        Host.consentSaved();
        assertEquals(MainActivity.class.getName(), afterSplash());
        // Saved consent routes to home, and that start is counted once.
        assertEquals(1, Prefs.getOrPutInt(Host.context(), "numeroAvviiDataBot", 0, false, 0));
    }

    @Test
    public void acceptingAndSavingPrivacyStartsAgainWithAds() {
        PagePrivacy privacy = Robolectric.buildActivity(PagePrivacy.class).setup().get();
        Host.idle();
        // The save button stays hidden until acceptance, which reveals the data-processing block.
        assertFalse(privacy.findViewById(R.id.bttnTrattDatiSalva).isShown());
        privacy.findViewById(R.id.bttnAccettazione).performClick();
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.stackTrattamentoDati).getVisibility());

        privacy.findViewById(R.id.bttnTrattDatiSalva).performClick();

        // Saving restarts at the splash, records collected consent and privacy version 1, and
        // creates the ad manager.
        assertEquals(SplashScreen.class.getName(), Host.opened(privacy));
        assertEquals(1, Prefs.getOrPutInt(privacy, "privacyConsensoRaccolto", 0, false, 0));
        assertEquals(1, Prefs.getOrPutInt(privacy, "VersionePrivacy", 0, false, 0));
        assertNotNull(((MyApplication) privacy.getApplication()).adManager);
    }

    @Test
    public void homeShowsXpBatteryAndLessonCounts() {
        // Stores 120 XP and three lessons, two of type chat and one scherzo; home counts the two
        // types separately, showing 2 and 1.
        Prefs.getOrPutInt(Host.context(), "puntiXP", 0, true, 120);
        LessonDatabase lessons = new LessonDatabase(Host.context());
        for (String type : new String[]{"chat", "chat", "scherzo"}) {
            ChatOption lesson = new ChatOption();
            lesson.type = type;
            lessons.insertLesson(lesson);
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("120", ((TextView) home.findViewById(R.id.lblXPValore)).getText().toString());
        assertEquals("20%", ((TextView) home.findViewById(R.id.lblBatteryValore)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.lblInsegnamentiValore)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.lblScherziValore)).getText().toString());
        // The bot image sits inside its own layout container.
        assertEquals(home.findViewById(R.id.layoutImgHackBot), home.findViewById(R.id.imgHackBot).getParent());

        home.findViewById(R.id.BttnXP).performClick();
        // The XP dialog message includes the figure 900000 XP.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(" 900000 XP"));
    }

    @Test
    public void everyFifthStartAsksForARatingByName() {
        Prefs.getOrPutString(Host.context(), "Utente_Nome", "", true, "Ada");
        // With 4 starts stored, this start is the fifth, so the rating dialog appears and
        // addresses the user by the stored name.
        Prefs.getOrPutInt(Host.context(), "numeroAvviiDataBot", 0, true, 4);
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("Do you like chatting with me, Ada?\nA rating helps a lot.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void chatButtonShowsTheTutorialFirst() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The chat button opens the tutorial until tutorialVisualizzato is stored as true; after
        // that it opens chat directly.
        home.findViewById(R.id.bttnChat).performClick();
        assertEquals(PageTutorial.class.getName(), Host.opened(home));

        Prefs.getOrPutBoolean(home, "tutorialVisualizzato", false, true, true);
        home.findViewById(R.id.bttnChat).performClick();
        assertEquals(PageChat.class.getName(), Host.opened(home));
    }

    @Test
    public void aDueRewardIsClaimedAndALockedOneRefused() {
        // An install date three days ago, formatted yyyyMMdd, makes the day-1 reward due while day
        // 7 is still locked.
        String threeDaysAgo = LocalDate.now().minusDays(3).toString("yyyyMMdd");
        Prefs.getOrPutString(Host.context(), "dataInstallazione", "", true, threeDaysAgo);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.bttnRewards).performClick();
        // rewardsDialog is a static field on MainActivity, set when the click opens the dialog.
        Dialog rewards = MainActivity.rewardsDialog;

        rewards.findViewById(R.id.bttnGiorno1).performClick();
        // Day 1 pays 250 XP from zero, and its button is hidden afterwards.
        assertEquals(250, Prefs.getOrPutInt(home, "puntiXP", 0, false, 0));
        assertEquals(View.INVISIBLE, rewards.findViewById(R.id.bttnGiorno1).getVisibility());
        // a claimed day-30 reward pays no more
        Prefs.getOrPutBoolean(home, "RewardD30", false, true, true);
        // Because RewardD30 is already stored as true, this click leaves XP at 250.
        rewards.findViewById(R.id.bttnGiorno30).performClick();
        assertEquals(250, Prefs.getOrPutInt(home, "puntiXP", 0, false, 0));

        // Day 7 has not been reached, so XP is unchanged and a dialog tells the user when to come
        // back.
        rewards.findViewById(R.id.bttnGiorno7).performClick();
        assertEquals(250, Prefs.getOrPutInt(home, "puntiXP", 0, false, 0));
        assertEquals("Come back on day 7.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theRewardsOpenInALanguageWithItsOwnDigits() {
        // The default locale is saved and restored in finally, because forcing a language can
        // change the JVM default seen by later tests.
        Locale before = Locale.getDefault();
        // Arabic is forced before home is built; the test only checks that the rewards dialog
        // still opens.
        Prefs.getOrPutString(Host.context(), "forceLanguageRuntime", "", true, "ar");
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            home.findViewById(R.id.bttnRewards).performClick();
            assertTrue(MainActivity.rewardsDialog.isShowing());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void rewardedVideoAddsXp() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MyApplication) home.getApplication()).initAdManager();
        // Waits for the rewarded ad to load before the video button is pressed.
        Host.until(() -> ((MyApplication) home.getApplication()).adManager.rewardedAd != null);
        home.findViewById(R.id.bttnRewards).performClick();

        MainActivity.rewardsDialog.findViewById(R.id.bttnVideo).performClick();

        assertEquals(50, Prefs.getOrPutInt(home, "puntiXP", 0, false, 0));
        // Both the stored XP and the home label show the 50 XP reward, so the label is refreshed
        // at once.
        assertEquals("50", home.xpValueView.getText().toString());
    }

    @Test
    public void theAppOpenAdShowsOnReturnUnlessAdsWereRemoved() {
        // Runs the androidx startup provider so that ProcessLifecycleOwner tracks the process,
        // which return-to-app detection depends on.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.talbeto.chatbot.androidx-startup");
        MyApplication app = (MyApplication) Host.context();
        app.initAdManager();
        Host.idle();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the app-open ad to load, then records how many ads have been shown so far.
        Host.until(() -> app.adManager.appOpenAd != null);
        int shown = StandInAds.shown;

        home.pause().stop();
        // Stopping home moves the process lifecycle to CREATED; waiting for that makes the
        // following start count as a return to the app.
        Host.until(() -> ProcessLifecycleOwner.get().getLifecycle().getCurrentState() == Lifecycle.State.CREATED);
        home.start().resume();
        // The return shows the app-open ad.
        assertTrue(StandInAds.shown > shown);

        shown = StandInAds.shown;
        // With ads removed, both show calls below should report dismissal immediately without
        // showing anything.
        Prefs.getOrPutBoolean(app, "elimina_pub", false, true, true);
        // Waits until both ads are loaded, so the skip comes from the stored flag and not from a
        // missing ad.
        Host.until(() -> app.adManager.appOpenAd != null && app.adManager.interstitialAd != null);
        // Holds the two listener flags, since the anonymous classes cannot assign local variables.
        boolean[] dismissed = new boolean[2];
        app.showStartupAd(new AdManager.AppOpenListener() {
            public void onFailed() {}
            public void onDismissed() { dismissed[0] = true; }
        });
        app.showInterstitialAd(home.get(), new AdManager.InterstitialListener() {
            public void onDismissed() { dismissed[1] = true; }
            public void onFailed() {}
        });
        assertTrue(dismissed[0] && dismissed[1]);
        assertEquals(shown, StandInAds.shown);
    }

    @Test
    public void menuItemsOpenTheirPages() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Parallel arrays matched by index; the no-ads item and the upgrades item both open
        // PagePotenziamenti.
        int[] items = {R.id.voceNoAds, R.id.voceBatteria, R.id.voceInfo, R.id.vocePotenziamenti, R.id.voceConfigurazione,
                R.id.voceEsperienza, R.id.voceFreeXP, R.id.vocePolicy};
        Class<?>[] pages = {PagePotenziamenti.class, PageBatteria.class, PageInfo.class, PagePotenziamenti.class, configurazione.class,
                PageXP.class, PageFreeXP.class, PagePrivacy.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            assertEquals(pages[i].getName(), Host.opened(home));
        }
        shadowOf(home).clickMenuItem(R.id.voceVotoSupporto);
        // The rate item opens this app's store listing, and the next item opens a store developer
        // page.
        assertEquals("market://details?id=com.talbeto.chatbot", shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.voceRoboBot);
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("market://dev?id="));
        // The ad test suite item is checked by counting launches before and after the click.
        int launches = MediationTestSuite.launches;
        shadowOf(home).clickMenuItem(R.id.voceTestAdSuite);
        assertEquals(launches + 1, MediationTestSuite.launches);
    }

    @Test
    public void messagePromoShowsAndCloses() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The message item shows a promo dialog, and its no button closes it.
        shadowOf(home).clickMenuItem(R.id.voceMessaggio);
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertEquals("Age of Dynasties: Medieval War", ((TextView) promo.findViewById(R.id.lblTitolo)).getText().toString());

        promo.findViewById(R.id.bttnNo).performClick();

        assertFalse(promo.isShowing());
    }

    @After
    public void forgetRemoteValues() throws Exception {
        Host.forgetRemoteValues();
        // Clears the static instance so that the next test does not reuse a manager holding this
        // test's rule.
        AutoPromoteManager.instance = null;
    }

    @Test
    public void customisationPromoFollowsItsRemoteRule() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Rule T2 is set before fetchRemoteConfig runs and before home is built, so the manager
        // already holds it when the button is pressed.
        config.setValue("appMinSessions_T2", "0");
        config.setValue("appMaxSessions_T2", "10");
        config.setValue("eventMinTriggers_T2", "1");
        config.setValue("eventMinTriggersCondition_T2", "AND");
        config.setValue("eventTriggerFrequency_T2", "0");
        config.setValue("eventMaxTriggers_T2", "5");
        config.setValue("eventMessage_T2", "M2");
        // Idling lets the fetch finish before home reads the rule.
        AutoPromoteManager.getInstance().fetchRemoteConfig();
        Host.idle();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the first press counts, the second shows the promo, whose close opens the page
        home.findViewById(R.id.bttnCustomization).performClick();
        assertEquals(PagePersonalizzazione.class.getName(), Host.opened(home));
        home.findViewById(R.id.bttnCustomization).performClick();
        // While the promo is shown no page is started; closing it with the no button opens
        // personalisation.
        assertEquals(null, Host.opened(home));
        ShadowDialog.getLatestDialog().findViewById(R.id.bttnNo).performClick();
        assertEquals(PagePersonalizzazione.class.getName(), Host.opened(home));
        // frequency 0 fires once only
        home.findViewById(R.id.bttnCustomization).performClick();
        // The third press opens the page directly, with no promo.
        assertEquals(PagePersonalizzazione.class.getName(), Host.opened(home));
    }
}
