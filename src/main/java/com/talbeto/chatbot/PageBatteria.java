/*
 * Shows the battery recharge screen. It plays a character video chosen from the stored model
 * number, shows the stored battery level and experience points, and lets the user trade points for
 * a full charge. The recharge button writes the reduced point total and a level of 100 to
 * preferences, then closes the screen. Without enough points it offers a rewarded ad, the upgrades
 * store or dismissal. Every ad reward goes through rewardXp, which adds 50 points and refreshes
 * the label through updateXpLabel. onResume and onStop touch the video only after onCreate has
 * filled currentVideoName.
 */
package com.talbeto.chatbot;

import com.talbeto.chatbot.model.droid.Utility;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.chatbot.AnimationCatalog;
import app.chatbot.AnimationItem;
import app.listeners.BackgroundLoopPreparedListener;
import app.listeners.BatteriaVideoErrorListener;
import app.listeners.GameConfig;

import com.talbeto.chatbot.AdManager.RewardedListener;
import com.talbeto.chatbot.model.droid.tipoAnimazioni;

import dialogs.DialogFactory;

/**
 * Extends AppCompatActivity directly, unlike the other pages here that build on
 * BaseLocalizedActivity.
 */
public class PageBatteria extends AppCompatActivity
{
  /**
   * Looked up once in onCreate; the lifecycle methods use it only when currentVideoName is
   * non-empty.
   */
  public VideoView videoView;
  /**
   * Stays empty until onCreate builds the video name, so emptiness tells onResume and onStop that
   * no source was set.
   */
  public String currentVideoName = "";

