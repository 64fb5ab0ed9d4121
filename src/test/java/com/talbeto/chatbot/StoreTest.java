/*
 * Robolectric tests drive the store, promo-code, free-XP and battery screens against the billing
 * stub, checking labels, toasts and the puntiXP and batteryLevel preferences. Store tests share
 * three helpers: openStore waits for the listing's details, xpRows lays the list out, and yes
 * confirms the latest dialog. The stub's listing and newest client are static, so completePurchase
 * reaches the client the store built last, and a test that empties the listing must put it back.
 */
package com.talbeto.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StoreListing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.chatbot.PowerUpUtils;
import app.chatbot.PromoItem;
import com.talbeto.chatbot.model.droid.tipologia;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Needs a dialog on screen: with none, getLatestAlertDialog gives null and the click throws.
     */
    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private PagePotenziamenti openStore() {
        PagePotenziamenti store = Robolectric.buildActivity(PagePotenziamenti.class).setup().get();
        // Five is the size of StoreListing (four XP packs and remove_ads), and the first entry's
        // detailsLoaded flag must also be set, so a filled list is not enough.
        Host.until(() -> store.billingManager.products.size() == 5
                && ((BillingManager.ProductEntry) store.billingManager.products.get(0)).detailsLoaded);
        return store;
    }

    private static ListView xpRows(PagePotenziamenti store) {
        ListView rows = store.findViewById(R.id.lstPotenziamenti);
        // ListView makes its row views only during layout, so without measure and layout
        // getChildAt returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        return rows;
    }

    @Test
    public void storeListsThePacksAndLaunchesAPurchase() {
        // These tests call getOrPutInt with true and a value to set a preference up, and with
        // false to read it back.
        Prefs.getOrPutInt(Host.context(), "puntiXP", 0, true, 70);
        Robolectric.buildActivity(SplashScreen.class).setup();
        Host.until(() -> SplashScreen.skuDetailsList.size() == 5);
        assertNull(toast());
        PagePotenziamenti store = openStore();
        assertEquals(2, store.getSupportActionBar().getTabCount());
        assertEquals("70", ((TextView) store.findViewById(R.id.lblTestoYourXP)).getText().toString());
        ListView rows = xpRows(store);
        assertEquals(4, rows.getAdapter().getCount());
        // Row 1 is StoreListing's second product: title "1000 XP" and price "€" plus "1.79".
        assertEquals("1000 XP - €1.79", ((TextView) rows.getChildAt(1).findViewById(R.id.titoloElemento)).getText().toString());

        rows.performItemClick(rows.getChildAt(1), 1, 1);
        yes();

        // The stub's launchBillingFlow only records its parameters, so lastFlow shows what the
        // confirmed row asked to buy.
        assertEquals("xp_1000", store.billingManager.billingClient.lastFlow.skuDetails.getSku());
    }

    @Test
    public void anUnverifiablePurchaseIsRefused() throws Exception {
        PagePotenziamenti store = openStore();
        ListView rows = xpRows(store);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        yes();

        // purchaseState 0 reads as purchased in the stub, where only 4 means pending.
        BillingClient.completePurchase(new Purchase("{\"packageName\":\"com.talbeto.chatbot\",\"orderId\":\"GPA.1\","
                + "\"productId\":\"xp_500\",\"purchaseTime\":1700000000000,\"purchaseState\":0,"
                + "\"purchaseToken\":\"token1\",\"acknowledged\":false}", "bm90IGEgc2lnbmF0dXJl"));
        Host.idle();

        assertTrue(toast(), toast().endsWith("code: 10"));
        assertEquals(0, Prefs.getOrPutInt(store, "puntiXP", 0, false, 0));
    }

    @Test
    public void productsWithoutDetailsReportTheirErrorCodes() {
        BillingClient.setSkuDetails(new ArrayList<>());
        PagePotenziamenti store = Robolectric.buildActivity(PagePotenziamenti.class).setup().get();
        Host.until(() -> toast() != null && toast().endsWith("code: 511"));
        // The test expects the rows to exist even without details, so row 0 can be clicked.
        ListView rows = xpRows(store);

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        yes();

        assertEquals(store.getString(R.string.Messaggio_Store_Acquisto_Problema) + " code: 106", toast());
        // Counts every toast since the test began: three, and only the 511 and 106 ones are
        // checked by text.
        assertEquals(3, ShadowToast.shownToastCount());
        // Puts the listing back, since the stub keeps it in a static field that later store tests
        // read.
        BillingClient.setSkuDetails(StoreListing.details());
    }

    @Test
    public void powerUpListsParseEveryEntry() {
        // Entries end in "|" and split on ";" into key, type name and number: here key CODE1 and
        // detail 500.
        List<PromoItem> one = PowerUpUtils.parsePowerUps("CODE1;codice;500|");
        assertEquals(1, one.size());
        assertEquals("CODE1", one.get(0).key);
        assertEquals(500, one.get(0).detail);
        List<PromoItem> two = PowerUpUtils.parsePowerUps("SKIN;grafica;20|CMD;comando;5|");
        assertEquals(tipologia.grafica, two.get(0).value);
        assertEquals(tipologia.comando, two.get(1).value);
        assertTrue(PowerUpUtils.parsePowerUps("").isEmpty());
    }

    /**
     * Each call opens a fresh PageXP, so what later calls see (used codes, XP) must outlive the
     * activity.
     */
    private PageXP redeem(String code) {
        PageXP page = Robolectric.buildActivity(PageXP.class).setup().get();
        Host.idle();
        ((EditText) page.findViewById(R.id.txtCodiceChiave)).setText(code);
        page.findViewById(R.id.bttnRiscattaCodice).performClick();
        return page;
    }

    @Test
    public void promoCodesFollowTheMonthRuleAndCountOnce() {
        // MONTH counts from 0, so adding 1 gives the calendar month, zero-padded: March gives
        // "03".
        String month = String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1);
        // The following month: March (MONTH 2) gives 2 + 2 = 4, "04"; December (MONTH 11) makes
        // the condition 12, so it wraps to "01".
        String other = String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) % 12 + 1 == 12 ? 1 : Calendar.getInstance().get(Calendar.MONTH) + 2);
        String code = "1" + month + "1-XBYL-LZZ2-E9M2";

        PageXP page = redeem(code);
        assertEquals(1000, Prefs.getOrPutInt(page, "puntiXP", 0, false, 0));
        assertEquals(page.getString(R.string.Messaggio_Promo_PuntiXPGuadagnati).replace("PUNTI_XP", "1000"), toast());

        // The lowercase form is expected to count as invalid, not as already used.
        redeem(code.toLowerCase());
        assertEquals(page.getString(R.string.Messaggio_Promo_ChiaveCodiceNonValidi), toast());
        redeem(code);
        assertEquals(page.getString(R.string.Messaggio_Promo_ChiaveGiaUtilizzata), toast());
        // Only the month digits differ from the redeemed code, and the next month is expected to
        // read as expired.
        redeem("1" + other + "1-XBYL-LZZ2-E9M2");
        assertEquals(page.getString(R.string.Messaggio_Promo_Scaduta), toast());
        assertEquals(1000, Prefs.getOrPutInt(page, "puntiXP", 0, false, 0));

        PageXP reopened = Robolectric.buildActivity(PageXP.class).setup().get();
        Host.idle();
        assertEquals("1", ((TextView) reopened.findViewById(R.id.lblNumPromozioni)).getText().toString());
    }

    @Test
    public void aSocialPageGivesItsXpOnce() {
        PageFreeXP page = Robolectric.buildActivity(PageFreeXP.class).setup().get();

        page.findViewById(R.id.bttnFacebook).performClick();

        assertEquals(50, Prefs.getOrPutInt(page, "puntiXP", 0, false, 0));
        assertEquals("https://www.facebook.com/sampledeveloper/", shadowOf(page).getNextStartedActivity().getDataString());
        // A new page still shows Facebook disabled while Twitter stays enabled, so the reward is
        // kept per network across activities.
        PageFreeXP again = Robolectric.buildActivity(PageFreeXP.class).setup().get();
        assertFalse(again.findViewById(R.id.bttnFacebook).isEnabled());
        assertTrue(again.findViewById(R.id.bttnTwitter).isEnabled());
    }

    @Test
    public void batteryRechargesWithEnoughXp() {
        Prefs.getOrPutInt(Host.context(), "batteryLevel", 0, true, 30);
        Prefs.getOrPutInt(Host.context(), "puntiXP", 0, true, 600);
        PageBatteria page = Robolectric.buildActivity(PageBatteria.class).setup().get();
        assertEquals(page.getString(R.string.cgpt_batteria) + ": 30%", ((TextView) page.findViewById(R.id.lblTitolo)).getText().toString());

        page.findViewById(R.id.bttnYes).performClick();

        // From 30 to 100 costs 500 XP here: 600 drops to 100, and the page is finishing.
        assertEquals(100, Prefs.getOrPutInt(page, "batteryLevel", 0, false, 0));
        assertEquals(100, Prefs.getOrPutInt(page, "puntiXP", 0, false, 0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void withTooLittleXpTheBatteryOffersAVideo() {
        Prefs.getOrPutInt(Host.context(), "batteryLevel", 0, true, 0);
        Prefs.getOrPutInt(Host.context(), "puntiXP", 0, true, 100);
        PageBatteria page = Robolectric.buildActivity(PageBatteria.class).setup().get();
        ((MyApplication) page.getApplication()).initAdManager();
        Host.until(() -> ((MyApplication) page.getApplication()).adManager.rewardedAd != null);

        // With only 100 XP, yes is expected to open a dialog instead of recharging; its negative
        // button is the video.
        page.findViewById(R.id.bttnYes).performClick();
        Button video = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(video);
        video.performClick();
        Host.idle();

        assertEquals(0, Prefs.getOrPutInt(page, "batteryLevel", 0, false, 0));
        assertTrue(Prefs.getOrPutInt(page, "puntiXP", 0, false, 0) > 100);
    }
}
