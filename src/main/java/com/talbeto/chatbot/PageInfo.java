/*
 * Builds the info screen as four tabbed pages. A ViewPager backed by SectionsPagerAdapter and the
 * action-bar tabs are kept in step both ways: PageChangeListener moves the tab on swipe, and
 * onTabSelected moves the pager on tap. onCreate stores the activity in the static instance field,
 * which getPageTitle and the feedback fragment read for strings, preferences and toasts. The
 * options menu and the public handlers open social pages, the privacy page and the store listing.
 * The feedback page builds a support mail with culture and device details appended.
 */
package com.talbeto.chatbot;

import androidx.appcompat.app.ActionBar;
import com.talbeto.chatbot.model.droid.Utility;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.listeners.BaseLocalizedActivity;

import java.util.Locale;
import java.util.UUID;

public class PageInfo extends BaseLocalizedActivity implements ActionBar.TabListener
{
    // экземпляр класса
    public static PageInfo instance = null;

    public ViewPager pager;

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_page_info);

        instance = this;

        ActionBar bar = getSupportActionBar();
        // Tab navigation mode is set before the tabs are added below.
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // - задаем фоновый цвет для основного тулбара и вкладок
        Drawable background = new ColorDrawable(this.getResources().getColor(R.color.VerdeChiaro));
        bar.setBackgroundDrawable(background);
        background = new ColorDrawable(this.getResources().getColor(R.color.VerdeScuro));
        bar.setStackedBackgroundDrawable(background);

        Spanned titleHtml = Html.fromHtml("<font color=\"" + Utility.htmlColor(this, R.color.BiancoFonts) + "\">" + this.getString(R.string.lblEtichettaPaginaInfo_Informazioni) + "</font>");
        bar.setTitle(titleHtml);


        // разрешаем нажатие
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_barra);

        // adapter for interface manager in dub-tabs style
        this.sectionsAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // set up the ViewPager with the sections adapter.
        this.pager = (ViewPager) findViewById(R.id.pager);
        this.pager.setAdapter(this.sectionsAdapter);

        // When swiping between different sections, select the corresponding
        // tab.
        PageChangeListener pageChangeListener = new PageChangeListener(bar);
        // The listener only moves the tab; the swipe itself has already changed the page.
        this.pager.setOnPageChangeListener(pageChangeListener);

        // One tab per adapter page, added in the same order, so tab i shows page i. The pager is
        // assigned first because adding the first tab selects it, which calls onTabSelected and
        // uses this.pager.
        for(int index = 0; index < this.sectionsAdapter.getCount(); ++index) {
            ActionBar.Tab tab = bar.newTab();
            CharSequence titolo = this.sectionsAdapter.getPageTitle(index);
            ActionBar.Tab configuredTab = tab.setText(titolo);
            ActionBar.TabListener listener = this;
            configuredTab = configuredTab.setTabListener(listener);
            bar.addTab(configuredTab);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_page_info, paramMenu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem)
    {
        int itemId = paramMenuItem.getItemId();
        boolean result = true;

        // The three link items return true; the policy item and any unknown id take the superclass
        // result.
        if (itemId == R.id.action_facebook)
        {
            VaiAFacebook(null);
        }
        else if (itemId == R.id.action_twitter)
        {
            VaiATwitter(null);
        }
        else if (itemId == R.id.action_votami)
        {
            Votami(null);
        }
        else if (itemId == R.id.vocePolicy)
        {
            // Opens the policy page in a viewer before delegating to the superclass.
            Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse("https://www.sampledeveloper.example/privacy-policy.html") );
            startActivity(browse);
            result = super.onOptionsItemSelected(paramMenuItem);
        }
        else
        {
            result = super.onOptionsItemSelected(paramMenuItem);
        }

        return result;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    // Callbacks
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        // Moves the pager to the index given by tab.getPosition().
        this.pager.setCurrentItem(tab.getPosition());
    }

    /**
     * Takes a View so it can act as a click handler; the menu passes null, which the method never
     * reads.
     */
    public void VaiAFacebook(View view)
    {
        Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse("https://www.facebook.com/sampledeveloper/") );
        startActivity(browse);
    }

    public void VaiATwitter(View view) {
        Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse("https://twitter.com/SampleDeveloper") );
        startActivity(browse);
    }

    /**
     * Opens the app's store listing by package name, trying the market: scheme first.
     */
    public void Votami(View view)
    {
        Intent intent;
        Uri uri = Uri.parse("market://details?id=" + this.getApplicationContext().getPackageName());
        intent = new Intent("android.intent.action.VIEW", uri);
        int flags = intent.getFlags();
        // Bit 30 is ORed into the existing flags, so any flags already set stay set.
        flags |= 1 << 30;
        intent.setFlags(flags);

        try
        {
            this.startActivity(intent);
        }
        catch (android.content.ActivityNotFoundException ex)
        {
            // Only when no activity handles the market: URI does the web listing open; a failure
            // here is not caught.
            uri = Uri.parse("http://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName());
            intent = new Intent("android.intent.action.VIEW", uri);
            this.startActivity(intent);
        }
    }

    // adapter for the interface manager in dub-tabs style
    public PageInfo.SectionsPagerAdapter sectionsAdapter;

    /**
     *
     * Fragment with certain page context.
     *
     */
    public static class PlaceholderFragment_Informazioni extends Fragment
    {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // Inflated without attaching (false), because the pager adds the page view itself.
            View rootView = inflater.inflate(R.layout.fragment_info_informazioni, container, false);
            // The same literal appears in sendFeedbackEmail, so the two must be changed together.
            String version = "2.0.8";
            TextView lblVersione = (TextView) rootView.findViewById(R.id.lblVersione);
            lblVersione.setText(version);
            Button button = (Button) rootView.findViewById(R.id.bttnSupporto);

            // The support button's listener is constructed with this fragment.
            View.OnClickListener listener = new HelpEmailClickListener(this);
            button.setOnClickListener(listener);

            return rootView;
        }
    }

    /**
     *
     * Fragment with certain page context.
     *
     */
    public static class PlaceholderFragment_Novita extends Fragment
    {
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
        {
            // No views are bound, so the page shows the layout's content as it is.
            View rootView = inflater.inflate(R.layout.fragment_info_novita, container, false);
            return rootView;
        }
    }

    /**
     *
     * Fragment with certain page context.
     *
     */
    public static class PlaceholderFragment_Ringraziamenti extends Fragment
    {
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
        {
            // Like the release-notes page, it only inflates its layout.
            final View rootView = inflater.inflate(R.layout.fragment_info_ringraziamenti, container, false);
            return rootView;
        }
    }

    /**
     *
     * Fragment with certain page context.
     *
     */
    public static class PlaceholderFragment_Feedback extends Fragment
    {
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
        {
            View rootView = inflater.inflate(R.layout.fragment_info_feedback, container, false);

            // Each of the three feedback buttons gets its own listener, constructed with this
            // fragment.
            Button button = (Button) rootView.findViewById(R.id.bttnBug);
            View.OnClickListener listener = new FeedbackBugsClickListener(this);
            button.setOnClickListener(listener);

            button = (Button) rootView.findViewById(R.id.bttnNewFeature);
            listener = new FeedbackFeatureClickListener(this);
            button.setOnClickListener(listener);

            button = (Button) rootView.findViewById(R.id.bttnLocalization);
            listener = new FeedbackTranslationClickListener(this);
            button.setOnClickListener(listener);

            return rootView;
        }

        // builds the feedback mail: the subject gets the app name and version, the body gets device details
        public void sendFeedbackEmail(String message, String subject)
        {
            // Must match the version literal in PlaceholderFragment_Informazioni.
            final String PACKAGE_VERSIONE = "2.0.8";

            String header = "ChatBot";
            // A subject of "Bug" becomes "Bug CHATBOT - 2.0.8".
            subject = subject + " " + header.toUpperCase() + " - " + PACKAGE_VERSIONE;
            // Reads the stored culture with "en" as the default, using PageInfo.instance as the
            // context.
            String strCultura = Prefs.getOrPutString(PageInfo.instance, "IDCultura", "en", false, "");

            // Five newlines separate the passed message from the details line; the "Device ID" is
            // a new random UUID on every call, not a stable identifier.
            String details = "\n\n\n\n\n" + PageInfo.instance.getString(R.string.Messaggio_Condivisione_Risposta) + " [Version: " + PACKAGE_VERSIONE + " Culture: " + strCultura + " Device ID: " + UUID.randomUUID().toString() + " Phone: " + Utility.getModelloTelefono() + " ]";
            String footer = "support@sampledeveloper.example";

            // ACTION_SENDTO with a bare mailto: URI restricts handlers to email apps; recipient,
            // subject and body travel as extras.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            String[] email = new String[]{footer};
            intent.putExtra(Intent.EXTRA_EMAIL, email);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, message + details);

            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                // With no mail app installed, a long toast is shown instead.
                Toast.makeText(PageInfo.instance, PageInfo.instance.getString(R.string.messaggio_email_nondisponibile), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     *
     * A pager adapter that returns a fragment corresponding to one of the
     * sections/tabs/pages
     *
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter
    {
        public SectionsPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Positions 0 to 3 map to the info, thanks, release-notes and feedback pages, and each
            // gets section_number as position plus one (position 2 gets 3). Any other position
            // returns null.
            Fragment fragment = null;
            Bundle args = null;

            if (position == 0)
            {
                fragment = new PageInfo.PlaceholderFragment_Informazioni();
                args = new Bundle();
                args.putInt("section_number", position + 1);
                fragment.setArguments(args);
            }
            else if (position == 1)
            {
                fragment = new PageInfo.PlaceholderFragment_Ringraziamenti();
                args = new Bundle();
                args.putInt("section_number", position + 1);
                fragment.setArguments(args);
            }

            else if (position == 2)
            {
                fragment = new PageInfo.PlaceholderFragment_Novita();
                args = new Bundle();
                args.putInt("section_number", position + 1);
                fragment.setArguments(args);
            }
            else if (position == 3)
            {
                fragment = new PageInfo.PlaceholderFragment_Feedback();
                args = new Bundle();
                args.putInt("section_number", position + 1);
                fragment.setArguments(args);
            }

            return fragment;
        }

        @Override
        public int getCount()
        {
            // Must equal the number of branches in getItem and getPageTitle, because onCreate
            // creates one tab per page counted here.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Titles are upper-cased with the default locale; position 3 gives the feedback title
            // in capitals.
            final Locale local = Locale.getDefault();

            if (position == 0)
            {
                return PageInfo.instance.getString(R.string.lblEtichettaPaginaInfo_Informazioni).toUpperCase(local);
            }
            else if (position == 1)
            {
                return PageInfo.instance.getString(R.string.lblEtichettaPaginaInfo_Ringraziamenti).toUpperCase(local);
            }
            else if (position == 2)
            {
                return PageInfo.instance.getString(R.string.lblEtichettaPaginaInfo_Release).toUpperCase(local);
            }
            else if (position == 3)
            {
                return PageInfo.instance.getString(R.string.PivotPage_Info_Feedback_Titolo).toUpperCase(local);
            }
            // Positions outside 0 to 3 get no title.
            return null;
        }
    }
}
