/*
 * Main hub screen of the app. In onCreate it sizes the bot image from the screen, fills the static
 * screen size and seeds first-run values. On every resume it refreshes the lesson counts, XP and
 * battery, increments the stored launch counter and may ask for a store rating on every fifth
 * launch. Button and menu handlers open other pages, and some of them first offer a promo when ads
 * have not been removed. The rewards dialog turns a stored install date into elapsed days and
 * gives that count to per-day listeners; static awardXp and showRewardUnavailable let those
 * helpers update this screen.
 */
package com.talbeto.chatbot;

import com.talbeto.chatbot.model.droid.Utility;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import app.listeners.BaseLocalizedActivity;
import app.listeners.DayReward1ClickListener;
import app.listeners.DayReward2ClickListener;
import app.listeners.DayReward3ClickListener;
import app.listeners.DayReward4ClickListener;
import app.listeners.DayReward5ClickListener;
import app.listeners.DayReward6ClickListener;
import app.listeners.DayReward7ClickListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.GameConfig;
import app.listeners.LocaleHelper;
import app.listeners.OpenBoostsClickListener;
import app.listeners.RewardClaimListener;
import app.listeners.RewardDay15Listener;
import app.listeners.RewardVideoClickListener;
import app.listeners.VideoErrorListener;
import app.listeners.VideoLoopPreparedListener;
import app.lesson.LessonDatabase;
import dialogs.DialogFactory;
import drawables.DrawableLoader;

public class MainActivity extends BaseLocalizedActivity implements DialogInterface.OnDismissListener {

    /**
     * Screen size in pixels from the default display, captured in onCreate. bttnRewards_Click
     * reads these fields through the class to size its dialog, so they stay 0 until an instance
     * has been created.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Last instance created, set in onCreate and never cleared here; because it is static, code
     * outside the activity can reach the current screen through it.
     */
    public static MainActivity instance;
    /**
     * XP counter label, looked up again on every resume. awardXp writes into it, so it is null
     * until onResume has run at least once.
     */
    public TextView xpValueView;
    /**
     * This activity, assigned in onCreate and used as the context for preferences and strings,
     * including inside anonymous listener classes where this would refer to the listener.
     */
    public MainActivity self;

