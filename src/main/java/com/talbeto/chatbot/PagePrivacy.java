/*
 * Privacy and consent screen. onCreate reads whether the terms were accepted, which policy version
 * was accepted and whether consent was ever collected, then sends an asynchronous consent-info
 * request through UserMessagingPlatform with PrivacyOptionListener and FundErrorListener as
 * callbacks. The static bindViews, which onCreate does not call itself, looks up every view field
 * and chooses which blocks to show; those fields stay null until it runs. Pressing accept stores
 * acceptance and version 1 and shows the data-processing block. Pressing save stores the consent
 * values, passes dataConsent to the ad and analytics objects, initialises the ad manager and
 * restarts the app at SplashScreen.
 */
package com.talbeto.chatbot;

import com.talbeto.chatbot.model.droid.Utility;
import androidx.appcompat.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.listeners.BaseLocalizedActivity;
import app.listeners.FundErrorListener;
import app.listeners.PrivacyOptionListener;
import app.listeners.PrivacySpinnerListener;
import app.listeners.DataConsentSpinnerListener;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class PagePrivacy extends BaseLocalizedActivity {

    /**
     * Self-reference used by bindViews and the click handlers as a Context.
     */
    public PagePrivacy activity;
    public LinearLayout acceptanceStack;
    public LinearLayout adsStack;
    public LinearLayout accountStack;
    public LinearLayout dataProcessingStack;
    public LinearLayout questionsStack;
    public TextView conditionsExplanation;
    public TextView conditionsConfirmText;
    public Button acceptButton;
    public Button saveButton;
    public Spinner adsSpinner;
    public Spinner analyticsSpinner;
    /**
     * Loaded from "AccettazionePrivacy", and forced to false when the stored version is not
     * recognised, so the acceptance flow is shown again.
     */
    public Boolean privacyAccepted = false;
    /**
     * True when the stored VersionePrivacy is neither 0 nor 1; bindViews then shows the update
     * description in place of the default one.
     */
    public Boolean updateRequired = false;
    /**
     * 0 until save has been pressed once, because bttnTrattDatiSalva_Click stores 1. bindViews
     * uses it to pick the save button's label.
     */
    public int collectedConsent;
    /**
     * This class only reads the value: it is passed to setConsent and stored under
     * "privacyConsensoDati" on save. Its default is 0.
     */
    public int dataConsent;
    /**
     * Stored under "privacyConsensoAds" on save. This class never assigns it.
     */
    public int adsConsent;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_privacy);
        activity = this;

        int versionePrivacy = Prefs.getOrPutInt(this,"VersionePrivacy", 0, false,0);
        privacyAccepted = Prefs.getOrPutBoolean(this,"AccettazionePrivacy", false, false, false);
        collectedConsent = Prefs.getOrPutInt(this,"privacyConsensoRaccolto", 0, false, 0);
        // 0 means no version was ever stored and 1 is the current one. Any other value, e.g. 2,
        // sets updateRequired and clears acceptance.
        if ((versionePrivacy!=0) && (versionePrivacy!=1)){
            updateRequired = true;
            privacyAccepted = false;
        }

        String pageTitle = activity.getString(R.string.gdpr_accettazione_titolo);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeChiaro)));
        bar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeScuro)));
        bar.setTitle(Html.fromHtml("<font color=\"" + Utility.htmlColor(this, R.color.BiancoFonts) + "\">" + pageTitle + "</font>"));
        // The up arrow appears only once the terms are accepted, so a first-time user cannot leave
        // through it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(privacyAccepted);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_barra);

        // the debug settings are built but not passed to the request
        new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA)
                .build();

        // Sent with the flag for users under the age of consent set to false.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(getApplicationContext());
        // The request runs asynchronously. Its outcome reaches the two listeners, and each
        // listener holds this activity.
        consentInformation.requestConsentInfoUpdate(activity,
                params,
                new PrivacyOptionListener(this, consentInformation),
                new FundErrorListener(this)
        );


    }

    /**
     * Binds every view field on container and sets visibility from its privacyAccepted,
     * updateRequired and collectedConsent. The ads block stays visible only when isDebug is true.
     */
    public static void bindViews(PagePrivacy container, boolean isDebug) {

        PagePrivacy activity = container;

        // The same local is reused to set both section titles in upper case.
        TextView titleStack = (TextView) activity.findViewById(R.id.lblEtiCondizioni);
        titleStack.setText(activity.activity.getString(R.string.gdpr_accettazione_titolo).toUpperCase());
        titleStack = (TextView) activity.findViewById(R.id.lblEtiTrattDati);
        titleStack.setText(activity.activity.getString(R.string.gdpr_trattamentodati_titolo).toUpperCase());
        ((TextView) activity.findViewById(R.id.lblLoading)).setVisibility(View.GONE);

        activity.conditionsExplanation = ((TextView) activity.findViewById(R.id.lblSpiegazioneCondizioni));
        activity.conditionsConfirmText = ((TextView) activity.findViewById(R.id.lblSpiegazioneCondizioniConferma));
        activity.acceptButton = ((Button) activity.findViewById(R.id.bttnAccettazione));
        activity.acceptanceStack = ((LinearLayout) activity.findViewById(R.id.stackAccettazione));
        activity.adsStack = ((LinearLayout) activity.findViewById(R.id.stackAds));
        activity.accountStack = ((LinearLayout) activity.findViewById(R.id.stackAccount));
        activity.dataProcessingStack = ((LinearLayout) activity.findViewById(R.id.stackTrattamentoDati));
        ((LinearLayout) activity.findViewById(R.id.stackCondizioni)).setVisibility(View.VISIBLE);
        activity.questionsStack = ((LinearLayout) activity.findViewById(R.id.stackDomande));
        activity.adsSpinner = (Spinner) activity.findViewById(R.id.comboTrattDatiAds);
        activity.analyticsSpinner = (Spinner) activity.findViewById(R.id.comboTrattDatiAnalisi);
        activity.saveButton = (Button) activity.findViewById(R.id.bttnTrattDatiSalva);

        // Spinner positions are 0 yes and 1 no, in the order of the arrays below. The ads choice
        // defaults to 0; the data choice defaults to 1.
        int privacyConsentoAds = Prefs.getOrPutInt(activity.activity,"privacyConsensoAds", 0, false,0);
        int privacyConsensoDati = Prefs.getOrPutInt(activity.activity, "privacyConsensoDati", 1, false, 0);

        String[] stringExport = {
                activity.activity.getString(R.string.config_account_pulsante_si),
                activity.activity.getString(R.string.config_account_pulsante_no)
        };
        ArrayAdapter adapter2 = new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_dropdown_item,
                stringExport);
        activity.adsSpinner.setAdapter(adapter2);
        activity.adsSpinner.setSelection(privacyConsentoAds);
        activity.adsSpinner.setOnItemSelectedListener(new PrivacySpinnerListener(activity));

        String[] stringExport2 = {
                activity.activity.getString(R.string.gdpr_voce_accordo),
                activity.activity.getString(R.string.gdpr_voce_disaccordo)
        };
        ArrayAdapter adapter3 = new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_dropdown_item,
                stringExport2);
        activity.analyticsSpinner.setAdapter(adapter3);
        activity.analyticsSpinner.setSelection(privacyConsensoDati);
        // Se non accettato le condizioni, si selezione d'ufficio la scelta sì
        if (!activity.privacyAccepted){
            // On a fresh install the stored data choice defaults to 1, but because nothing has
            // been accepted yet the spinner is forced to 0.
            activity.analyticsSpinner.setSelection(0);
        }
        // The listener is attached only after the selection has been set.
        activity.analyticsSpinner.setOnItemSelectedListener(new DataConsentSpinnerListener(activity));

        if (!activity.privacyAccepted) {
            // 1) Non accettato e' la prima configurazione oppure e' stata richiesta una nuova accettazione
            activity.acceptanceStack.setVisibility(View.VISIBLE);
            activity.dataProcessingStack.setVisibility(View.GONE);
            activity.saveButton.setText(activity.activity.getString(R.string.config_account_pulsante_continua));
            activity.questionsStack.setVisibility(View.GONE);
            activity.accountStack.setVisibility(View.GONE);
            // Only a version change replaces the explanation; a first-time user keeps the layout's
            // default text.
            if (activity.updateRequired) {
                activity.conditionsExplanation.setText(activity.activity.getString(R.string.gdpr_aggiornamento_desc));
            }
        } else {
            // 2) Accettato
            activity.acceptanceStack.setVisibility(View.VISIBLE);
            activity.conditionsExplanation.setText(activity.activity.getString(R.string.gdpr_accettazione_desc_breve));
            activity.conditionsConfirmText.setVisibility(View.GONE);
            activity.acceptButton.setVisibility(View.GONE);
            activity.dataProcessingStack.setVisibility(View.VISIBLE);
            // Once consent has been collected the button reads save; before that it reads
            // continue.
            if (activity.collectedConsent != 0) {
                activity.saveButton.setText(activity.activity.getString(R.string.gdpr_pulsante_salva));

            } else {
                activity.saveButton.setText(activity.activity.getString(R.string.config_account_pulsante_continua));

            }
        }
        if (!isDebug) {
            // hide the ads consent block
            activity.adsStack.setVisibility(View.GONE);
        }

    }

    /**
     * Stores acceptance true and version 1, then swaps the acceptance block for the
     * data-processing block. The privacyAccepted field itself is left as it was.
     */
    public void bttnAccettazioneCondizioni_Click(View v) {
        Prefs.getOrPutBoolean(this, "AccettazionePrivacy", false, true, true);
        Prefs.getOrPutInt(this, "VersionePrivacy", 0, true,1);
        acceptanceStack.setVisibility(View.GONE);
        dataProcessingStack.setVisibility(View.VISIBLE);

    }

    public void bttnTrattDatiSalva_Click(View v) {

        int privacyDati = Prefs.getOrPutInt(getApplicationContext(), "privacyConsensoDati", 1, false, 0);
        // Marks consent as collected, so later visits label the button save.
        Prefs.getOrPutInt(activity, "privacyConsensoRaccolto", 0, true, 1);

        MyApplication app = (MyApplication) getApplication();

        // Both app-level objects are checked for null before receiving the data consent.
        if (app.adConfigA != null) {
            app.adConfigA.setConsent(dataConsent);
        }
        if (app.analyticsTracker != null) {
            app.analyticsTracker.setConsent(dataConsent);
        }
        /* Salva valori di consenso */
        Prefs.getOrPutInt(activity, "privacyConsensoAds", 0, true, adsConsent);
        Prefs.getOrPutInt(activity, "privacyConsensoDati", 1, true, dataConsent);
        // Stores the version again, so saving also counts as accepting version 1.
        Prefs.getOrPutInt(activity, "VersionePrivacy", 0, true, 1);

        // Called only after all consent values have been stored.
        app.initAdManager();

        // Restarts the app at SplashScreen, and finish removes this screen from the back stack.
        Intent mainActivity = new Intent(activity, SplashScreen.class);
        startActivity(mainActivity);
        finish();
    }


    /**
     * Opens the policy page in an external viewer through ACTION_VIEW.
     */
    public void bttnVisualizzaCondizioni_Click(View v) {
        /* apre pagina Web */
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.studio.example/privacy-policy.html"));
        startActivity(browserIntent);
    }

}
