package com.talbeto.chatbot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.BaseLocalizedActivity;
import app.chatbot.PowerUpUtils;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class SplashScreen extends BaseLocalizedActivity implements SplashLoadTask.SplashCallback{
    public SplashScreen activity;
    public BillingManager billingManager = null;
    public static ArrayList<SkuDetails> skuDetailsList;
    public SplashRedirect splashHelper = null;

    public int animationFrames = 24;
    public int animationDelay = 250;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        activity = this;

        skuDetailsList=new ArrayList<SkuDetails>();
        //in modo da non far spegnere lo schermo
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getSharedPreferences("MyAppSettings", Context.MODE_PRIVATE);

        String lingua = Locale.getDefault().toString();

        //in modo da non far spegnere lo schermo
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isOnline = (networkInfo != null && networkInfo.isConnected());
        if (isOnline){
            PageAccount.loginWithSavedCredentials(true,activity);
        }

        MobileAds.initialize(this, new AdsInitListener());

        // Impostazioni Biling
        // ----------------------------------------------------
        ArrayList<String> additionalSkuList =new ArrayList<String>();

        HashMap<String, Boolean> skuMap = new HashMap<>();

        skuMap.put("xp_500",true);
        skuMap.put("xp_1000", true);
        skuMap.put("xp_2000", true);
        skuMap.put("xp_5000", true);
        skuMap.put("remove_ads", false);

        // Create the billing manager with the SKU map and the purchase listener
        billingManager = new BillingManager(this.getApplicationContext(), this, skuMap, "com.talbeto.astrobot.inappbilling", new BillingManager.BillingListener(){

            @Override
            public void onBillingReady() {
            }

            @Override
            public void onPurchaseConsumed(String sku) {
                if (sku.equalsIgnoreCase("remove_ads")) {
                    Prefs.getOrPutBoolean(getApplicationContext(),"elimina_pub",false,true, true);
                } else {
                    int xpAmount = PowerUpUtils.xpAmount(sku.toUpperCase());
                    PowerUpUtils.addXp(xpAmount, activity);
                    PageAccount.loginWithSavedCredentials(false,activity);
                    int PuntiXP_Comprati = xpAmount + Prefs.getOrPutInt(activity,"puntiXP_Comprati", 0, false, 0);
                    Prefs.getOrPutInt(activity,"puntiXP_Comprati", 0, true, PuntiXP_Comprati);
                }
            }

            @Override
            public void onPurchaseHistoryItem(SkuDetails skuDetails, boolean purchased) {
                String sku = skuDetails.getSku();
                if (sku.equalsIgnoreCase("remove_ads")) {
                    if (purchased) {
                        Prefs.getOrPutBoolean(getApplicationContext(), "elimina_pub", false, true, true);
                    }
                }
            }

            @Override
            public void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList2) {
                if (skuDetailsList2.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Failed to query inventory", Toast.LENGTH_LONG).show();
                }
                for (SkuDetails details : skuDetailsList2) {
                    skuDetailsList.add(details);
                }
                Prefs.getOrPutBoolean(getApplicationContext(),"elimina_pub",false,true, false);
            }

            @Override
            public void onBillingUnavailable() {
                Toast.makeText(getApplicationContext(),activity.getString(R.string.connessione_store_non_riuscita),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(int responseCode) {
                String message;
                if (responseCode == 400) {
                    message = "Payment processing by Google is taking longer than usual, please check again your XP balance at next app restart code: " + responseCode ;
                } else {
                    if (activity != null) {
                        message = activity.getString(R.string.Messaggio_Store_Acquisto_Problema) + " code: " + responseCode;
                    } else {
                        message = "Error code: " + responseCode;
                    }
                }

                Toast.makeText(activity,message, Toast.LENGTH_LONG).show();
            }
        });
        // ----------------------------------------------------

        String linguaRichiesta="en";
        Locale locale = new Locale("en");
        if (lingua.contains("it")){
            linguaRichiesta="it";
            locale = new Locale("it");
        } else if (lingua.contains("es")){
            linguaRichiesta="es";
            locale = new Locale("es");
        } else if (lingua.contains("fr")){
            linguaRichiesta="fr";
            locale = new Locale("fr");
        } else if (lingua.contains("de")){
            linguaRichiesta="de";
            locale = new Locale("de");
        } else if (lingua.contains("pt")){
            linguaRichiesta="pt";
            locale = new Locale("pt");
        } else if (lingua.contains("ru")){
            linguaRichiesta="ru";
            locale = new Locale("ru");
        } else if (lingua.contains("ja")){
            linguaRichiesta="ja";
            locale = new Locale("ja");
        } else if (lingua.contains("zh")){
            linguaRichiesta="zh";
            locale = new Locale("zh");
        } else if (lingua.contains("ar")){
            linguaRichiesta="ar";
            locale = new Locale("ar");
        } else if (lingua.contains("ko")){
            linguaRichiesta="ko";
            locale = new Locale("ko");
        } else if (lingua.contains("pl")){
            linguaRichiesta="pl";
            locale = new Locale("pl");
        } else if (lingua.contains("tr")){
            linguaRichiesta="tr";
            locale = new Locale("tr");
        }

        Prefs.getOrPutString(this,"IDCultura","en",true, linguaRichiesta);
        locale.getLanguage();

        TextView txtTip = (TextView) findViewById(R.id.txtTip);
        Random rand = new Random();
        int nTip = rand.nextInt(14) + 1;
        String StrnTip = "Tip_"+Integer.toString(nTip);
        int tipID = activity.getResources().getIdentifier(StrnTip, "string", activity.getPackageName());
        String msg = activity.getString(tipID);
        txtTip.setText(msg);

        TextView txtVersione = (TextView) findViewById(R.id.txtVersione);
        txtVersione.setText("Version: 2.0.8");

        ProgressBar progressBar =(ProgressBar) findViewById(R.id.activity_splash_progress_bar);

        SplashLoadTask loadTask = new SplashLoadTask(progressBar, this);
        loadTask.execute();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        billingManager.endConnection();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (billingManager != null) {
            billingManager.startConnection();
        }
    }

}
