/*
 * Offers one-time experience-point bonuses for following four social pages. Each click handler
 * first stores a per-page claimed flag, then calls tbOpenLinkAndWarning. That method adds the
 * bonus to the stored points, shows a toast, redraws the buttons and opens the link.
 * refreshButtons reads the four flags and disables, hides the icon of and strikes through each
 * claimed button. It runs on create, resume and pause and after each claim. The handlers do not
 * check the flag themselves; the disabled button is what blocks a repeat claim.
 */
package com.talbeto.chatbot;

import com.talbeto.chatbot.model.droid.Utility;
import androidx.appcompat.app.ActionBar;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import app.listeners.BaseLocalizedActivity;

public class PageFreeXP extends BaseLocalizedActivity
{
    /**
     * One text button and one icon per page, looked up in onCreate and updated by refreshButtons.
     */
    public Button btnFacebook;
    public ImageButton imgFacebook;
    public Button btnTwitter;
    public ImageButton imgTwitter;

    public Button btnYouTube;
    public ImageButton imgYouTube;

    public Button btnInstagram;
    public ImageButton imgInstagram;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_free_xp);

        ActionBar actionBar = getSupportActionBar();
        Drawable background = new ColorDrawable(this.getResources().getColor(R.color.VerdeChiaro));
        actionBar.setBackgroundDrawable(background);
        background = new ColorDrawable(this.getResources().getColor(R.color.VerdeScuro));
        actionBar.setStackedBackgroundDrawable(background);
        String title = this.getApplicationContext().getString(R.string.PageFreeXP_Titolo);
        Spanned titleHtml = Html.fromHtml("<font color=\"" + Utility.htmlColor(this, R.color.BiancoFonts) + "\">" + title + "</font>");
        actionBar.setTitle(titleHtml);
        // разрешаем нажатие
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_barra);

        // All eight views must exist in the layout, because refreshButtons dereferences each
        // without a null check.
        this.btnFacebook = (Button) findViewById(R.id.bttnFacebook);
        this.btnTwitter = (Button) findViewById(R.id.bttnTwitter);
        this.btnYouTube = (Button) findViewById(R.id.bttnYouTube);
        this.btnInstagram = (Button) findViewById(R.id.bttnInstagram);
        this.imgFacebook = (ImageButton) findViewById(R.id.imgFacebook);
        this.imgTwitter = (ImageButton) findViewById(R.id.imgTwitter);
        this.imgInstagram = (ImageButton) findViewById(R.id.imgInstagram);
        this.imgYouTube = (ImageButton) findViewById(R.id.imgYouTube);

        // Run once here so the first frame already reflects earlier claims.
        refreshButtons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_page_free_x, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();

        return super.onOptionsItemSelected(item);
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

    @Override
    public void onResume()
    {
        super.onResume();

        // Picks up any flag written while the screen was hidden.
        refreshButtons();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        refreshButtons();
    }

    // обновление кнопок, слепок состояния
    public void refreshButtons()
    {
        String strLabel;
        String strValue;

        // The same localized prefix starts all four labels. The amounts in the text (50, 50, 25,
        // 25) match the bonuses the handlers pass only because both are written by hand.
        strValue = this.getApplicationContext().getString(R.string.PageFreeXP_Seguici);

        strLabel = strValue;
        strLabel += " FACEBOOK +50XP";
        this.btnFacebook.setText(strLabel);

        strLabel = " INSTAGRAM +50XP";
        this.btnInstagram.setText(strValue + strLabel);

        strLabel = " TWITTER +25XP";
        this.btnTwitter.setText(strValue + strLabel);

        strLabel = " YOUTUBE +25XP";
        this.btnYouTube.setText(strValue + strLabel);

        // Read with false as the default, so a page never claimed stays enabled.
        Boolean claimed = Prefs.getOrPutBoolean(this, "FreeXP_FaceBook", false, false, null);
        if (claimed == true)
        {
            // параметры:
            this.btnFacebook.setEnabled(false);
            // INVISIBLE rather than GONE, so the hidden icon keeps its space and the layout does
            // not shift.
            this.imgFacebook.setVisibility(View.INVISIBLE);
            // The strike-through flag is ORed into the existing paint flags, so the other flags
            // are kept.
            this.btnFacebook.setPaintFlags(this.btnFacebook.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        }
        claimed = Prefs.getOrPutBoolean(this, "FreeXP_Instagram", false, false, null);
        if (claimed == true)
        {
            // параметры:
            this.btnInstagram.setEnabled(false);
            this.imgInstagram.setVisibility(View.INVISIBLE);
            this.btnInstagram.setPaintFlags(this.btnInstagram.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        }
        claimed = Prefs.getOrPutBoolean(this, "FreeXP_Twitter", false, false, null);
        if (claimed == true)
        {
            // параметры:
            this.btnTwitter.setEnabled(false);
            this.imgTwitter.setVisibility(View.INVISIBLE);
            this.btnTwitter.setPaintFlags(this.btnFacebook.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        }
        claimed = Prefs.getOrPutBoolean(this, "FreeXP_YouTube", false, false, null);
        if (claimed == true)
        {
            // параметры:
            this.btnYouTube.setEnabled(false);
            this.imgYouTube.setVisibility(View.INVISIBLE);
            this.btnYouTube.setPaintFlags(this.btnYouTube.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    // при клике на Facebook
    public void bttnFacebook_Click(View view)
    {
        // The used flag is stored before the link opens, so the refreshButtons call there blocks
        // a second tap.
        Prefs.getOrPutBoolean(this, "FreeXP_FaceBook", false, true, true);

        String targetUrl;

        targetUrl = "https://www.facebook.com/sampledeveloper/";
        // 50 points for this page.
        tbOpenLinkAndWarning(targetUrl, 50);
    }
    // при клике на Instagram
    public void bttnInstagram_Click(View view)
    {
        // Same order as the other handlers: flag first, then bonus and link.
        Prefs.getOrPutBoolean(this, "FreeXP_Instagram", false, true, true);

        String targetUrl = "https://www.instagram.com/sampledeveloper/";
        tbOpenLinkAndWarning(targetUrl, 50);
    }
    // при клике на Twitter
    public void bttnTwitter_Click(View view)
    {
        Prefs.getOrPutBoolean(this, "FreeXP_Twitter", false, true, true);

        String targetUrl = "https://twitter.com/SampleDeveloper";
        // 25 points for this page, half the first two.
        tbOpenLinkAndWarning(targetUrl, 25);
    }
    // при клике на YouTube
    public void bttnYouTube_Click(View view)
    {
        Prefs.getOrPutBoolean(this, "FreeXP_YouTube", false, true, true);

        String targetUrl = "https://www.youtube.com/channel/SAMPLE_CHANNEL_ID";
        tbOpenLinkAndWarning(targetUrl, 25);
    }

    // открыть ссылку и дать бонус
    public void tbOpenLinkAndWarning(String targetUrl, int bonusXP)
    {
        // Read-modify-write of the points: 100 points with a bonus of 25 store 125.
        int xp = Prefs.getOrPutInt(getApplicationContext(), "puntiXP", 0, false, 0);
        // добавляем гольды
        xp += bonusXP;
        Prefs.getOrPutInt(getApplicationContext(), "puntiXP", 0, true, xp);

        // выводим сообщение
        String message = getApplicationContext().getString(R.string.Messaggio_Promo_DroidePotenziato);
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        // Redrawn before the link opens, so the claimed button is already disabled when the user
        // returns.
        refreshButtons();

        // The flag and points are written before this call, so they remain even if opening the
        // link fails.
        Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(targetUrl) );
        startActivity(browse);
    }
}
