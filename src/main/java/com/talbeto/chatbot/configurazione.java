/*
 * Settings activity with two swipeable pages, a droid-name page and an account page, each mirrored
 * by an action-bar tab. Tabs and pager are kept in step in both directions: selecting a tab moves
 * the pager, and swiping selects the tab. onCreate stores the activity in the static instance,
 * which the fragments and the adapter use for preferences and strings, so they rely on onCreate
 * having run first. Prefs values are read under Droide_Nome and Utente_Account, and only the name
 * is written here.
 */
package com.talbeto.chatbot;

import com.talbeto.chatbot.model.droid.Utility;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

import app.listeners.BaseLocalizedActivity;

public class configurazione extends BaseLocalizedActivity implements ActionBar.TabListener {

    /**
     * Holds the most recently created activity. It is reassigned on each onCreate and never
     * cleared here.
     */
    public static configurazione instance;
    public SectionsPagerAdapter sectionsAdapter;
    public ViewPager pager;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configurazione);
        instance = this;
        ActionBar actionBar = getSupportActionBar();
        // Tab navigation mode is what lets the addTab calls below show tabs in the action bar.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeChiaro)));
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeScuro)));
        // The title colour is applied through an HTML font tag, using the colour value from
        // Utility.htmlColor.
        actionBar.setTitle(Html.fromHtml("<font color=\"" + Utility.htmlColor(this, R.color.NeroGrigio) + "\">" + getString(R.string.BottomBar_VoceConfigurazione) + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_barra);
        // istanzio il menu a pagine
        sectionsAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        pager.setAdapter(sectionsAdapter);
        // Swipes drive tab selection here; the opposite direction goes through onTabSelected.
        pager.setOnPageChangeListener(new PageChangeListener(actionBar));
        // aggiunge il tab nella action bar
        for (int i = 0; i < sectionsAdapter.getCount(); i++) {
            // Tabs are added in page order, so a tab's position equals its page index, and
            // onTabSelected relies on that.
            actionBar.addTab(actionBar.newTab().setText(sectionsAdapter.getPageTitle(i)).setTabListener(this));
        }
        // primo test per verificare presenza connessione wifi o dati
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected()) ;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected()) ;
        }
    }


    public static class PlaceholderFragmentDroide extends androidx.fragment.app.Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_config_droide, container, false);
            EditText txtNome = rootView.findViewById(R.id.txtNomeDroide);
            // Shows the saved name, or ChatBot when none has been stored.
            txtNome.setText(Prefs.getOrPutString(instance, "Droide_Nome", "ChatBot", false, ""));
            return rootView;
        }
    }

    // User Account page fragment
    public static class PlaceholderFragmentAccount extends androidx.fragment.app.Fragment {
        public Button logoffButton;
        public TextView descriptionLabel;
        public TextView accountLabel;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_config_account, container, false);
            logoffButton = rootView.findViewById(R.id.bttnGestioneAccount);
            descriptionLabel = rootView.findViewById(R.id.lblDescrizioneAccount);
            accountLabel = rootView.findViewById(R.id.lblEtiAccount);
            String account = Prefs.getOrPutString(instance, "Utente_Account", "", false, "");
            // An empty stored account leaves the labels and button with their layout text.
            // Otherwise the account is shown and the button text switches to the upper-cased
            // log-off title.
            if (!account.equals("")) {
                accountLabel.setText(instance.getString(R.string.config_account_eti) + ": " + account);
                descriptionLabel.setText(instance.getString(R.string.config_account_logoff_desc));
                logoffButton.setText(instance.getString(R.string.config_account_logoff_titolo).toUpperCase());
            }
            // The button opens the account screen whether or not an account is stored.
            logoffButton.setOnClickListener(new OpenAccountListener(this));
            return rootView;
        }
    }

    public final class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int p) {
            // Positions 0 and 1 give the droid and account fragments with section_number 1 and 2.
            // Any other position yields null, and a getCount of 2 keeps the pager from asking for
            // one.
            return switch (p) {
                case 0 -> {
                    Fragment fragment = new PlaceholderFragmentDroide();
                    Bundle args = new Bundle();
                    args.putInt("section_number", p + 1);
                    fragment.setArguments(args);
                    yield fragment;
                }
                case 1 -> {
                    Fragment fragment = new PlaceholderFragmentAccount();
                    Bundle args = new Bundle();
                    args.putInt("section_number", p + 1);
                    fragment.setArguments(args);
                    yield fragment;
                }
                default -> null;
            };
        }

        @Override
        public CharSequence getPageTitle(int p) {
            // The first title is upper-cased with the default locale; the second is a fixed
            // string.
            Locale i = Locale.getDefault();
            return switch (p) {
                case 0 -> instance.getString(R.string.Config_PIPage_Titolo_Droide).toUpperCase(i);
                case 1 -> "ACCOUNT";
                default -> null;
            };
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }
    }

    public static final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        public final ActionBar actionBar;

        public PageChangeListener(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        @Override
        public void onPageSelected(int p) {
            // When swiping between pages, select the corresponding tab.
            actionBar.setSelectedNavigationItem(p);
        }
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_configurazione, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem itemMenu) {
        int id = itemMenu.getItemId();
        // Up navigation needs a parent activity declared in the manifest; without one, this throws
        // instead of returning.
        if (id == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (upIntent == null) {
                throw new IllegalArgumentException("Activity " +
                        getClass().getSimpleName() +
                        " does not have a parent activity name specified." +
                        " (Did you forget to add the android.support.PARENT_ACTIVITY <meta-data>  " +
                        "element in your manifest?)");
            }
            // navigateUpTo returns to the parent and finishes this activity.
            NavUtils.navigateUpTo(this, upIntent);
            return true;
        }
        return super.onOptionsItemSelected(itemMenu);
    }


    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // nothing to do
    }


    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        pager.setCurrentItem(tab.getPosition());
    }


    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // nothing to do
    }

    /**
     * Saves the droid name from the page's text field. An empty field is not stored: it is
     * refilled with ChatBot and the saved value stays as it was, yet the saved toast still shows.
     */
    public void salvaConfigurazioneDroide(View view) {
        EditText txtNome = findViewById(R.id.txtNomeDroide);
        if (txtNome.getText().toString().length() < 1)
            txtNome.setText("ChatBot");
        else
            Prefs.getOrPutString(this, "Droide_Nome", "ChatBot", true, txtNome.getText().toString());
        Toast.makeText(this, getString(R.string.Config_SalvataggioEffettuato), Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the privacy policy page in a browser; startActivity throws ActivityNotFoundException
     * when no app handles the view intent.
     */
    public void bttnPrivacy_Click(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appmaker.example/privacy-policy.html"));
        startActivity(browserIntent);
    }
}
