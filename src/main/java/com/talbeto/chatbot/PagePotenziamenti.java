/*
 * Runs the in-app store screen: two swipeable tabs list XP purchases and ad-removal purchases.
 * Tapping an item opens a confirmation dialog that starts a Play Billing purchase through the
 * activity's BillingManager. onCreate builds the store item list once to give the BillingManager a
 * lower-cased SKU map, and each tab fragment rebuilds the list to filter its own rows. Fragments
 * reach the activity through the static instance field set in onCreate, so they depend on onCreate
 * having run first. When a purchase is consumed, the listener credits XP or sets the ad-removal
 * flag in Prefs, then opens MainActivity and shows a toast.
 */
package com.talbeto.chatbot;

import com.talbeto.chatbot.model.droid.Utility;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.chat.adapter.StoreAdapter;
import app.chatbot.PowerUpUtils;
import app.chatbot.StoreItem;
import dialogs.DialogFactory;
import app.listeners.BaseLocalizedActivity;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PagePotenziamenti extends BaseLocalizedActivity implements
        ActionBar.TabListener {
    /**
     * Static handle set in onCreate; the fragments, the billing callbacks and getPageTitle read
     * strings and Prefs through it, so they rely on an activity having been created.
     */
    public static PagePotenziamenti instance=null;

    public SectionsPagerAdapter sectionsAdapter;
    public ViewPager viewPager;
    /**
     * Stays null until the end of onCreate, which is why onResume checks it before connecting.
     */
    public BillingManager billingManager = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_potenziamenti);
        instance = this;

        // Index of the first page to show: 0 is the XP tab, and an Intent extra "section" equal to
        // "ads" switches to 1, the ads tab; a missing extra or any other value keeps 0.
        int partenza=0;
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            String esiste=extras.getString("section");
            if (esiste!=null) if (esiste.equals("ads")==true) partenza=1;
        }

        // Setup the action bar.
        final ActionBar actionBar = getSupportActionBar();



        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.VerdeChiaro)));
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.VerdeScuro)));

        actionBar.setTitle(Html.fromHtml("<font color=\"" + Utility.htmlColor(this, R.color.OrangeMagnifico) + "\">Store</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_barra);




        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.

        sectionsAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(sectionsAdapter);

        // Final copy so the delayed Runnable can capture the chosen index.
        final int page = partenza;

        // Select the starting page after a short delay.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(page);
            }
        }, 100);



        // When swiping between pages, select the
        // corresponding tab.
        viewPager.setOnPageChangeListener(new PageChangeListener(actionBar));

        // add a tab and use this activity as its tab listener
        for (int i = 0; i < sectionsAdapter.getCount(); i++) {
            actionBar.addTab(
                    actionBar.newTab().setText(sectionsAdapter.getPageTitle(i))
                            .setTabListener(this));
        }



        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) activeNetwork.isConnectedOrConnecting();





        // Built once here; the same list feeds the SKU map and, through the listener closure, is
        // searched to find which item a consumed SKU belongs to.
        final ArrayList<StoreItem> storeItems= PowerUpUtils.buildStoreItems(PagePotenziamenti.this);

        HashMap<String,Boolean> skusWithDefaultPrice = new HashMap<>();
        // Keys are lower-cased, and the click handler lower-cases item.sku before comparing, so
        // both sides agree whatever case the store items use. A duplicate SKU keeps the last
        // item's consumable flag.
        for(StoreItem item : storeItems){
            skusWithDefaultPrice.put(item.sku.toLowerCase(), item.consumable);
        }

        // Receives the application context, this activity, the SKU-to-consumable map and a
        // listener; the callbacks below turn billing results into Prefs updates and toasts.
        billingManager = new BillingManager(this.getApplicationContext(), this, skusWithDefaultPrice,
                "com.talbeto.chatbot.inap", new BillingManager.BillingListener() {
            @Override
            public void onPurchaseHistoryItem(SkuDetails sku, boolean pronto) {

            }

            @Override
            public void onSkuDetailsLoaded(List<SkuDetails> skus) {

            }

            @Override
            public void onPurchaseConsumed(String sku) {

                // The SKU is upper-cased before matching; equalsIgnoreCase makes case irrelevant
                // for the match, and xpAmount receives the upper-cased form.
                sku = sku.toUpperCase();
                // Every store item whose SKU matches is processed, not only the first.
                for(StoreItem item : storeItems){
                    if(item.sku.equalsIgnoreCase(sku)){
                        if(item.type.equalsIgnoreCase("xp")){
                            // XP items credit the amount for this SKU, refresh the login with
                            // saved credentials, then add the amount to the "puntiXP_Comprati"
                            // running total.
                            int xp = PowerUpUtils.xpAmount(sku);
                            PowerUpUtils.addXp(xp, PagePotenziamenti.instance);
                            PageAccount.loginWithSavedCredentials(false, PagePotenziamenti.instance);
                            // The call with false reads the stored total (default 0) and the call
                            // with true stores the sum, e.g. a stored 500 plus xp 1000 leaves
                            // 1500.
                            int puntiXP_Comprati = Prefs.getOrPutInt(PagePotenziamenti.instance, "puntiXP_Comprati", 0, false, 0);
                            puntiXP_Comprati += xp;
                            Prefs.getOrPutInt(PagePotenziamenti.instance, "puntiXP_Comprati", 0, true, puntiXP_Comprati);

                        }else if(item.type.equalsIgnoreCase("ads")){
                            // Ad items set the "elimina_pub" flag to true.
                            Prefs.getOrPutBoolean(getApplicationContext(), "elimina_pub", false, true, true);
                        }
                    }
                }

                // After any consumed purchase, even one whose SKU matched no item, the app opens
                // MainActivity and shows the success toast.
                Intent intent = new Intent(PagePotenziamenti.instance, MainActivity.class);
                startActivity(intent);

                Toast.makeText(getApplicationContext(), PagePotenziamenti.instance.getString(R.string.Messaggio_Store_Acquisto_Effettuato), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBillingUnavailable() {
                Toast.makeText(getApplicationContext(), PagePotenziamenti.instance.getString(R.string.connessione_store_non_riuscita), Toast.LENGTH_LONG).show();
        }

            @Override
            public void onError(int code) {
                // Code 400 gets a fixed English message saying the payment is delayed; every other
                // code shows the localized purchase-problem string followed by the code.
                if (code == 400) {
                    Toast.makeText(getApplicationContext(), "Payment processing by Google is taking longer than usual, please check again your XP balance at next app restart code: " + code , Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(), PagePotenziamenti.instance.getString(R.string.Messaggio_Store_Acquisto_Problema) + " code: " + code, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onBillingReady() {

            }
        });

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the billing connection requested in onResume; billingManager has been set by
        // the end of onCreate.
        billingManager.endConnection();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_page_potenziamenti, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Keeps the pager in step with the tapped tab; swiping in the other direction is handled
        // by the page change listener.
        viewPager.setCurrentItem(tab.getPosition());
    }


    @Override
    public final void onResume() {
        super.onResume();
        if(billingManager!=null) {
            // Requests the billing connection on each resume, including the first one right after
            // onCreate.
            billingManager.startConnection();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * A fragment containing a simple view.
     */
    public static class PlaceholderFragment_Potenziamenti extends Fragment {

        /**
         * Set in onCreateView; shows the rows for this fragment's section.
         */
        public ListView listView;

        public PlaceholderFragment_Potenziamenti() {
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_potenziamenti_xp, container, false);
            // 1 for the XP page and 2 for the ads page, as set by SectionsPagerAdapter.getItem; a
            // fragment created without arguments would fail here.
            final int section = getArguments().getInt("section_number");

            // Only the XP page shows the user's XP label and balance.
            if (section>1) {
                rootView.findViewById(R.id.lblLabelYourXP).setVisibility(View.GONE);
                rootView.findViewById(R.id.lblTestoYourXP).setVisibility(View.GONE);
            }
            else
            {
                rootView.findViewById(R.id.lblLabelYourXP).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.lblTestoYourXP).setVisibility(View.VISIBLE);
            }

            listView = (ListView) rootView.findViewById(R.id.lstPotenziamenti);

            // Rebuilds the full item list and keeps only the rows for this section: XP rows need
            // type "xp" and a positive xpValue, ad rows need type "ads"; this match is
            // case-sensitive, unlike the billing callbacks.
            final ArrayList<StoreItem> storeItems = PowerUpUtils.buildStoreItems(PagePotenziamenti.instance);

            final ArrayList<StoreItem> items = new ArrayList<StoreItem>();
            for(StoreItem item: storeItems){
                if(section == 1 && item.xpValue > 0 && item.type.equals("xp")){
                    items.add(item);
                }
                if(section == 2 && item.type.equals("ads")){
                    items.add(item);
                }
            }

            StoreAdapter adapter = new StoreAdapter(getActivity(), items);
            try {
                listView.setAdapter(adapter);
            }catch(Exception e){
                e.getMessage();
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // position indexes the filtered list, which is the same list handed to the
                    // adapter.
                    StoreItem item = items.get(position);
                    String titolo = item.title;

                    String messaggio = "";
                    // XP rows get the XP description with XP_PRICE replaced by the item's xpValue;
                    // other rows get the OK label plus the title's text before its first hyphen,
                    // e.g. a title "No ads-Forever" yields the OK label, " No ads" and "?".
                    if(section == 1){
                        messaggio = PagePotenziamenti.instance.getString(R.string.Espansione_XP_descrizione).replace("XP_PRICE", Integer.toString(item.xpValue));
                    }else{
                        String[] titoloSplit = titolo.split("-");
                        messaggio = getString(R.string.Messaggio_VisitaStore_Acquistami_OK) + " " + titoloSplit[0] + "?";
                    }

                    new AlertDialog.Builder(PagePotenziamenti.instance)
                            .setTitle(titolo)
                            .setMessage(messaggio)
                            .setPositiveButton(PagePotenziamenti.instance.getString(R.string.Messaggio_VisitaStore_Acquistami_OK), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Looks up the manager through the host activity, which must
                                    // be a PagePotenziamenti for this cast to succeed.
                                    BillingManager billingManager = ((PagePotenziamenti) getActivity()).billingManager;
                                    String skuId = item.sku.toLowerCase();
                                    // Only the first product whose sku equals the lower-cased item
                                    // SKU is handled; the loop returns right after it.
                                    for (BillingManager.ProductEntry entry : (ArrayList<BillingManager.ProductEntry>) billingManager.products) {
                                        if (!entry.sku.equals(skuId)) {
                                            continue;
                                        }
                                        int responseCode;
                                        // State 2 means the billing client is connected.
                                        if (billingManager.isConnected && billingManager.billingClient.getConnectionState() == 2) {
                                            // Without loaded SkuDetails no flow can be built, so
                                            // it reports 112 and continues with response code 6.
                                            if (entry.detailsLoaded) {
                                                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(entry.skuDetails).build();
                                                responseCode = billingManager.billingClient.launchBillingFlow(getActivity(), flowParams).getResponseCode();
                                            } else {
                                                String message = "GPBL: item non diponibile per la purchase (forse disattivato in console) per "
                                                        + entry.sku;
                                                BillingManager.BillingListener listener = billingManager.listener;
                                                if (listener != null) {
                                                    listener.onError(112);
                                                }
                                                Log.e(billingManager.tag, message);
                                                responseCode = 6;
                                            }
                                        } else {
                                            // Without a live connection it reports billing as
                                            // unavailable, asks for a new connection and uses code
                                            // 6; nothing retries the purchase, so the user has to
                                            // tap again.
                                            BillingManager.BillingListener listener = billingManager.listener;
                                            if (listener != null) {
                                                listener.onBillingUnavailable();
                                            }
                                            billingManager.startConnection();
                                            Log.e(billingManager.tag,
                                                    "GPBL: nessuna connessione disponibile per processare la richiesta di purchase per "
                                                    + entry.sku);
                                            responseCode = 6;
                                        }
                                        // Any non-zero code, including the 6 set above, also
                                        // triggers onError with the mapped code plus 100, so the
                                        // unloaded and unavailable paths reach the listener twice.
                                        if (responseCode != 0) {
                                            String message = "GPBL: richiesta di purchase non valida per " + skuId + " code: " + responseCode;
                                            Log.e(billingManager.tag, message);
                                            BillingManager.BillingListener listener = billingManager.listener;
                                            if (listener != null) {
                                                listener.onError(billingManager.mapResponseCode(responseCode) + 100);
                                            }
                                        }
                                        return;
                                    }
                                    // Reached only when no product matches the SKU; reports 111.
                                    String message = "GPBL: richiesta di purchase su sku sconosciuta per " + skuId;
                                    Log.e(billingManager.tag, message);
                                    BillingManager.BillingListener listener = billingManager.listener;
                                    if (listener != null) {
                                        listener.onError(111);
                                    }
                                }
                            })
                            .setNegativeButton(PagePotenziamenti.instance.getString(R.string.Messaggio_VisitaStore_Acquistami_Cancella), new CancelButtonListener())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();


                }
            });

            if(section == 1){
                // The XP page shows the stored "puntiXP" balance, or 0 if none is stored.
                Integer puntiXP = Prefs.getOrPutInt(PagePotenziamenti.instance,"puntiXP", 0, false, 0);
                TextView testoYourXP = (TextView) rootView.findViewById(R.id.lblTestoYourXP);
                testoYourXP.setText(Integer.toString(puntiXP));

            }

            return rootView;
        }
    }

    public void visualizzaSpiegazioneXP(View v)
    {
        AlertDialog alert;
        // The title is the explanation string itself, and the message is the same string with
        // XP_CAP replaced by 900000.
        alert = DialogFactory.createMessageDialog(PagePotenziamenti.this, instance.getString(R.string.Messaggio_Store_SpiegazioneXP),
                instance.getString(R.string.Messaggio_Store_SpiegazioneXP).replace("XP_CAP",Integer.toString(900000)));
        alert.show();
    }




    /**********************************************/
        /**
         * A {@link FragmentPagerAdapter} that returns a fragments corresponding to
         * one of the sections/tabs/pages.
         */
        public final class SectionsPagerAdapter extends FragmentPagerAdapter {

            public SectionsPagerAdapter(FragmentManager fm) {
                super(fm);
            }




            @Override
            public Fragment getItem(int position) {
                // getItem is called to instantiate the fragment for the given page.
                Fragment fragment=new PlaceholderFragment_Potenziamenti();

                    Bundle args = new Bundle();


                    // Pages are 0-based but sections 1-based: position 0 gives section 1 (XP), and
                    // position 1 gives section 2 (ads).
                    args.putInt("section_number", position + 1);
                    fragment.setArguments(args);

                return fragment;
            }

            /**
             * Must stay equal to the two sections the fragment filters on and the two titles
             * getPageTitle returns.
             */
            @Override
            public int getCount() {
                // Show 2 total pages.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are upper-cased with the default locale; any position other than 0 or 1
                // yields null.
                Locale l = Locale.getDefault();
                switch (position) {
                    case 0:
                        return instance.getString(R.string.Espansione_PI_PotenziamentiXP).toUpperCase(l);
                    case 1:
                        return instance.getString(R.string.Espansione_PotenziamentiAds).toUpperCase(l);
                }
                return null;
            }
        }

}