    /**
     * Mostra un dialog con un link al Market per votare l'app.
     */
    public final void showRatingDialog() {
        // The whole dialog is skipped once stopRichiesteVoto is set. The checkbox below writes its
        // checked state under that same key, so ticking it stops later prompts.
        if (!Prefs.getOrPutBoolean(self, "stopRichiesteVoto", false, false, null)) {
            View checkBoxView = View.inflate(this, R.layout.checkbox, null);
            final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes the box's current state on every toggle, so unticking it before
                    // closing the dialog clears the flag again.
                    Prefs.getOrPutBoolean(self, "stopRichiesteVoto", false, true, checkBox.isChecked());
                }
            });
            checkBox.setText(self.getString(R.string.Messaggio_Store_Votami_NonChiederloPiu));
            String testo1 = self.getString(R.string.Messaggio_Store_Votami_Testo_1);
            // The text resource alone decides whether a name goes in. A stored name that is empty
            // or only whitespace falls back to the generic resource string; for example, a stored
            // " " trims to empty and takes the fallback.
            if (testo1.contains("{NOME_UTENTE}")) {
                String nomeUtente = Prefs.getOrPutString(self, "Utente_Nome", "", false, "");
                if (!nomeUtente.trim().equals("")) {
                    testo1 = testo1.replace("{NOME_UTENTE}", nomeUtente);
                } else {
                    // Nome utente non presente, ne sostituiamo uno generico
                    testo1 = testo1.replace("{NOME_UTENTE}", self.getString(R.string.Messaggio_Store_Votami_NomeUtente));
                }
            }
            String messaggio = testo1 + "\n" + self.getString(R.string.Messaggio_Store_Votami_Testo_2);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(self.getString(R.string.Messaggio_Store_Votami_Titolo));
            // The dialog is not cancelable, so back or an outside tap cannot close it; only the
            // two buttons can.
            builder.setMessage(messaggio)
                    .setView(checkBoxView)
                    .setCancelable(false)
                    .setPositiveButton(self.getString(R.string.Messaggio_Store_Votami_OK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Tries the store app's market scheme first. NO_HISTORY keeps the
                            // opened store screen out of the back stack, and if no app handles the
                            // scheme the catch opens the same listing as a web URL instead.
                            final Uri uri = Uri.parse("market://details?id=" + self.getPackageName());
                            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + self.getPackageName())));
                            }
                        }
                    })
                    .setNegativeButton(self.getString(R.string.Messaggio_Store_Votami_NO), new CancelClickListener())
                    .show();
        }

    }

    /**
     * Opens the teachings page with vaiAllaChat set to false; both counter buttons, and the
     * teachings button after its promo gate, route here.
     */
    public final void openTeachingsPage() {
        Intent queryIntent = new Intent(MainActivity.this, PageInsegnamenti.class);
        queryIntent.putExtra("vaiAllaChat", false);
        startActivity(queryIntent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // self has to be set before anything below that uses it for preferences or strings.
        self = this;

        // Creates a speech helper only to run its data install step with false as the second
        // argument; the object is not kept after onCreate.
        SpeechManager speechManager = new SpeechManager(this);
        speechManager.installTtsData(this, false);

        instance = this;

        // LOGICA PER CUSTOMIZZARE LA TOOLBAR
        ActionBar ab = getSupportActionBar();
        // The background and the stacked background each come from a colour resource.
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeChiaro)));
        ab.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeScuro)));

        // Builds the title as HTML so the stored bot name, which defaults to ChatBot, is drawn in
        // the resource colour converted to an HTML colour string. The one-argument fromHtml is
        // deprecated, which is why the warning is suppressed.
        @SuppressWarnings("deprecation") Spanned testoFormattato = Html.fromHtml("<font color=\"" + Utility.htmlColor(this, R.color.BiancoFonts) + "\">" + Prefs.getOrPutString(self, "Droide_Nome", "ChatBot", false, "") + "</font>");
        ab.setTitle(testoFormattato);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Fills the static screen size used for the image box below and later by the rewards
        // dialog.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        Prefs.getOrPutInt(this, "privacyConsensoDati", 1, false, 0);

        LinearLayout layoutImmagine = (LinearLayout) findViewById(R.id.layoutImgHackBot);
        // The image box is a square whose side is the shorter screen side divided by 1.8. For
        // example, 1080 x 2340 gives 1080 / 1.8 = 600 px for both width and height, and the int
        // cast drops any fraction.
        double layoutImmagineParametro = (double) screenWidth;
        if (screenWidth > screenHeight) {
            layoutImmagineParametro = (double) screenHeight;
        }
        layoutImmagineParametro /= 1.8;
        layoutImmagine.getLayoutParams().width = (int) layoutImmagineParametro;
        layoutImmagine.getLayoutParams().height = (int) layoutImmagineParametro;
        // A new layout pass is requested because the existing params were changed in place rather
        // than replaced.
        layoutImmagine.requestLayout();
        int modelloImmagineBot = Prefs.getOrPutInt(this, "modelloImmagineBot", 1, false, 0);
        // A stored model of 0 is treated as unset: it is replaced by 1 and written back, so the
        // drawable key below becomes model_1 instead of model_0.
        if (modelloImmagineBot == 0) {
            modelloImmagineBot = 1;
            Prefs.getOrPutInt(this, "modelloImmagineBot", 1, true, modelloImmagineBot);
        }
        // The drawable key is built from the model number (model 3 gives model_3), resolved to a
        // resource and then loaded into the image.
        String nomeImmagine = "model_" + modelloImmagineBot;
        ((ImageView) findViewById(R.id.imgHackBot)).setImageDrawable(DrawableLoader.loadDrawable(this, Utility.getDrawableDaChiaveRisorsaFile(nomeImmagine, self)));


        // ASSEGNO IL LIVELLO INIZIALE DELLA BATTERIA AL PRIMO UTILIZZO
        if (Prefs.getOrPutBoolean(self, "batteryFirstUse", true, false, true)) {
            Prefs.getOrPutBoolean(self, "batteryFirstUse", true, true, false);
            Prefs.getOrPutInt(self, "batteryLevel", 0, true, GameConfig.getInstance().batteriaEnergiaIniziale);
        }
    }


    /**
     * Only calls the base class; all refresh work is done in onResume, which runs after this.
     */
    @Override
    public final void onStart() {
        super.onStart();

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads the bot image on every resume, so a model number stored elsewhere shows on
        // return. There is no zero check here because onCreate has already replaced a stored 0
        // before the first resume.
        int modelloImmagineBot = Prefs.getOrPutInt(self, "modelloImmagineBot", 1, false, 0);
        String nomeImmagine = "model_" + modelloImmagineBot;
        ((ImageView) findViewById(R.id.imgHackBot)).setImageDrawable(DrawableLoader.loadDrawable(this, Utility.getDrawableDaChiaveRisorsaFile(nomeImmagine, self)));
        ((Button) findViewById(R.id.BttnTuoiInsegnamenti)).setText(self.getString(R.string.PivotPageChat_Insegnami_Titolo) + " [+]");

        TextView lblInsegnamenti = (TextView) findViewById(R.id.lblInsegnamenti);
        TextView lblInsegnamentiValore = (TextView) findViewById(R.id.lblInsegnamentiValore);
        TextView lblScherzi = (TextView) findViewById(R.id.lblScherzi);
        TextView lblScherziValore = (TextView) findViewById(R.id.lblScherziValore);
        TextView lblXP = (TextView) findViewById(R.id.lblXP);
        // Kept in a field rather than a local because awardXp updates it later while this screen
        // is showing.
        xpValueView = (TextView) findViewById(R.id.lblXPValore);
        // Manteniamo il valore XP subito in memoria per aggiornarlo al volo

        lblInsegnamenti.setText(self.getString(R.string.PPInsegnamenti_Lista_Titolo_Chat).toUpperCase());
        lblScherzi.setText(self.getString(R.string.PPInsegnamenti_Lista_Titolo_Scherzo).toUpperCase());
        lblXP.setText(self.getString(R.string.PivotPage_XP_EtichettaPuntiAttuali).toUpperCase());

        // A new database helper is created on every resume; the two counts are the sizes of the
        // lesson lists for the types scherzo and chat.
        LessonDatabase db = new LessonDatabase(this);
        int numeroScherzi = db.getLessonsByType("scherzo").size();
        int numeroInsegnamenti = db.getLessonsByType("chat").size();


        lblInsegnamentiValore.setText(String.valueOf(numeroInsegnamenti));
        lblScherziValore.setText(String.valueOf(numeroScherzi));

        // Shows the stored XP total; awardXp keeps this label in step afterwards.
        int xp = Prefs.getOrPutInt(self, "puntiXP", 0, false, 0);
        xpValueView.setText(String.valueOf(xp));

        // Runs only while primoAvvioDatabot reads as false, and the same key is then written as
        // true, so later resumes skip this block. Its rating check uses the launch count as stored
        // before this resume's increment below.
        if (!Prefs.getOrPutBoolean(self, "primoAvvioDatabot", true, false, false)) {
            Prefs.getOrPutBoolean(self, "primoAvvioDatabot", true, true, true);

            int numeroVolteAvvio = Prefs.getOrPutInt(self, "numeroAvviiDataBot", 0, false, 0);
            if (!Prefs.getOrPutBoolean(this, "stopRichiesteVoto", false, false, null)) {
                // Same every-fifth-launch rule as further down: counts above 1 that are multiples
                // of 5, such as 5, 10 and 15.
                if (numeroVolteAvvio > 1 && numeroVolteAvvio % 5 == 0) {
                    // Ogni 5 avvii richiediamo una valutazione
                    showRatingDialog();
                }
            }
        }

        // The stored integer is shown as a plain percentage, so 80 becomes 80%.
        int livelloBatteria = Prefs.getOrPutInt(self, "batteryLevel", 0, false, 0);
        TextView lblBatteryValore = (TextView) findViewById(R.id.lblBatteryValore);
        lblBatteryValore.setText(livelloBatteria + "%");

        // The launch counter is incremented on every resume, not only on a cold start, and then
        // written back. For example, a stored 4 becomes 5; 5 > 1 and 5 % 5 == 0, so the rating
        // dialog opens unless stopRichiesteVoto is set. A stored 5 becomes 6, which does not
        // prompt.
        int numeroAvviiDatabot = Prefs.getOrPutInt(this, "numeroAvviiDataBot", 0, false, 0);
        numeroAvviiDatabot += 1;
        Prefs.getOrPutInt(this, "numeroAvviiDataBot", 0, true, numeroAvviiDatabot);
        if (!Prefs.getOrPutBoolean(this, "stopRichiesteVoto", false, false, null)) {
            if (numeroAvviiDatabot > 1 && numeroAvviiDatabot % 5 == 0) {
                // Ogni 5 avvii richiediamo una valutazione
                showRatingDialog();
            }
        }

    }


    /**
     * Pause, stop and destroy only defer to the base class; nothing in this activity is released
     * on them.
     */
    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

    }


    /**
     * Back never finishes the activity directly: super is not called, and an exit confirmation
     * dialog is shown instead.
     */
    @Override
    public final void onBackPressed() {
        // Pulsante Indietro su Android: dialog di conferma uscita
        AlertDialog.Builder alertBuilder;
        alertBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog can only be left through one of its two buttons.
        alertBuilder.setCancelable(false);
        final View layout = getLayoutInflater().inflate(R.layout.contentdialog_exit, null);
        alertBuilder.setView(layout);
        final AlertDialog alertExit = alertBuilder.create();
        // The dialog is shown before its buttons are wired. This works because the buttons are
        // looked up in the inflated layout held in the local variable, not through the dialog.
        alertExit.show();
        Button bttnChiudi;
        bttnChiudi = layout.findViewById(R.id.bttnExitYes);
        bttnChiudi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chiudi l'app
                alertExit.dismiss();
                // Native ads are released through the application's ad manager when one exists,
                // then System.exit(0) ends the whole process, not just this activity.
                MyApplication myApplication = (MyApplication) getApplication();
                AdManager adManager = myApplication.adManager;

                if (adManager != null) {
                    adManager.destroyNativeAds();
                }

                System.exit(0);
            }
        });

        Button bttnNo;
        bttnNo = layout.findViewById(R.id.bttnExitNo);
        // The no button only dismisses the dialog and leaves the activity as it is.
        bttnNo.setOnClickListener(new DismissClickListener(alertExit));

        // Native Ads
        TemplateView template = layout.findViewById(R.id.nativeTemplate_exit);
        // The native ad is placed in the dialog's template only when an ad manager exists and
        // elimina_pub is unset; otherwise the template stays as inflated.
        MyApplication application = (MyApplication) getApplication();
        boolean eliminaPubblicita = Prefs.getOrPutBoolean(application.getApplicationContext(), "elimina_pub", false, false, false);
        AdManager adManager = application.adManager;

        if (adManager != null && !eliminaPubblicita) {
            adManager.showNativeAd(template);
        }

    }


    /**
     * Cliccato sul bottone per avviare la chat.
     * Al primo avvio viene mostrato il tutorial.
     */
    public void bttnChat_Click(View v) {
        // While tutorialVisualizzato is unset, the tutorial opens with vaiAllaChat set to true
        // instead of the chat page; once it is set, the chat page opens directly.
        if (!Prefs.getOrPutBoolean(self, "tutorialVisualizzato", false, false, null)) {
            // Primo avvio. Avviamo il tutorial.
            Intent tutorialIntent = new Intent(this, PageTutorial.class);
            tutorialIntent.putExtra("vaiAllaChat", true);
            startActivity(tutorialIntent);
        } else {
            Intent personalizzazioneIntent = new Intent(this, PageChat.class);
            startActivity(personalizzazioneIntent);
        }
    }

    public void bttnCustomization_Click(View v) {
        // With elimina_pub set, the customization page opens at once. Otherwise a promo is tried
        // for the stored launch count, placement T2 and the current language code. The page then
        // opens from the promo's onClose, or right away if tryShowPromo returns false, while
        // onDownload opens the promoted package's store listing instead.
        boolean donazioneUsata = Prefs.getOrPutBoolean(getApplicationContext(), "elimina_pub", false, false, false);
        if (donazioneUsata) {
            Intent personalizzazioneIntent = new Intent(self, PagePersonalizzazione.class);
            startActivity(personalizzazioneIntent);
        } else {
            int numeroAvviiBot = Prefs.getOrPutInt(this, "numeroAvviiDataBot", 0, false, 0);
            String languageCode = LocaleHelper.getLanguageCode(this);
            boolean promoMostrata = AutoPromoteManager.getInstance().tryShowPromo(this, numeroAvviiBot, "T2", languageCode, new PromoDialog.PromoDialogListener() {
                @Override
                public void onDownload(String packageName) {
                    // Same fallback from the store app to the web page as in the rating dialog,
                    // aimed at the promoted package name.
                    final Uri uri = Uri.parse("market://details?id=" + packageName);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }

                @Override
                public void onClose() {
                    Intent queryIntent = new Intent(self, PagePersonalizzazione.class);
                    startActivity(queryIntent);
                }
            });

            // A false result means no promo was shown, so the page is opened directly here.
            if (!promoMostrata) {
                Intent queryIntent = new Intent(self, PagePersonalizzazione.class);
                startActivity(queryIntent);
            }
        }
    }

    /**
     * Opens the boosts page with a section extra set to ads, the same intent that the voceNoAds
     * menu item builds.
     */
    public void bttnNoAds_Click(View v) {
        Intent potenziamentiIntent = new Intent(this, PagePotenziamenti.class);
        Bundle extras = new Bundle();
        extras.putString("section", "ads");
        potenziamentiIntent.putExtras(extras);
        startActivity(potenziamentiIntent);
    }

    public void BttnBattery_Click(View v) {
        // Shows the battery explanation in a message dialog with an empty title.
        AlertDialog dialogo = DialogFactory.createMessageDialog(this, "", self.getString(R.string.cgpt_batteria_spiegazione));
        dialogo.show();
    }

    public void BttnEnergia_Click(View v) {
        // Replaces the XP_CAP placeholder with 900000 in the XP explanation; BttnXP_Click below
        // builds the same dialog.
        AlertDialog dialogo = DialogFactory.createMessageDialog(this, "", self.getString(R.string.Messaggio_Store_SpiegazioneXP).replace("XP_CAP", Integer.toString(900000)));
        dialogo.show();
    }

    public void BttnXP_Click(View v) {
        AlertDialog dialogo = DialogFactory.createMessageDialog(this, "", self.getString(R.string.Messaggio_Store_SpiegazioneXP).replace("XP_CAP", Integer.toString(900000)));
        dialogo.show();
    }

    /**
     * Both counter buttons open the same teachings page.
     */
    public void BttnInsegnamenti_Click(View v) {
        openTeachingsPage();
    }

    public void BttnScherzi_Click(View v) {
        openTeachingsPage();
    }

    public void BttnTuoiInsegnamenti_Click(View v) {
        // Same promo gate as bttnCustomization_Click, with the teachings page as the destination
        // both on the direct path and from onClose.
        boolean acquistoPubblicita = Prefs.getOrPutBoolean(getApplicationContext(), "elimina_pub", false, false, false);
        if (acquistoPubblicita) {
            openTeachingsPage();
        } else {
            int numeroAvviiBot = Prefs.getOrPutInt(this, "numeroAvviiDataBot", 0, false, 0);
            String languageCode = LocaleHelper.getLanguageCode(this);
            boolean promoMostrata = AutoPromoteManager.getInstance().tryShowPromo(this, numeroAvviiBot, "T2", languageCode, new PromoDialog.PromoDialogListener() {
                @Override
                public void onDownload(String packageName) {
                    final Uri uri = Uri.parse("market://details?id=" + packageName);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }

                @Override
                public void onClose() {
                    openTeachingsPage();
                }
            });


            if (!promoMostrata) {
                openTeachingsPage();
            }
        }
    }

    /**
     * Replays the tutorial with vaiAllaChat set to false, unlike the first-run path in
     * bttnChat_Click.
     */
    public void bttnTutorial_Click(View v) {
        Intent introIntent = new Intent(this, PageTutorial.class);
        introIntent.putExtra("vaiAllaChat", false);
        startActivity(introIntent);

    }


    public void bttnRewards_Click(View v) {

        // A fresh dialog is built on every click and stored in the static rewardsDialog, replacing
        // any earlier one; this activity is registered as its dismiss listener.
        rewardsDialog = new Dialog(self);
        rewardsDialog.setContentView(R.layout.contentdialog_rewards);
        rewardsDialog.setTitle("Friends Craft");
        rewardsDialog.setOnDismissListener(this);

        // MAIN LAYOUT
        LinearLayout mainLayout = rewardsDialog.findViewById(R.id.contenitoreRewards);
        double altezza = MainActivity.screenHeight;
        double larghezza = MainActivity.screenWidth;
        // The dialog content is sized to the screen divided by 1.2 on each axis, using the statics
        // set in onCreate. For example, 1080 x 2340 gives 900 x 1950 px.
        mainLayout.getLayoutParams().height = (int) (altezza / 1.2);
        mainLayout.getLayoutParams().width = (int) (larghezza / 1.2);
        mainLayout.requestLayout();

        // CREO I RIFERIMENTI
        // ETICHETTE
        TextView lblTitolo = rewardsDialog.findViewById(R.id.lblTitolo);
        VideoView vidAnimazione = rewardsDialog.findViewById(R.id.vidAnimazione);
        TextView lblEtiStore = rewardsDialog.findViewById(R.id.lblEtiStore);
        TextView lblDescrizioneStore = rewardsDialog.findViewById(R.id.lblDescrizioneStore);
        Button bttnImpostazioniStore = rewardsDialog.findViewById(R.id.bttnStore);
        TextView lblEtiGiorno1 = rewardsDialog.findViewById(R.id.lblEtiGiorno1);
        TextView lblEtiGiorno2 = rewardsDialog.findViewById(R.id.lblEtiGiorno2);
        TextView lblEtiGiorno3 = rewardsDialog.findViewById(R.id.lblEtiGiorno3);
        TextView lblEtiGiorno4 = rewardsDialog.findViewById(R.id.lblEtiGiorno4);
        TextView lblEtiGiorno5 = rewardsDialog.findViewById(R.id.lblEtiGiorno5);
        TextView lblEtiGiorno6 = rewardsDialog.findViewById(R.id.lblEtiGiorno6);
        TextView lblEtiGiorno7 = rewardsDialog.findViewById(R.id.lblEtiGiorno7);
        TextView lblEtiGiorno15 = rewardsDialog.findViewById(R.id.lblEtiGiorno15);
        TextView lblEtiGiorno30 = rewardsDialog.findViewById(R.id.lblEtiGiorno30);
        TextView lblGiorno1 = rewardsDialog.findViewById(R.id.lblGiorno1);
        TextView lblGiorno2 = rewardsDialog.findViewById(R.id.lblGiorno2);
        TextView lblGiorno3 = rewardsDialog.findViewById(R.id.lblGiorno3);
        TextView lblGiorno4 = rewardsDialog.findViewById(R.id.lblGiorno4);
        TextView lblGiorno5 = rewardsDialog.findViewById(R.id.lblGiorno5);
        TextView lblGiorno6 = rewardsDialog.findViewById(R.id.lblGiorno6);
        TextView lblGiorno7 = rewardsDialog.findViewById(R.id.lblGiorno7);
        TextView lblGiorno15 = rewardsDialog.findViewById(R.id.lblGiorno15);
        TextView lblGiorno30 = rewardsDialog.findViewById(R.id.lblGiorno30);
        Button bttnChiudi = rewardsDialog.findViewById(R.id.bttnEsci);
        Button bttnGiorno1 = rewardsDialog.findViewById(R.id.bttnGiorno1);
        Button bttnGiorno2 = rewardsDialog.findViewById(R.id.bttnGiorno2);
        Button bttnGiorno3 = rewardsDialog.findViewById(R.id.bttnGiorno3);
        Button bttnGiorno4 = rewardsDialog.findViewById(R.id.bttnGiorno4);
        Button bttnGiorno5 = rewardsDialog.findViewById(R.id.bttnGiorno5);
        Button bttnGiorno6 = rewardsDialog.findViewById(R.id.bttnGiorno6);
        Button bttnGiorno7 = rewardsDialog.findViewById(R.id.bttnGiorno7);
        Button bttnGiorno15 = rewardsDialog.findViewById(R.id.bttnGiorno15);
        Button bttnGiorno30 = rewardsDialog.findViewById(R.id.bttnGiorno30);
        Button bttnVideo = rewardsDialog.findViewById(R.id.bttnVideo);
        TextView lblEtiVideo = rewardsDialog.findViewById(R.id.lblEtiVideo);
        TextView lblDescrizioneVideo = rewardsDialog.findViewById(R.id.lblDescrizioneVideo);
        // The _NUM_ placeholder receives GameConfig's rewardVideoXp, and a newline is appended.
        // When the device is offline, this text is replaced further down.
        lblDescrizioneVideo.setText(self.getString(R.string.fb_ricompense_video_descrizione).replace("_NUM_", String.valueOf(GameConfig.getInstance().rewardVideoXp)) + "\n");

        // ANIMAZIONE VIDEO
        int modelloImmagineBot = Prefs.getOrPutInt(self, "modelloImmagineBot", 1, false, 0);
        // The animation name follows the stored model, so model 2 gives
        // model_2_animazione_flirting, played from the app's raw resources.
        String nomeVideo = "model_" + String.valueOf(modelloImmagineBot) + "_animazione_flirting";

        // Clears the background resource and stops any running playback before the new URI is set.
        vidAnimazione.setBackgroundResource(0);
        if (vidAnimazione.isPlaying()) {
            vidAnimazione.stopPlayback();
        }
        vidAnimazione.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/" + nomeVideo));
        // start is requested before the listeners are set; VideoView defers actual playback until
        // the resource is prepared.
        vidAnimazione.start();
        vidAnimazione.setOnPreparedListener(new VideoLoopPreparedListener());
        // GESTIONE DEGLI ERRORI DELL'ANIMAZIONE
        vidAnimazione.setOnErrorListener(new VideoErrorListener(this, vidAnimazione, nomeVideo));


        // AGGIUNGO AL BOTTONE STORE LA FUNZIONALITA' CORRISPONDENTE
        bttnImpostazioniStore.setOnClickListener(new OpenBoostsClickListener(this));

        // AGGIUNGO AL BOTTONE ESCI LA FUNZIONALITA' CORRISPONDENTE
        bttnChiudi.setOnClickListener(new DismissDialogClickListener());

        // GENERO LA DESCRIZIONE DELLO XP
        lblGiorno1.setText("+" + String.valueOf(GameConfig.getInstance().rewardPrimi6GiorniXp) + " XP");
        lblGiorno2.setText("+" + String.valueOf(GameConfig.getInstance().rewardPrimi6GiorniXp) + " XP");
        lblGiorno3.setText("+" + String.valueOf(GameConfig.getInstance().rewardPrimi6GiorniXp) + " XP");
        lblGiorno4.setText("+" + String.valueOf(GameConfig.getInstance().rewardPrimi6GiorniXp) + " XP");
        lblGiorno5.setText("+" + String.valueOf(GameConfig.getInstance().rewardPrimi6GiorniXp) + " XP");
        lblGiorno6.setText("+" + String.valueOf(GameConfig.getInstance().rewardPrimi6GiorniXp) + " XP");
        lblGiorno7.setText("+" + String.valueOf(GameConfig.getInstance().rewardGiorno7Xp) + " XP");
        lblGiorno15.setText("+" + String.valueOf(GameConfig.getInstance().rewardGiorno15Xp) + " XP");
        lblGiorno30.setText("+" + String.valueOf(GameConfig.getInstance().rewardGiorno30Xp) + " XP");

        // ALL'AVVIO, IMPOSTO LE STRINGHE E DO LA POSSIBILITA' DI RISCATTARE I PREMI GIORNALIERI
        // SE E' IL GIORNO GIUSTO.

        // Parso la data con la formattazione pre-consolidata
        DateTimeFormatter formatoData = DateTimeFormat.forPattern("yyyyMMdd");

        // RICAVO LA DATA DI INSTALLAZIONE E VEDO QUANTI GIORNI SONO PASSATI DAL PRIMO LANCIO
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        // Calendar months are zero-based, hence the + 1. Month and day are zero-padded with
        // Locale.ROOT so the digits stay ASCII; for example, month 3 and day 7 become 03 and 07
        // after the year.
        int mese = cal.get(Calendar.MONTH) + 1;
        int giorno = cal.get(Calendar.DAY_OF_MONTH);
        String dataCorrente = Integer.toString(cal.get(Calendar.YEAR)) + String.format(Locale.ROOT, "%02d", mese) + String.format(Locale.ROOT, "%02d", giorno);
        String dataInstallazione = Prefs.getOrPutString(self, "dataInstallazione", "", false, "");
        // When no install date is stored, today is saved and used, so the count below starts at 0
        // on that first opening.
        if (dataInstallazione.equals("")) {
            Prefs.getOrPutString(self, "dataInstallazione", "", true, dataCorrente);
            dataInstallazione = dataCorrente;
        }

        DateTime dataInstallazioneTempo = formatoData.parseDateTime(dataInstallazione);
        DateTime dataCorrenteTempo = formatoData.parseDateTime(dataCorrente);
        // Counts whole days between the two parsed dates. For example, an install date 3 days
        // before today gives 3, which makes days 1, 2 and 3 claimable if they have not been taken
        // yet.
        Days diff = Days.daysBetween(dataInstallazioneTempo, dataCorrenteTempo);
        int giorniTrascorsi = diff.getDays();

        String etichettaGiorno1;
        String etichettaGiorno2;
        String etichettaGiorno3;
        String etichettaGiorno4;
        String etichettaGiorno5;
        String etichettaGiorno6;
        String etichettaGiorno7;
        String etichettaGiorno15;
        String etichettaGiorno30;

        // Each milestone N has three states. It is claimable when at least N days have passed and
        // RewardDN is unset, and its label gets " - " plus the claim text. It is claimed when
        // RewardDN is set, which gives the first marker string and hides the button. Otherwise it
        // is not yet reached, which gives the second marker string and leaves the button visible.
        if (giorniTrascorsi >= 1 && !Prefs.getOrPutBoolean(self, "RewardD1", false, false, false)) {
            etichettaGiorno1 = " - " + self.getString(R.string.fb_ricompense_riscatta_eti);
        } else {
            if (Prefs.getOrPutBoolean(self, "RewardD1", false, false, false)) {
                etichettaGiorno1 = " \uD83C\uDF89 ";
                // INVISIBLE rather than GONE keeps the button's space, so the row does not shift.
                bttnGiorno1.setVisibility(View.INVISIBLE);
            } else {
                etichettaGiorno1 = " \u23F0 ";
            }
        }

        if (giorniTrascorsi >= 2 && !Prefs.getOrPutBoolean(self, "RewardD2", false, false, false)) {
            etichettaGiorno2 = " - " + self.getString(R.string.fb_ricompense_riscatta_eti);
        } else {
            if (Prefs.getOrPutBoolean(self, "RewardD2", false, false, false)) {
                etichettaGiorno2 = " \uD83C\uDF89 ";
                bttnGiorno2.setVisibility(View.INVISIBLE);
            } else {
                etichettaGiorno2 = " \u23F0 ";
            }
        }

        if (giorniTrascorsi >= 3 && !Prefs.getOrPutBoolean(self, "RewardD3", false, false, false)) {
            etichettaGiorno3 = " - " + self.getString(R.string.fb_ricompense_riscatta_eti);
        } else {
            if (Prefs.getOrPutBoolean(self, "RewardD3", false, false, false)) {
                etichettaGiorno3 = " \uD83C\uDF89 ";
                bttnGiorno3.setVisibility(View.INVISIBLE);
            } else {
                etichettaGiorno3 = " \u23F0 ";
            }
        }

        if (giorniTrascorsi >= 4 && !Prefs.getOrPutBoolean(self, "RewardD4", false, false, false)) {
            etichettaGiorno4 = " - " + self.getString(R.string.fb_ricompense_riscatta_eti);
        } else {
            if (Prefs.getOrPutBoolean(self, "RewardD4", false, false, false)) {
                etichettaGiorno4 = " \uD83C\uDF89 ";
                bttnGiorno4.setVisibility(View.INVISIBLE);
            } else {
                etichettaGiorno4 = " \u23F0 ";
            }
        }

        if (giorniTrascorsi >= 5 && !Prefs.getOrPutBoolean(self, "RewardD5", false, false, false)) {
            etichettaGiorno5 = " - " + self.getString(R.string.fb_ricompense_riscatta_eti);
        } else {
            if (Prefs.getOrPutBoolean(self, "RewardD5", false, false, false)) {
                etichettaGiorno5 = " \uD83C\uDF89 ";
                bttnGiorno5.setVisibility(View.INVISIBLE);
            } else {
                etichettaGiorno5 = " \u23F0 ";
            }
        }

        if (giorniTrascorsi >= 6 && !Prefs.getOrPutBoolean(self, "RewardD6", false, false, false)) {
            etichettaGiorno6 = " - " + self.getString(R.string.fb_ricompense_riscatta_eti);
        } else {
            if (Prefs.getOrPutBoolean(self, "RewardD6", false, false, false)) {
                etichettaGiorno6 = " \uD83C\uDF89 ";
                bttnGiorno6.setVisibility(View.INVISIBLE);
            } else {
                etichettaGiorno6 = " \u23F0 ";
            }
        }

        if (giorniTrascorsi >= 7 && !Prefs.getOrPutBoolean(self, "RewardD7", false, false, false)) {
            etichettaGiorno7 = " - " + self.getString(R.string.fb_ricompense_riscatta_eti);
        } else {
            if (Prefs.getOrPutBoolean(self, "RewardD7", false, false, false)) {
                etichettaGiorno7 = " \uD83C\uDF89 ";
                bttnGiorno7.setVisibility(View.INVISIBLE);
            } else {
                etichettaGiorno7 = " \u23F0 ";
            }
        }

        // Milestone 15 follows the same three states: with 14 days elapsed it shows the second
        // marker string, and with 15 days it shows the claim text.
        if (giorniTrascorsi >= 15 && !Prefs.getOrPutBoolean(self, "RewardD15", false, false, false)) {
            etichettaGiorno15 = " - " + self.getString(R.string.fb_ricompense_riscatta_eti);
        } else {
            if (Prefs.getOrPutBoolean(self, "RewardD15", false, false, false)) {
                etichettaGiorno15 = " \uD83C\uDF89 ";
                bttnGiorno15.setVisibility(View.INVISIBLE);
            } else {
                etichettaGiorno15 = " \u23F0 ";
            }
        }

        // Milestone 30 works the same way; an install date 30 or more days back makes it claimable
        // until RewardD30 is set.
        if (giorniTrascorsi >= 30 && !Prefs.getOrPutBoolean(self, "RewardD30", false, false, false)) {
            etichettaGiorno30 = " - " + self.getString(R.string.fb_ricompense_riscatta_eti);
        } else {
            if (Prefs.getOrPutBoolean(self, "RewardD30", false, false, false)) {
                etichettaGiorno30 = " \uD83C\uDF89 ";
                bttnGiorno30.setVisibility(View.INVISIBLE);
            } else {
                etichettaGiorno30 = " \u23F0 ";
            }
        }


        // Each label joins the localized day word, the milestone number and the suffix chosen
        // above; for example, the word, then " 3", then " - " plus the claim text.
        lblEtiGiorno1.setText(self.getString(R.string.fb_ricompense_giorno_eti) + " 1" + etichettaGiorno1);
        lblEtiGiorno2.setText(self.getString(R.string.fb_ricompense_giorno_eti) + " 2" + etichettaGiorno2);
        lblEtiGiorno3.setText(self.getString(R.string.fb_ricompense_giorno_eti) + " 3" + etichettaGiorno3);
        lblEtiGiorno4.setText(self.getString(R.string.fb_ricompense_giorno_eti) + " 4" + etichettaGiorno4);
        lblEtiGiorno5.setText(self.getString(R.string.fb_ricompense_giorno_eti) + " 5" + etichettaGiorno5);
        lblEtiGiorno6.setText(self.getString(R.string.fb_ricompense_giorno_eti) + " 6" + etichettaGiorno6);
        lblEtiGiorno7.setText(self.getString(R.string.fb_ricompense_giorno_eti) + " 7" + etichettaGiorno7);
        lblEtiGiorno15.setText(self.getString(R.string.fb_ricompense_giorno_eti) + " 15" + etichettaGiorno15);
        lblEtiGiorno30.setText(self.getString(R.string.fb_ricompense_giorno_eti) + " 30" + etichettaGiorno30);

        // Verifico se il dispositivo e' connesso alla rete
        Context contesto = self;
        boolean connesso;
        if (contesto != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) contesto.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                connesso = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            } catch (Exception e) {
                connesso = false;
            }
        } else {
            connesso = false;
        }

        // Being offline only changes the video description text; the video button still gets its
        // listener below.
        if (!connesso) {
            lblDescrizioneVideo.setText("video reward not available while you are offline");
        }

        // PREMIO A SEGUITO DI UN VIDEO
        bttnVideo.setOnClickListener(new RewardVideoClickListener(this));
        // EVOLUZIONE DEL PERIODO
        bttnGiorno1.setOnClickListener(new DayReward1ClickListener(this, giorniTrascorsi, lblEtiGiorno1, bttnGiorno1));
        bttnGiorno2.setOnClickListener(new DayReward2ClickListener(this, giorniTrascorsi, lblEtiGiorno2, bttnGiorno2));
        bttnGiorno3.setOnClickListener(new DayReward3ClickListener(this, giorniTrascorsi, lblEtiGiorno3, bttnGiorno3));
        bttnGiorno4.setOnClickListener(new DayReward4ClickListener(this, giorniTrascorsi, lblEtiGiorno4, bttnGiorno4));
        bttnGiorno5.setOnClickListener(new DayReward5ClickListener(this, giorniTrascorsi, lblEtiGiorno5, bttnGiorno5));
        bttnGiorno6.setOnClickListener(new DayReward6ClickListener(this, giorniTrascorsi, lblEtiGiorno6, bttnGiorno6));
        bttnGiorno7.setOnClickListener(new DayReward7ClickListener(this, giorniTrascorsi, lblEtiGiorno7, bttnGiorno7));
        bttnGiorno15.setOnClickListener(new RewardDay15Listener(this, giorniTrascorsi, lblEtiGiorno15, bttnGiorno15));
        bttnGiorno30.setOnClickListener(new RewardClaimListener(this, giorniTrascorsi, lblEtiGiorno30, bttnGiorno30));

        // The dialog is shown only after every label and listener is in place.
        rewardsDialog.show();
    }


    public void bttnRecharge_Click(View v) {
        Intent pageIntent = new Intent(this, PageBatteria.class);
        startActivity(pageIntent);
    }

    /**
     * Current rewards dialog, replaced on each bttnRewards_Click. It is public and static, so code
     * outside this class can reach the dialog that is open.
     */
    public static Dialog rewardsDialog;

    /**
     * Registered as the rewards dialog's dismiss listener; dismissing the dialog triggers nothing
     * here.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {

    }

    /**
     * Adds importo to the stored puntiXP, writes the sum back, updates the on-screen counter and
     * shows a reward message with _NUM_ replaced by importo. For example, 120 stored plus 50
     * stores 170, and the message says 50. main must already have passed onResume so that
     * xpValueView is set; the sum is plain int addition with no cap.
     */
    public static void awardXp(MainActivity main, int importo) {
        int xp = Prefs.getOrPutInt(main.self, "puntiXP", 0, false, 0);
        xp += importo;
        int differenzaXP = importo;
        Prefs.getOrPutInt(main.self, "puntiXP", 0, true, xp);
        main.xpValueView.setText(String.valueOf(xp));
        AlertDialog dialogo = DialogFactory.createMessageDialog(main, main.self.getString(R.string.fb_ricompense_eti), main.self.getString(R.string.fb_ricompense_messaggio).replace("_NUM_", String.valueOf(differenzaXP)));
        dialogo.show();
    }

    /**
     * Shows the unavailable-reward message with _NUM_ replaced by importo; unlike awardXp, it
     * changes no stored value and no label.
     */
    public static void showRewardUnavailable(MainActivity main, int importo) {
        AlertDialog dialogo = DialogFactory.createMessageDialog(main, main.self.getString(R.string.fb_ricompense_eti), main.self.getString(R.string.fb_ricompense_nondisponibile_messaggio).replace("_NUM_", String.valueOf(importo)));
        dialogo.show();
    }
    
    
    // Voci del menu


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Each item is tested with its own if rather than else-if. Menu ids differ, so at most one
        // branch runs, and the base class always supplies the return value. This first branch
        // builds the same intent as bttnNoAds_Click.
        if (id == R.id.voceNoAds) {
            Intent pageIntent = new Intent(this, PagePotenziamenti.class);
            Bundle extras = new Bundle();
            extras.putString("section", "ads");
            pageIntent.putExtras(extras);
            startActivity(pageIntent);
        }


        if (id == R.id.voceBatteria) {
            Intent pageIntent = new Intent(this, PageBatteria.class);
            startActivity(pageIntent);
        }

        if (id == R.id.voceInfo) {
            Intent pageIntent = new Intent(this, PageInfo.class);
            startActivity(pageIntent);
        }


        if (id == R.id.vocePotenziamenti) {
            Intent pageIntent = new Intent(this, PagePotenziamenti.class);
            startActivity(pageIntent);
        }

        if (id == R.id.voceConfigurazione) {
            Intent pageIntent = new Intent(this, configurazione.class);
            startActivity(pageIntent);
        }

        if (id == R.id.voceEsperienza) {
            Intent pageIntent = new Intent(this, PageXP.class);
            startActivity(pageIntent);
        }

        if (id == R.id.voceFreeXP) {
            Intent pageIntent = new Intent(this, PageFreeXP.class);
            startActivity(pageIntent);
        }

        if (id == R.id.voceVotoSupporto) {
            // Opens this app's own store listing, with the same web fallback as the rating dialog.
            final Uri uri = Uri.parse("market://details?id=" + self.getPackageName());
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + self.getPackageName())));
            }
        }

        if (id == R.id.voceTestAdInspector) {
            // Ad testing tools: the inspector gets a close listener that does nothing, and the
            // mediation test suite is launched with this activity.
            OnAdInspectorClosedListener listener = new AdInspectorClosedListener();
            MobileAds.openAdInspector(self, listener);
        }

        if (id == R.id.voceTestAdSuite) {
            MediationTestSuite.launch(this);
        }

        if (id == R.id.voceMessaggio) {
            // Promo placement T0 is offered only when elimina_pub is unset. Its onClose is empty,
            // so closing the promo just returns here, and nothing opens if no promo is shown.
            boolean acquistoPubblicita = Prefs.getOrPutBoolean(getApplicationContext(), "elimina_pub", false, false, false);
            if (!acquistoPubblicita) {
                int numeroAvviiBot = Prefs.getOrPutInt(self, "numeroAvviiDataBot", 0, false, 0);
                String languageCode = LocaleHelper.getLanguageCode(this);
                AutoPromoteManager.getInstance().tryShowPromo(this, numeroAvviiBot, "T0", languageCode, new PromoDialog.PromoDialogListener() {
                    @Override
                    public void onDownload(String packageName) {
                        final Uri uri = Uri.parse("market://details?id=" + packageName);
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }

                    @Override
                    public void onClose() {

                    }
                });
            }
        }

        if (id == R.id.voceRoboBot) {
            // Opens a developer listing in the store app, falling back to the https store page
            // when no app handles the market scheme.
            final Uri uri = Uri.parse("market://dev?id=DEVELOPER_ID");
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
            }
        }

        if (id == R.id.vocePolicy) {
            // Opens the privacy page.
            Intent privacyIntent = new Intent(this, PagePrivacy.class);
            startActivity(privacyIntent);
        }

        return super.onOptionsItemSelected(item);
    }


}