  // метод, вызываемый при создании страницы
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_page_batteria);

    // getSupportActionBar is dereferenced without a check, so these calls would throw
    // NullPointerException if the activity had no action bar.
    ActionBar actionBar = getSupportActionBar();
    String title = this.getString(R.string.cpgt_ricarica);
    Drawable background = new ColorDrawable(this.getResources().getColor(R.color.VerdeChiaro));
    actionBar.setBackgroundDrawable(background);
    background = new ColorDrawable(this.getResources().getColor(R.color.VerdeScuro));
    actionBar.setStackedBackgroundDrawable(background);
    // The title is wrapped in an HTML font tag so the BiancoFonts colour, converted to an HTML
    // colour string by Utility.htmlColor, applies to the text.
    Spanned titleHtml = Html.fromHtml("<font color=\"" + Utility.htmlColor(this, R.color.BiancoFonts) + "\">" + title + "</font>");
    actionBar.setTitle(titleHtml);
    // разрешаем нажатие
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_barra);

    this.videoView = (VideoView) findViewById(R.id.vidAnimazione);
    final Button bttnStore = (Button) findViewById(R.id.bttnStore);

    // Starts from the neutral animation and switches to the kissing one only if the enum has a
    // constant with that exact name.
    tipoAnimazioni defaultAnime = tipoAnimazioni.animazione_neutral;
    try
    {
      String const_animazione_kissing = "animazione_kissing";
      // valueOf throws IllegalArgumentException for an unknown name; the empty catch below
      // swallows it, so the neutral default stays.
      tipoAnimazioni m = tipoAnimazioni.valueOf(const_animazione_kissing);
      defaultAnime = m;
    }
    catch (IllegalArgumentException ex)
    {
    }


    // fallbackAnimation is applied to the chosen enum before the catalog lookup;
    // selection.fileSuffix is read below with no null check.
    AnimationItem selection = AnimationCatalog.findAnimation(this, AnimationCatalog.fallbackAnimation(defaultAnime));
    boolean boolean_false = false;
    // Read form of getOrPutInt (fourth argument false), with 1 passed as the default model number.
    int modelloImmagineBot = Prefs.getOrPutInt(this, "modelloImmagineBot", 1, false, 0);

    // For model 2 the video name is "model_2_" followed by the suffix, and the background name on
    // the next line is "model_2".
    String videoName = "model_" + modelloImmagineBot + "_" + selection.fileSuffix;
    String bg_resource_name = "model_" + modelloImmagineBot;
    // запуск анимации

    // убираем фон
    this.videoView.setBackgroundResource(0);

    if (this.videoView.isPlaying())
      this.videoView.stopPlayback();

    // Builds a raw-resource URI by name, so a video with exactly this name must exist under
    // res/raw.
    String vidAddress = "android.resource://" + this.getPackageName() + "/raw/" + videoName;

    Uri vidUri = Uri.parse(vidAddress);
    // Recorded so onResume and onStop know a source has been set.
    currentVideoName = videoName;

    this.videoView.setVideoURI(vidUri);
    this.videoView.start();
    // Looping and error handling are delegated to the app.listeners classes; the error listener
    // receives the model's background name built above.
    videoView.setOnPreparedListener(new BackgroundLoopPreparedListener());
    this.videoView.setOnErrorListener(new BatteriaVideoErrorListener(this, bg_resource_name));

    // текст
    TextView spiegone = (TextView) findViewById(R.id.txSpiegone);
    // Both ternaries reduce to 0 because boolean_false is false, so this is a plain read with 0 as
    // the default.
    int puntiXP = Prefs.getOrPutInt(this, "puntiXP", boolean_false ? 1 : 0, false, boolean_false ? 1 : 0);
    String txt = this.getString(R.string.cpgt_ricarica_messaggio);
    // _NUM1_ gets the recharge cost from GameConfig and _NUM2_ the current points; with a cost of
    // 30 and 120 points the text shows 30 and 120.
    txt = txt.replace("_NUM1_", String.valueOf(GameConfig.getInstance().batteriaCostoRicarica));
    txt = txt.replace("_NUM2_", String.valueOf(puntiXP));
    spiegone.setText(txt);

    final Button yesButton = (Button) findViewById(R.id.bttnYes);
    // текущее значение батареи
    int batteryLevel = Prefs.getOrPutInt(this, "batteryLevel", boolean_false ? 1 : 0, false, boolean_false ? 1 : 0);

    TextView lblTitolo = (TextView) findViewById(R.id.lblTitolo);
    // With a stored level of 75 the label reads the battery string followed by ": 75%".
    lblTitolo.setText(this.getString(R.string.cgpt_batteria) + ": " + String.valueOf(batteryLevel) + "%");

    // Any level below 100 enables paying for a recharge. At 100 or above, with no clamping here,
    // the button is disabled.
    if (batteryLevel < 100)
    {
      // не полный заряд
      yesButton.setEnabled(true);
      String strText = this.getString(R.string.pulsante_si);
      strText += " (" + GameConfig.getInstance().batteriaCostoRicarica + "XP)";
      yesButton.setText(strText);

      yesButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // Points are re-read on each click instead of reusing puntiXP from onCreate, because an
          // ad reward may have changed them while the screen was open.
          int currentXP = Prefs.getOrPutInt(PageBatteria.this, "puntiXP", 0, false, 0);
          // Equality counts as enough: a cost of 30 with 30 points succeeds and leaves 0.
          if (currentXP >= GameConfig.getInstance().batteriaCostoRicarica)
          {
            // хватает ренег и можно зарядить батарейку
            Prefs.getOrPutInt(PageBatteria.this, "puntiXP", 0, true, currentXP - GameConfig.getInstance().batteriaCostoRicarica);

            // заряжаем батарейку:
            Prefs.getOrPutInt(PageBatteria.this, "batteryLevel", 0, true, 100);

            // выходим
            finish();
          }
          else
          {
            // недостаточно ренег, чтобы зарядить батарейку
            String rimanente = String.valueOf(50);

            // не хватает монет
            String mess = getString(R.string.cgpt_noXPForBattery).replace("_NUM_", rimanente);

            AlertDialog.Builder builder = new AlertDialog.Builder(PageBatteria.this);

            builder.setTitle(getString(R.string.BottomBar_VoceEsperienza));
            // Not cancellable, so the dialog closes only through one of its three buttons.
            builder.setMessage(mess).setCancelable(false);

            String str = getString(R.string.video_reward_titolo);
            // Starts the same rewarded-ad flow as bttnVideo, without that button's confirmation
            // dialog.
            builder.setNegativeButton(str, new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialogInterface, int i)
              {
                // кнопка для получения "бесплатной валюты" - рейкн
                MyApplication ma = (MyApplication) getApplication();
                // On failure the user sees a short toast; on reward, rewardXp adds the points and
                // updates the label.
                ma.showRewardedAd(PageBatteria.this, new RewardedListener()
                {
                  @Override
                  public void onFailed()
                  {
                    // не удалось показать рекламу
                    Context context = PageBatteria.this;
                    String message = getString(R.string.messaggio_video_nondisponibile);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                  }

                  @Override
                  public void onRewarded()
                  {
                    // судя по всему, при успешном показе рекламы
                    // вызывается этот метод
                    // даем игроку 50 рейкн
                    rewardXp();
                  }
                });
              }
            });

            String noStr = PageBatteria.this.getString(R.string.Messaggio_Store_Votami_NO);
            // CancelDialogListener only cancels the dialog, leaving preferences untouched.
            builder.setNeutralButton(noStr, new CancelDialogListener());

            str = getString(R.string.BottomBar_VocePotenziamenti);
            builder.setPositiveButton(str, new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialog, int which)
              {
                // переходим в магазин
                bttnStore.callOnClick();
              }
            });

            builder.show();
          }

        }
      });
    }
    else
    {
      // полный заряд
      String strText = this.getString(R.string.pulsante_si);
      // At full charge the label gets a fixed "(max, 100%)" suffix instead of the cost.
      strText += " (max, 100%)";
      yesButton.setText(strText);
      yesButton.setEnabled(false);
    }

    // кнопка "нет"
    Button noButton = (Button) findViewById(R.id.bttnNo);
    noButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Leaves without writing any preference.
        finish();
      }
    });

    // кнопка получения бесплатной ренеги
    final Button bttnVideo = (Button) findViewById(R.id.bttnVideo);
    bttnVideo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // Cancelable, unlike the low-points dialog; the "no" button has a null listener and simply
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(PageBatteria.this)
                .setMessage(getString(R.string.video_reward_msg))
                .setTitle(getString(R.string.video_reward_titolo)).setCancelable(true);

        String str = getString(R.string.pulsante_no);
        builder.setNegativeButton(str, null);

        str = getString(R.string.pulsante_si);
        builder.setPositiveButton(str, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            // кнопка для получения бесплатных 50 рейкн
            MyApplication ma = (MyApplication) getApplication();
            // Same callbacks as the low-points dialog: a toast on failure, rewardXp on reward.
            ma.showRewardedAd(PageBatteria.this, new RewardedListener() {
              @Override
              public void onFailed() {
                // не удалось показать рекламу
                Context context = PageBatteria.this;
                String message = getString(R.string.messaggio_video_nondisponibile);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
              }

              @Override
              public void onRewarded() {
                // судя по всему, при успешном показе рекламы
                // вызывается этот метод
                // даем игроку 50 рейкн
                rewardXp();
              }
            });
          }
        });

        builder.show();

      }
    });

    // кнопка для перехода в магазин
    bttnStore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view){
        // переходим в магазин
        Intent myIntent = new Intent(PageBatteria.this, PagePotenziamenti.class);
        startActivity(myIntent);
      }
    });

    // показываем значение текущей ренеги
    updateXpLabel();
  }

  @Override
  public void onResume()
  {
    super.onResume();

    // Restarts playback only when onCreate set a video name and the view reports it is not
    // playing.
    if (this.currentVideoName.isEmpty() == false)
    {
      if (this.videoView.isPlaying() == false)
      {
        this.videoView.start();
      }
    }
  }

  @Override
  public void onStop()
  {
    super.onStop();
    if (this.currentVideoName.isEmpty() == false)
    {
      // Stops playback whenever a video name was set, pairing with the restart in onResume.
      this.videoView.stopPlayback();
    }
  }

  // обновление лейбла с текущим значением ренеги
  public void updateXpLabel()
  {
    // текущее значение гольдов/ренег
    int puntiXP = Prefs.getOrPutInt(this, "puntiXP", 0, false, 0);
    // The raw integer is shown with no formatting or unit.
    String strValue = String.valueOf(puntiXP);

    TextView txValoreXP = (TextView)findViewById(R.id.lblValoreXP);
    txValoreXP.setText(strValue);
  }

  // наград
  public void rewardXp()
  {
    // текущее значение гольдов/ренег
    int xp = Prefs.getOrPutInt(this, "puntiXP", 0, false, 0);
    // прибавляем 50
    xp += 50;
    // Stored before updateXpLabel runs, because the label reads the value back from preferences.
    Prefs.getOrPutInt(this, "puntiXP", 0, true, xp);

    updateXpLabel();

    // выводим сообщение
    Context context = this;
    String title = getString(R.string.BottomBar_VoceEsperienza);
    String content = getString(R.string.messaggio_video_reward);

    // Confirms the reward in a message dialog built by DialogFactory.
    DialogFactory.createMessageDialog(context, title, content).show();
  }

}
