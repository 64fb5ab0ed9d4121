package com.talbeto.chatbot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import androidx.fragment.app.x_2;
import androidx.viewpager.widget.ViewPager;

import app.chat.adapter.StoreAdapter;
import app.chatbot.PowerUpUtils;
import app.chatbot.StoreItem;
import app.dialogs.DialogFactory;
import app.listeners.BaseLocalizedActivity;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.android.gms.internal.play_billing.zzz;
import e.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Store screen with two pages, XP packs and ad removal, plus the billing connection used to buy
 * them. The fragments and billing callbacks reach it through the static instance.
 */
public class PagePotenziamenti extends BaseLocalizedActivity implements
        a_2.d {
    /**
     * Set in onCreate to the newest activity and never cleared. The fragments and billing
     * callbacks read it, so they assume an activity has already been created.
     */
    public static PagePotenziamenti instance=null;

    public SectionsPagerAdapter sectionsAdapter;
    public ViewPager viewPager;
    public BillingManager billingManager = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_potenziamenti);
        instance = this;

        // Starting page index. An extra "section" equal to "ads" opens the second page (1).
        // Anything else, or no extras at all, opens the first page (0).
        int partenza=0;
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            String esiste=extras.getString("section");
            if (esiste!=null) if (esiste.equals("ads")==true) partenza=1;
        }

        // Setup the action bar.
        final a_2 actionBar = v();



        actionBar.v();
        actionBar.o(new ColorDrawable(this.getResources().getColor(R.color.VerdeChiaro)));
        actionBar.y(new ColorDrawable(this.getResources().getColor(R.color.VerdeScuro)));

        actionBar.A(Html.fromHtml("<font color=\""+R.color.OrangeMagnifico+"\">Store</font>"));
        v().s(true);

        v().u(R.drawable.ic_barra);




        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.

        sectionsAdapter = new SectionsPagerAdapter(r());

        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(sectionsAdapter);

        // Copied into a final local because the Runnable below may only capture effectively final
        // variables.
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
        for (int i = 0; i < sectionsAdapter.c(); i++) {
            // One tab per page, added in page order, so tab i and page i refer to the same
            // section. The adapter reports two pages.
            actionBar.a(
                    actionBar.i().h(sectionsAdapter.d(i))
                            .g(this));
        }



        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) activeNetwork.isConnectedOrConnecting();





        // Built here and captured by the purchase callback, which matches bought SKUs against this
        // list.
        final ArrayList<StoreItem> storeItems= PowerUpUtils.buildStoreItems(PagePotenziamenti.this);

        HashMap<String,Float> skusWithDefaultPrice = new HashMap<>();
        // Keys are lower-cased, and the click handler lower-cases item.sku before comparing, so
        // both sides agree whatever case the store items use. A duplicate SKU keeps the last
        // item's default price.
        for(StoreItem item : storeItems){
            skusWithDefaultPrice.put(item.sku.toLowerCase(), item.defaultPrice);
        }

        // The listener carries the store's side effects: granting XP or removing ads after a
        // purchase, and showing toasts on failure.
        billingManager = new BillingManager(this.getApplicationContext(), this, skusWithDefaultPrice,
                "com.talbeto.chatbot.inap", new BillingManager.BillingListener() {
            @Override
            public void onSkuDetailsReady(SkuDetails sku, boolean pronto) {

            }

            @Override
            public void onSkuDetailsListReady(List<SkuDetails> skus) {

            }

            @Override
            public void onPurchaseCompleted(String sku) {

                // Matching uses equalsIgnoreCase, so case does not matter there, but xpAmount
                // receives this upper-case form.
                sku = sku.toUpperCase();
                // Every item whose SKU matches is applied, so a SKU listed twice would be granted
                // twice.
                for(StoreItem item : storeItems){
                    if(item.sku.equalsIgnoreCase(sku)){
                        if(item.type.equalsIgnoreCase("xp")){
                            int xp = PowerUpUtils.xpAmount(sku);
                            PowerUpUtils.addXp(xp, PagePotenziamenti.instance);
                            PageAccount.loginWithSavedCredentials(false, PagePotenziamenti.instance);
                            // Running total of purchased XP, read with the write flag false and
                            // then stored with it true. For example, 500 already bought plus a
                            // 1000 pack stores 1500.
                            int puntiXP_Comprati = Prefs.getOrPutInt(PagePotenziamenti.instance, "puntiXP_Comprati", 0, false, 0);
                            puntiXP_Comprati += xp;
                            Prefs.getOrPutInt(PagePotenziamenti.instance, "puntiXP_Comprati", 0, true, puntiXP_Comprati);

                        }else if(item.type.equalsIgnoreCase("ads")){
                            // Ad removal is a persistent flag set to true, and nothing here sets
                            // it back.
                            Prefs.getOrPutBoolean(getApplicationContext(), "elimina_pub", false, true, true);
                        }
                    }
                }

                // Runs after every completed purchase, even when no store item matched the SKU.
                Intent intent = new Intent(PagePotenziamenti.instance, MainActivity.class);
                startActivity(intent);

                Toast.makeText(getApplicationContext(), PagePotenziamenti.instance.getString(R.string.Messaggio_Store_Acquisto_Effettuato), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onConnectionFailed() {
                Toast.makeText(getApplicationContext(), PagePotenziamenti.instance.getString(R.string.connessione_store_non_riuscita), Toast.LENGTH_LONG).show();
        }

            @Override
            public void onPurchaseError(int code) {
                // Code 400 gets a fixed English message saying the payment may still be pending.
                // Any other code uses the localized problem message with the code appended.
                if (code == 400) {
                    Toast.makeText(getApplicationContext(), "Payment processing by Google is taking longer than usual, please check again your XP balance at next app restart code: " + code , Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(), PagePotenziamenti.instance.getString(R.string.Messaggio_Store_Acquisto_Problema) + " code: " + code, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSetupFinished() {

            }
        });

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // billingManager is assigned in onCreate, so it is non-null by the time onDestroy runs.
        billingManager.disconnect();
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
    public final void a() {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void i(a_2.c_2 tab) {
        // Tabs were added in page order in onCreate, so the tab index selects the matching page.
        viewPager.setCurrentItem(tab.d());
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Connects again on every resume, paired with the disconnect in onDestroy.
        if(billingManager!=null) {
            billingManager.connect();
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

        public ListView listView;

        public PlaceholderFragment_Potenziamenti() {
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_potenziamenti_xp, container, false);
            // Set by SectionsPagerAdapter as position + 1: 1 is the XP page and 2 the ads page.
            // The fragment must be created with arguments, or this line throws.
            final int section = getArguments().getInt("section_number");

            // The XP balance labels belong only to the first page.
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

            final ArrayList<StoreItem> storeItems = PowerUpUtils.buildStoreItems(PagePotenziamenti.instance);

            final ArrayList<StoreItem> items = new ArrayList<StoreItem>();
            for(StoreItem item: storeItems){
                // Type is compared case-sensitively here, unlike in the purchase callback, and XP
                // items also need a positive xpValue. Items matching neither page are not listed.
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

                    // position indexes the filtered list given to the adapter, not the full store
                    // list.
                    StoreItem item = items.get(position);
                    String titolo = item.title;

                    String messaggio = "";
                    if(section == 1){
                        // The XP page shows a description with the XP_PRICE placeholder replaced
                        // by the item's xpValue.
                        messaggio = PagePotenziamenti.instance.getString(R.string.Espansione_XP_descrizione).replace("XP_PRICE", Integer.toString(item.xpValue));
                    }else{
                        // The ads page builds its question from the title up to the first '-'. For
                        // example, "No ads - forever" gives "No ads ", and a title without '-' is
                        // used whole.
                        String[] titoloSplit = titolo.split("-");
                        messaggio = getString(R.string.Messaggio_VisitaStore_Acquistami_OK) + " " + titoloSplit[0] + "?";
                    }

                    new AlertDialog.Builder(PagePotenziamenti.instance)
                            .setTitle(titolo)
                            .setMessage(messaggio)
                            .setPositiveButton(PagePotenziamenti.instance.getString(R.string.Messaggio_VisitaStore_Acquistami_OK), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    BillingManager billingManager = ((PagePotenziamenti) getActivity()).billingManager;
                                    // Lower-cased to match the keys given to BillingManager. The
                                    // equals below is case-sensitive.
                                    String skuId = item.sku.toLowerCase();
                                    // Only the first entry with this SKU is handled; the return
                                    // below ends the click after it.
                                    for (BillingManager.SkuEntry entry : (ArrayList<BillingManager.SkuEntry>) billingManager.skuEntries) {
                                        if (!entry.sku.equals(skuId)) {
                                            continue;
                                        }
                                        int responseCode;
                                        // State 2 means the billing client is connected.
                                        if (billingManager.connected && billingManager.billingClient.a == 2) {
                                            if (entry.available) {
                                                SkuDetails skuDetails = entry.details;
                                                ArrayList<SkuDetails> skuList = new ArrayList<>();
                                                skuList.add(skuDetails);
                                                boolean hasSkus = !skuList.isEmpty();
                                                if (!hasSkus) {
                                                    throw new IllegalArgumentException("Details of the products must be provided.");
                                                }
                                                if (!hasSkus) {
                                                    throw null;
                                                }
                                                if (skuList.contains(null)) {
                                                    throw new IllegalArgumentException("SKU cannot be null.");
                                                }
                                                if (skuList.size() > 1) {
                                                    SkuDetails first = skuList.get(0);
                                                    String firstType = first.d();
                                                    int typeCount = skuList.size();
                                                    for (int index = 0; index < typeCount; index++) {
                                                        SkuDetails other = skuList.get(index);
                                                        if (!firstType.equals("play_pass_subs")
                                                                && !other.d().equals("play_pass_subs")
                                                                && !firstType.equals(other.d())) {
                                                            throw new IllegalArgumentException("SKUs should have the same type.");
                                                        }
                                                    }
                                                    String firstPackage = first.e();
                                                    int packageCount = skuList.size();
                                                    for (int index = 0; index < packageCount; index++) {
                                                        SkuDetails other = skuList.get(index);
                                                        if (!firstType.equals("play_pass_subs")
                                                                && !other.d().equals("play_pass_subs")
                                                                && !firstPackage.equals(other.e())) {
                                                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                                                        }
                                                    }
                                                }
                                                // The purchase parameters carry only the single
                                                // chosen SKU. Old-SKU, account and external
                                                // transaction fields stay empty.
                                                b2.f_2 flowParams = new b2.f_2();
                                                flowParams.a = hasSkus && !skuList.get(0).e().isEmpty();
                                                flowParams.b = null;
                                                flowParams.c = null;
                                                int hasOldSku = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                                                boolean hasExternalId = !TextUtils.isEmpty(null);
                                                if (hasOldSku != 0 && hasExternalId) {
                                                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                                                }
                                                b2.f_2.b_2 updateParams = new b2.f_2.b_2();
                                                updateParams.a = null;
                                                updateParams.b = 0;
                                                flowParams.d = updateParams;
                                                flowParams.f = new ArrayList<>(skuList);
                                                flowParams.g = false;
                                                flowParams.e = zzu.zzl();
                                                b2.d billingClient = billingManager.billingClient;
                                                Activity activity = billingManager.activity;
                                                b2.g_2 result;
                                                // Every path through this block either sets result
                                                // and leaves, or throws, so result is always set
                                                // when read after the block.
                                                launch: {
                                                    if (!billingClient.b()) {
                                                        result = b2.b0_2.l;
                                                        billingClient.f(result);
                                                    } else {
                                                        ArrayList<SkuDetails> flowSkus = new ArrayList<>();
                                                        flowSkus.addAll(flowParams.f);
                                                        List productParams = flowParams.e;
                                                        // The first SKU drives the request; any further SKUs
                                                        // are sent as additional items.
                                                        SkuDetails firstSku = (SkuDetails) zzz.zza(flowSkus, null);
                                                        b2.f_2.a_2 firstProduct = (b2.f_2.a_2) zzz.zza(productParams, null);
                                                        if (firstSku == null) {
                                                            Objects.requireNonNull(firstProduct);
                                                            throw null;
                                                        }
                                                        String sku = firstSku.c();
                                                        String skuType = firstSku.d();
                                                        // These checks run in order, and the first
                                                        // unsupported feature ends the launch with its own
                                                        // result.
                                                        if (skuType.equals("subs") && !billingClient.h) {
                                                            zzb.zzo("BillingClient",
                                                                    "Current client doesn't support subscriptions.");
                                                            result = b2.b0_2.n;
                                                            billingClient.f(result);
                                                        } else if ((flowParams.b == null && flowParams.c == null && flowParams.d.b == 0 && !flowParams.a
                                                                && !flowParams.g ? 0 : 1) != 0 && !billingClient.j) {
                                                            zzb.zzo("BillingClient",
                                                                    "Current client doesn't support extra params for buy intent.");
                                                            result = b2.b0_2.h;
                                                            billingClient.f(result);
                                                        } else if (flowSkus.size() > 1 && !billingClient.o) {
                                                            zzb.zzo("BillingClient",
                                                                    "Current client doesn't support multi-item purchases.");
                                                            result = b2.b0_2.p;
                                                            billingClient.f(result);
                                                        } else if (!productParams.isEmpty() && !billingClient.p) {
                                                            zzb.zzo("BillingClient",
                                                                    "Current client doesn't support purchases with ProductDetails.");
                                                            result = b2.b0_2.r;
                                                            billingClient.f(result);
                                                        } else {
                                                            Future future;
                                                            if (billingClient.j) {
                                                                Bundle extraParams = zzb.zzf(flowParams, billingClient.k, billingClient.q, billingClient.r, billingClient.b);
                                                                if (!flowSkus.isEmpty()) {
                                                                    ArrayList<String> detailsTokens = new ArrayList<>();
                                                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                                                    ArrayList<String> offerIds = new ArrayList<>();
                                                                    ArrayList<Integer> offerTypes = new ArrayList<>();
                                                                    ArrayList<String> serializedDocIds = new ArrayList<>();
                                                                    boolean hasOfferIdTokens = false;
                                                                    boolean hasOfferIds = false;
                                                                    int hasOfferTypes = 0;
                                                                    boolean hasDocIds = false;
                                                                    // Each list gets one slot per SKU, empty or not, so
                                                                    // positions line up across lists. optString yields
                                                                    // "" for a missing key, so absent fields count as
                                                                    // empty.
                                                                    for (SkuDetails details : flowSkus) {
                                                                        if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                                                            detailsTokens.add(details.b.optString("skuDetailsToken"));
                                                                        }
                                                                        String offerIdToken = details.b.optString("offerIdToken");
                                                                        // Falls back to the underscore spelling of the key
                                                                        // when the camel-case one is empty.
                                                                        if (offerIdToken.isEmpty()) {
                                                                            offerIdToken = details.b.optString("offer_id_token");
                                                                        }
                                                                        String offerId = details.b.optString("offer_id");
                                                                        int offerType = details.b.optInt("offer_type");
                                                                        String serializedDocId = details.b.optString("serializedDocid");
                                                                        offerIdTokens.add(offerIdToken);
                                                                        hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
                                                                        offerIds.add(offerId);
                                                                        hasOfferIds |= !TextUtils.isEmpty(offerId);
                                                                        offerTypes.add(Integer.valueOf(offerType));
                                                                        hasOfferTypes |= offerType != 0 ? 1 : 0;
                                                                        hasDocIds |= !TextUtils.isEmpty(serializedDocId);
                                                                        serializedDocIds.add(serializedDocId);
                                                                    }
                                                                    // Each list is attached only when at least one SKU
                                                                    // supplied a value.
                                                                    if (!detailsTokens.isEmpty()) {
                                                                        extraParams.putStringArrayList("skuDetailsTokens", detailsTokens);
                                                                    }
                                                                    if (hasOfferIdTokens) {
                                                                        extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST",
                                                                                offerIdTokens);
                                                                    }
                                                                    if (hasOfferIds) {
                                                                        extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                                                    }
                                                                    if (hasOfferTypes != 0) {
                                                                        extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST",
                                                                                offerTypes);
                                                                    }
                                                                    if (hasDocIds) {
                                                                        extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST",
                                                                                serializedDocIds);
                                                                    }
                                                                    // The first SKU is sent separately, so only the rest
                                                                    // go here. For example, three SKUs give two entries.
                                                                    if (flowSkus.size() > 1) {
                                                                        ArrayList<String> additionalSkus = new ArrayList<>(flowSkus.size()
                                                                                - 1);
                                                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(flowSkus.size()
                                                                                - 1);
                                                                        for (int index = 1; index < flowSkus.size(); index++) {
                                                                            additionalSkus.add(flowSkus.get(index).c());
                                                                            additionalSkuTypes.add(flowSkus.get(index).d());
                                                                        }
                                                                        extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                                                        extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                                    }
                                                                } else {
                                                                    ArrayList<String> additionalSkus = new ArrayList<>(productParams.size() - 1);
                                                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(productParams.size() - 1);
                                                                    ArrayList<String> detailsTokens = new ArrayList<>();
                                                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                                                    if (productParams.size() > 0) {
                                                                        Objects.requireNonNull((b2.f_2.a_2) productParams.get(0));
                                                                        throw null;
                                                                    }
                                                                    extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                                    if (!detailsTokens.isEmpty()) {
                                                                        extraParams.putStringArrayList("skuDetailsTokens", detailsTokens);
                                                                    }
                                                                    if (!additionalSkus.isEmpty()) {
                                                                        extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                                                        extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                                    }
                                                                }
                                                                // Once offer tokens are attached, the launch stops
                                                                // here unless billingClient.m is set.
                                                                if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.m) {
                                                                    result = b2.b0_2.q;
                                                                    billingClient.f(result);
                                                                    break launch;
                                                                }
                                                                int hasPackageName;
                                                                if (!TextUtils.isEmpty(firstSku.e())) {
                                                                    extraParams.putString("skuPackageName", firstSku.e());
                                                                    hasPackageName = 1;
                                                                } else {
                                                                    if (firstProduct != null) {
                                                                        throw null;
                                                                    }
                                                                    hasPackageName = 0;
                                                                }
                                                                if (!TextUtils.isEmpty(null)) {
                                                                    extraParams.putString("accountName", null);
                                                                }
                                                                // If the launching activity was started with a
                                                                // PROXY_PACKAGE extra, that package and its
                                                                // installed version are forwarded. A package that is
                                                                // not installed is reported as "package not found".
                                                                Intent activityIntent = activity.getIntent();
                                                                if (activityIntent == null) {
                                                                    zzb.zzo("BillingClient", "Activity's intent is null.");
                                                                } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                                                    String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                                                                    extraParams.putString("proxyPackage", proxyPackage);
                                                                    try {
                                                                        extraParams.putString("proxyPackageVersion",
                                                                                billingClient.e.getPackageManager()
                                                                                .getPackageInfo(proxyPackage, 0).versionName);
                                                                    } catch (PackageManager.NameNotFoundException e) {
                                                                        extraParams.putString("proxyPackageVersion",
                                                                                "package not found");
                                                                    }
                                                                }
                                                                // The first matching condition wins: 17, then 15,
                                                                // then 9, with 6 when none holds.
                                                                int apiVersion = billingClient.p && !productParams.isEmpty() ? 17
                                                                        : billingClient.n && hasPackageName != 0 ? 15 : billingClient.k ? 9 : 6;
                                                                // Both the task here and the wait below use a 5000
                                                                // ms limit.
                                                                future = billingClient.i(new b2.r_2(billingClient, apiVersion, sku, skuType, flowParams, extraParams), 5000L,
                                                                        null, billingClient.c);
                                                            } else {
                                                                future = billingClient.i(new b2.s_2(billingClient, sku, skuType), 5000L, null, billingClient.c);
                                                            }
                                                            try {
                                                                Bundle buyBundle = (Bundle) future.get(5000L,
                                                                        TimeUnit.MILLISECONDS);
                                                                // A non-zero response ends the launch with that code
                                                                // and debug message instead of opening the purchase
                                                                // screen.
                                                                int buyResponse = zzb.zzb(buyBundle, "BillingClient");
                                                                String debugMessage = zzb.zzk(buyBundle, "BillingClient");
                                                                if (buyResponse != 0) {
                                                                    zzb.zzo("BillingClient",
                                                                            "Unable to buy item, Error response code: " + buyResponse);
                                                                    result = new b2.g_2();
                                                                    result.a = buyResponse;
                                                                    result.b = debugMessage;
                                                                    billingClient.f(result);
                                                                    break launch;
                                                                }
                                                                // The purchase UI is started through
                                                                // ProxyBillingActivity with the pending intent
                                                                // returned under BUY_INTENT.
                                                                Intent proxyIntent = new Intent(activity,
                                                                        ProxyBillingActivity.class);
                                                                proxyIntent.putExtra("BUY_INTENT",
                                                                        (PendingIntent) buyBundle.getParcelable("BUY_INTENT"));
                                                                activity.startActivity(proxyIntent);
                                                            } catch (TimeoutException | CancellationException e) {
                                                                // A timeout or cancellation gets a different result
                                                                // from any other exception. Neither path starts the
                                                                // purchase screen.
                                                                zzb.zzp("BillingClient",
                                                                        "Time out while launching billing flow. Try to reconnect",
                                                                        e);
                                                                result = b2.b0_2.m;
                                                                billingClient.f(result);
                                                                break launch;
                                                            } catch (Exception e) {
                                                                zzb.zzp("BillingClient",
                                                                        "Exception while launching billing flow. Try to reconnect",
                                                                        e);
                                                                result = b2.b0_2.l;
                                                                billingClient.f(result);
                                                                break launch;
                                                            }
                                                            // Only reached after the purchase screen was
                                                            // started.
                                                            result = b2.b0_2.k;
                                                        }
                                                    }
                                                }
                                                // Zero means the launch went ahead; any other value
                                                // is reported below.
                                                responseCode = result.a;
                                            } else {
                                                // An entry that exists but is not available reports
                                                // 112. It then also falls into the generic error
                                                // below with code 6.
                                                String message = "GPBL: item non diponibile per la purchase (forse disattivato in console) per "
                                                        + entry.sku;
                                                BillingManager.BillingListener listener = billingManager.listener;
                                                if (listener != null) {
                                                    listener.onPurchaseError(112);
                                                }
                                                Log.e(billingManager.tag, message);
                                                responseCode = 6;
                                            }
                                        } else {
                                            // Not connected: report it, start a reconnect, and
                                            // fail this request with 6. The request itself is not
                                            // retried.
                                            BillingManager.BillingListener listener = billingManager.listener;
                                            if (listener != null) {
                                                listener.onConnectionFailed();
                                            }
                                            billingManager.connect();
                                            Log.e(billingManager.tag,
                                                    "GPBL: nessuna connessione disponibile per processare la richiesta di purchase per "
                                                    + entry.sku);
                                            responseCode = 6;
                                        }
                                        // Any non-zero code is mapped by BillingManager and offset
                                        // by 100 before reaching the listener. A failed click can
                                        // therefore produce two error callbacks.
                                        if (responseCode != 0) {
                                            String message = "GPBL: richiesta di purchase non valida per " + skuId + " code: " + responseCode;
                                            Log.e(billingManager.tag, message);
                                            BillingManager.BillingListener listener = billingManager.listener;
                                            if (listener != null) {
                                                listener.onPurchaseError(billingManager.mapResponseCode(responseCode) + 100);
                                            }
                                        }
                                        return;
                                    }
                                    // Reached only when no entry carries this SKU; reported as
                                    // 111.
                                    String message = "GPBL: richiesta di purchase su sku sconosciuta per " + skuId;
                                    Log.e(billingManager.tag, message);
                                    BillingManager.BillingListener listener = billingManager.listener;
                                    if (listener != null) {
                                        listener.onPurchaseError(111);
                                    }
                                }
                            })
                            .setNegativeButton(PagePotenziamenti.instance.getString(R.string.Messaggio_VisitaStore_Acquistami_Cancella), new CancelButtonListener())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();


                }
            });

            if(section == 1){
                // The balance is shown on the XP page only, and read without writing.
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
        // Only the message has XP_CAP replaced, with 900000.
        alert = DialogFactory.createDialog(PagePotenziamenti.this, instance.getString(R.string.Messaggio_Store_SpiegazioneXP),
                instance.getString(R.string.Messaggio_Store_SpiegazioneXP).replace("XP_CAP",Integer.toString(900000)));
        alert.show();
    }




    /**********************************************/
        /**
         * A {@link x_2} that returns a fragments corresponding to
         * one of the sections/tabs/pages.
         */
        public final class SectionsPagerAdapter extends x_2 {

            public SectionsPagerAdapter(FragmentManager fm) {
                super(fm);
            }




            @Override
            public Fragment k(int position) {
                // getItem is called to instantiate the fragment for the given page.
                Fragment fragment=new PlaceholderFragment_Potenziamenti();

                    Bundle args = new Bundle();


                    // Pages are numbered from 1 for the fragments: position 0 becomes section 1
                    // (XP), position 1 becomes section 2 (ads).
                    args.putInt("section_number", position + 1);
                    fragment.setArguments(args);

                return fragment;
            }

            /**
             * Must stay in step with the titles below and the section checks in the fragment.
             */
            @Override
            public int c() {
                // Show 2 total pages.
                return 2;
            }

            @Override
            public CharSequence d(int position) {
                // Titles are upper-cased with the device's default locale. Any position other than
                // 0 or 1 yields null.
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
