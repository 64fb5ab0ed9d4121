/*
 * Lets the user customize the chatbot: the two names, a sound variant for each reaction, the touch
 * animation and touch sound, language, notifications, speech engine and the bot's picture model.
 * onCreate loads stored values into the views and wires the controls. Spinner listeners preview
 * sounds through one shared mediaPlayer and animations through touchVideoView, keeping the last
 * position in the index fields. saveSettings writes those fields and controls back to Prefs,
 * applies the language and reopens MainActivity. The static helpers run the model picker, where XP
 * is checked and spent, and the rewarded-video flow that adds XP, reporting back through
 * ModelPickListener.
 */
package com.talbeto.chatbot;

import com.talbeto.chatbot.model.droid.Utility;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import drawables.DrawableLoader;
import app.chat.adapter.ModelAdapter;
import app.chat.adapter.ModelAdapter.ModelItem;
import app.chatbot.AnimationCatalog;
import app.chatbot.AnimationItem;
import com.talbeto.chatbot.model.droid.selezioneSuono;
import com.talbeto.chatbot.model.droid.Suoni;
import app.listeners.BaseLocalizedActivity;
import app.listeners.GameConfig;
import app.listeners.LocaleHelper;
import app.listeners.LoopingPreparedListener;
import app.listeners.PlaybackErrorListener;
import app.listeners.PlayerReleaseListener;
import dialogs.DialogFactory;

public class PagePersonalizzazione extends BaseLocalizedActivity
{
	/**
	 * Set to this in onCreate so anonymous listeners and static helpers can reach the activity; it
	 * is null until onCreate runs.
	 */
	public PagePersonalizzazione activity;
	/**
	 * Raw video name last given to the video view by playTouchAnimation; it stays empty until one
	 * plays, and onResume and onStop leave the video view alone while it is empty.
	 */
	public String currentVideo = "";
	/**
	 * Model id picked in the model dialog during this visit; 0 means none, and playTouchAnimation
	 * and showModelsDialog only prefer it over the stored model when it is above 0.
	 */
	public int selectedModel = 0;
	/**
	 * Display size in pixels, read once in onCreate to size the touch-image box.
	 */
	public int screenWidth, screenHeight;

	public Spinner laughSpinner, cryingSpinner, kissSpinner, iLoveYouSpinner, helloSpinner, okSpinner, touchAnimationSpinner, touchSoundSpinner;
	public VideoView touchVideoView;
	/**
	 * One shared preview player: playSound and the touch-sound listener stop a playing one before
	 * creating the next, so previews do not overlap.
	 */
	public MediaPlayer mediaPlayer;
	/**
	 * Only unlocked, available animations; touch-animation spinner positions index this list, not
	 * animationList.
	 */
	public ArrayList<AnimationItem> filteredAnimations;
	public ArrayList<AnimationItem> animationList;
	/**
	 * Touch sounds in their configured order; spinner positions index this list directly, disabled
	 * entries included.
	 */
	public ArrayList<selezioneSuono> soundList;
	public TextView modelIdLabel;
	public TextView modelDescriptionView;
	public Button changeModelButton;

	public EditText droidNameInput;
	public EditText userNameInput;

	/**
	 * Last spinner position for each choice, loaded from Prefs in onCreate and written back by
	 * saveSettings; playSound compares a new position with these to skip replaying the current
	 * one.
	 */
	public int laughIndex = NO_SELECTION;
	public int cryingIndex = NO_SELECTION;
	public int kissIndex = NO_SELECTION;
	public int iLoveYouIndex = NO_SELECTION;
	public int helloIndex = NO_SELECTION;
	public int okIndex = NO_SELECTION;
	public int touchAnimationIndex = NO_SELECTION;
	public int touchSoundIndex = NO_SELECTION;

	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.menu_insegnamenti_details, menu);
		return true;
	}

	/**
	 * The save item takes the same interstitial-ad path as the Save button, and home finishes this
	 * screen; every id still falls through to super.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		switch (id) {
			case R.id.action_save_insegnamento_details:
				MyApplication application = ((MyApplication) getApplication());
				application.showInterstitialAd(this, new PersonalizationRefreshListener(this));
				break;
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Restarts the touch video after a pause when one has been chosen and is not already playing;
	 * pairs with onStop, which stops it.
	 */
	@Override
	public final void onResume()
	{
		super.onResume();
		if (!"".equals(currentVideo) && !touchVideoView.isPlaying()) {
			touchVideoView.start();
		}
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_personalizzazione);


		//region SET TITOLO
		activity = this;
		String sTitolo = activity.getString(R.string.pulsante_customization);

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeChiaro)));
		getSupportActionBar().setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeScuro)));
		// The title is wrapped in an HTML font tag so the action bar shows it in the BiancoFonts
		// color.
		getSupportActionBar().setTitle(Html.fromHtml("<font color=\"" + Utility.htmlColor(this, R.color.BiancoFonts) + "\">" + sTitolo + "</font>"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_barra);
		//endregion

		//Recupera le info sullo schermo e setta l'altezza di immagine e video
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
		// The touch-image box is a square whose side is the shorter screen side divided by 1.6: a
		// 1080 x 2340 portrait screen gives 1080 / 1.6 = 675 pixels.
		double divisore = 1.6;

		LinearLayout layoutImmagine = (LinearLayout) findViewById(R.id.layoutImgTocco);
		int pixels;

		if (screenWidth > screenHeight)
			pixels = (int) ((double) screenHeight / divisore);
		else
			pixels = (int) ((double) screenWidth / divisore);

		layoutImmagine.getLayoutParams().width = pixels;
		layoutImmagine.getLayoutParams().height = pixels;
		layoutImmagine.requestLayout();

		// Placeholders only; both lists are replaced further down by the animation catalog and the
		// sound configuration.
		animationList = new ArrayList<AnimationItem>();
		soundList = new ArrayList<>();

		//Recupera i controlli
		TextView custom_nomedroide_titolo = (TextView) findViewById(R.id.custom_nomedroide_titolo);
		droidNameInput = (EditText) findViewById(R.id.txtNomeDroide);
		TextView custom_tuonome_titolo = (TextView) findViewById(R.id.custom_tuonome_titolo);
		userNameInput = (EditText) findViewById(R.id.txtTuoNome);

		TextView personalizzazione_risata_titolo = (TextView) findViewById(R.id.personalizzazione_risata_titolo);
		laughSpinner = (Spinner) findViewById(R.id.spinnerRisata);
		TextView personalizzazione_pianto_titolo = (TextView) findViewById(R.id.personalizzazione_pianto_titolo);
		cryingSpinner = (Spinner) findViewById(R.id.spinnerPianto);
		TextView personalizzazione_bacio_titolo = (TextView) findViewById(R.id.personalizzazione_bacio_titolo);
		kissSpinner = (Spinner) findViewById(R.id.spinnerBacio);
		TextView personalizzazione_iloveyou_titolo = (TextView) findViewById(R.id.personalizzazione_iloveyou_titolo);
		iLoveYouSpinner = (Spinner) findViewById(R.id.spinnerIloveyou);
		TextView personalizzazione_hello_titolo = (TextView) findViewById(R.id.personalizzazione_hello_titolo);
		helloSpinner = (Spinner) findViewById(R.id.spinnerHello);
		TextView personalizzazione_ok_titolo = (TextView) findViewById(R.id.personalizzazione_ok_titolo);
		okSpinner = (Spinner) findViewById(R.id.spinnerOK);
		TextView personalizzazione_tocco_titolo = (TextView) findViewById(R.id.personalizzazione_tocco_titolo);

		touchVideoView = (VideoView) findViewById(R.id.vidAnimazioneTocco);
		touchAnimationSpinner = (Spinner) findViewById(R.id.spinnerToccoAnimazione);
		touchSoundSpinner = (Spinner) findViewById(R.id.spinnerToccoSuono);

		Button bttnSalva = (Button) findViewById(R.id.bttnSalva);

		changeModelButton = (Button) findViewById(R.id.bttnChangeModel);
		modelDescriptionView = (TextView) findViewById(R.id.custom_immaginedroide_descrizione);


		// Each reaction spinner previews its sound through playSound before storing the new
		// position; playSound needs the old index, so these two lines must stay in this order.
		// When a selection is applied from the stored index, position equals the field and nothing
		// plays.
		laughSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedItemView,
									   int position, long id)
			{
				playSound(position, laughIndex, "risata");
				laughIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		cryingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedItemView,
									   int position, long id)
			{
				playSound(position, cryingIndex, "pianto");
				cryingIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		kissSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedItemView,
									   int position, long id)
			{
				playSound(position, kissIndex, "bacio");
				kissIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		iLoveYouSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedItemView,
									   int position, long id)
			{
				playSound(position, iLoveYouIndex, "iloveyou");
				iLoveYouIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		helloSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedItemView,
									   int position, long id)
			{
				playSound(position, helloIndex, "hello");
				helloIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		okSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedItemView,
									   int position, long id)
			{
				playSound(position, okIndex, "ok");
				okIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		// Plays the picked animation with no check against the previous position;
		// playTouchAnimation also records the position in touchAnimationIndex.
		touchAnimationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedItemView,
									   int position, long id)
			{
				playTouchAnimation(PagePersonalizzazione.this, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		// The touch sound plays from soundList by position, not from a type and number as in
		// playSound. Position 0 (NO_SELECTION) and the current position play nothing but are still
		// recorded; moving from 2 to 5 stops a playing sound and starts soundList entry 5.
		touchSoundSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedItemView,
									   int position, long id)
			{
				int currentIndex = touchSoundIndex;
				if (position != NO_SELECTION && position != currentIndex) {
					try {
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
							mediaPlayer = null;
						}
					} catch (Exception ignored) {}
					touchSoundIndex = position;
					selezioneSuono sound = soundList.get(position);
					mediaPlayer = MediaPlayer.create(activity, Utility.getSuonoDaChiaveRisorsaFile(sound.fileName, activity));
					mediaPlayer.setOnCompletionListener(new PlayerReleaseListener());
					mediaPlayer.start();
				}
				touchSoundIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		// Stored names fill the inputs, with ChatBot and an empty string as the defaults when
		// nothing is stored.
		droidNameInput.setText(Prefs.getOrPutString(activity, "Droide_Nome", "ChatBot", false, ""));
		userNameInput.setText(Prefs.getOrPutString(activity, "Utente_Nome", "", false, ""));

		// Index fields are loaded before the spinners have adapters; each reaction spinner's
		// selection is applied again from its field once its adapter is attached further down.
		kissIndex = Prefs.getOrPutInt(activity, "customBacio", NO_SELECTION, false, 0);
		kissSpinner.setSelection(kissIndex);

		cryingIndex = Prefs.getOrPutInt(activity, "customPianto", NO_SELECTION, false, 0);
		cryingSpinner.setSelection(cryingIndex);

		iLoveYouIndex = Prefs.getOrPutInt(activity, "customIloveyou", NO_SELECTION, false, 0);
		iLoveYouSpinner.setSelection(iLoveYouIndex);

		laughIndex = Prefs.getOrPutInt(activity, "customRisata", NO_SELECTION, false, 0);
		laughSpinner.setSelection(laughIndex);

		helloIndex = Prefs.getOrPutInt(activity, "customHello", NO_SELECTION, false, 0);
		laughSpinner.setSelection(helloIndex);

		okIndex = Prefs.getOrPutInt(activity, "customOK", NO_SELECTION, false, 0);
		laughSpinner.setSelection(okIndex);

		touchSoundIndex = Prefs.getOrPutInt(activity, "customToccoSuono", NO_SELECTION, false, 0);
		touchSoundSpinner.setSelection(touchSoundIndex);

		// The language spinner lists the display names from LocaleHelper.languageNames in the
		// map's iteration order; saveSettings maps the picked name back to its code.
		Spinner comboLingue = (Spinner) findViewById(R.id.comboLingua);
		String[] preConfiguredValues = LocaleHelper.languageNames.values().toArray(new String[LocaleHelper.languageNames.size()]);
		ArrayAdapter spinnerArrayAdapter1 = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, preConfiguredValues);
		comboLingue.setAdapter(spinnerArrayAdapter1);
		// Display name for the current language code, falling back to English when the code has no
		// entry; the loop selects the first entry equal to it ignoring case and leaves position 0
		// if none matches.
		String currentLang = LocaleHelper.languageNames.get(LocaleHelper.getLanguageCode(activity));
		if (currentLang == null) currentLang = "English";
		for (int i = 0; i < spinnerArrayAdapter1.getCount(); i++)
		{
			if (spinnerArrayAdapter1.getItem(i) != null && ((String) spinnerArrayAdapter1.getItem(i)).equalsIgnoreCase(currentLang))
			{
				comboLingue.setSelection(i);
				break;
			}
		}

		//Checkbox Notifiche
		CheckBox chkbxNotifiche = (CheckBox) findViewById(R.id.chkbxNotifiche);
		// Notifications can only be toggled when privacyConsensoDati is 0; its default of 1, or
		// any other value, shows the box unchecked and disabled.
		if (Prefs.getOrPutInt(activity, "privacyConsensoDati", 1, false, 0) == 0)
		{
			chkbxNotifiche.setChecked(Prefs.getOrPutBoolean(activity, "receiveNotifications", true, false, true));
			chkbxNotifiche.setEnabled(true);
		}
		else
		{
			chkbxNotifiche.setChecked(false);
			chkbxNotifiche.setEnabled(false);
		}

		//Set Comnbobox TTS
		Spinner comboTTS = (Spinner) findViewById(R.id.comboTTS);
		// The stored engine name, defaulting to the first label, is matched case-insensitively
		// against these two labels; saveSettings stores whichever label is selected.
		String[] mTTSs = new String[]{"Google TTS", "Default"};
		ArrayAdapter spinnerArrayAdapter2 = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, mTTSs);
		comboTTS.setAdapter(spinnerArrayAdapter2);
		String currentTTS = Prefs.getOrPutString(activity, "engineTTS", "Google TTS", false, "");
		for (int i = 0; i < mTTSs.length; i++)
		{
			if (spinnerArrayAdapter2.getItem(i) != null && ((String) spinnerArrayAdapter2.getItem(i)).equalsIgnoreCase(currentTTS))
			{
				comboTTS.setSelection(i);
				break;
			}
		}

		// Builds the animation list and keeps only the items that are unlocked and available for
		// their type, then shows their titles in the same order.
		animationList = AnimationCatalog.buildAnimations(activity, false);
		filteredAnimations = new ArrayList();
		for (AnimationItem item : animationList)
			if (item.unlocked && AnimationCatalog.isAvailable(item.type))
				filteredAnimations.add(item);
		String[] animationNames = new String[filteredAnimations.size()];
		int mIndex = 0;
		for (AnimationItem a : filteredAnimations)
			animationNames[mIndex++] = a.title;
		ArrayAdapter mAdp = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, animationNames);
		touchAnimationSpinner.setAdapter(mAdp);

		// AnimationCatalog chooses the starting position, which indexes filteredAnimations; the
		// resulting selection event starts that animation through the listener above.
		touchAnimationIndex = AnimationCatalog.selectAnimationIndex(activity);
		touchAnimationSpinner.setSelection(touchAnimationIndex);

		soundList = Suoni.configuraSuoni(activity, false);
		String[] soundNames = new String[soundList.size()];
		mIndex = 0;
		// Names keep the position of their sound, so disabled sounds leave an empty slot
		for (selezioneSuono s : soundList)
		{
			if (s.enabled)
				soundNames[mIndex] = s.title;
			mIndex++;
		}
		// Spinner position therefore equals the soundList index, which the touch-sound listener
		// relies on.
		ArrayAdapter mAdpSound = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, soundNames);
		touchSoundSpinner.setAdapter(mAdpSound);
		touchSoundSpinner.setSelection(touchSoundIndex);

		//Popola le combobox
		String[] mMeses = new String[]{activity.getString(R.string.personalizzazione_risata_titolo) + " 1", activity.getString(R.string.personalizzazione_risata_titolo) + " 2", activity.getString(R.string.personalizzazione_risata_titolo) + " 3"};
		ArrayAdapter mAdp2 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, mMeses);
		laughSpinner.setAdapter(mAdp2);
		laughSpinner.setSelection(laughIndex);

		String[] mMeses2 = new String[]{activity.getString(R.string.personalizzazione_pianto_titolo) + " 1", activity.getString(R.string.personalizzazione_pianto_titolo) + " 2", activity.getString(R.string.personalizzazione_pianto_titolo) + " 3"};
		ArrayAdapter mAdp3 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, mMeses2);
		cryingSpinner.setAdapter(mAdp3);
		cryingSpinner.setSelection(cryingIndex);

		String[] mMeses3 = new String[]{activity.getString(R.string.personalizzazione_bacio_titolo) + " 1", activity.getString(R.string.personalizzazione_bacio_titolo) + " 2", activity.getString(R.string.personalizzazione_bacio_titolo) + " 3"};
		ArrayAdapter mAdp4 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, mMeses3);
		kissSpinner.setAdapter(mAdp4);
		kissSpinner.setSelection(kissIndex);

		String[] mMeses4 = new String[]{activity.getString(R.string.personalizzazione_iloveyou_titolo) + " 1", activity.getString(R.string.personalizzazione_iloveyou_titolo) + " 2", activity.getString(R.string.personalizzazione_iloveyou_titolo) + " 3"};
		ArrayAdapter mAdp5 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, mMeses4);
		iLoveYouSpinner.setAdapter(mAdp5);
		iLoveYouSpinner.setSelection(iLoveYouIndex);

		String[] mMeses5 = new String[]{activity.getString(R.string.personalizzazione_hello_titolo) + " 1", activity.getString(R.string.personalizzazione_hello_titolo) + " 2", activity.getString(R.string.personalizzazione_hello_titolo) + " 3"};
		ArrayAdapter mAdp6 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, mMeses5);
		helloSpinner.setAdapter(mAdp6);
		helloSpinner.setSelection(helloIndex);

		String[] mMeses6 = new String[]{activity.getString(R.string.personalizzazione_ok_titolo) + " 1", activity.getString(R.string.personalizzazione_ok_titolo) + " 2", activity.getString(R.string.personalizzazione_ok_titolo) + " 3"};
		ArrayAdapter mAdp7 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, mMeses6);
		okSpinner.setAdapter(mAdp7);
		okSpinner.setSelection(okIndex);

		refreshXpLabel();

		//Salva
		bttnSalva = (Button) findViewById(R.id.bttnSalva);
		bttnSalva.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				MyApplication application = ((MyApplication) getApplication());
				application.showInterstitialAd(PagePersonalizzazione.this, new PersonalizationRefreshListener(PagePersonalizzazione.this));
			}
		});

		Button bttnInstallTTS = (Button) findViewById(R.id.bttnInstallTTS);
		// Opens the app-store page of a speech engine through a market URI.
		bttnInstallTTS.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.google.android.tts"));
				startActivity(intent);
			}
		});
		Button bttnSettingsTTS = (Button) findViewById(R.id.bttnSettingsTTS);
		bttnSettingsTTS.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent();
				// Opens the system text-to-speech settings through their action string, in a new
				// task.
				intent.setAction("com.android.settings.TTS_SETTINGS");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		// The stored model id, default 1, picks the drawable named model_<id>; model 7 shows
		// model_7.
		int currentModel = Prefs.getOrPutInt(this, "modelloImmagineBot", 1, false, 0);
		ImageView imgHackBot = (ImageView) findViewById(R.id.imgHackBot);
		int mDrawableName = Utility.getDrawableDaChiaveRisorsaFile("model_" + currentModel, activity);
		mDrawableName = Utility.getDrawableDaChiaveRisorsaFile("model_" + currentModel, activity);
		imgHackBot.setImageDrawable(DrawableLoader.loadDrawable(PagePersonalizzazione.this, mDrawableName));

		modelIdLabel = (TextView) findViewById(R.id.modelloId);
		modelIdLabel.setText("(Model " + currentModel + ")");

		// Fills the description placeholders: _NUM1_ with the XP cost of changing models from
		// GameConfig, _NUM2_ with 30.
		String sStringaFinale = getString(R.string.cpgt_modello_descrizione).replace("_NUM1_", String.valueOf(GameConfig.getInstance().modelliCostoModifica));
		sStringaFinale = sStringaFinale.replace("_NUM2_", String.valueOf(30));
		modelDescriptionView.setText(sStringaFinale);

		// Opens the model picker with this visit's choice highlighted; after a saved pick, the
		// image, label and touch video switch to the new model and the XP label is refreshed,
		// since the picker has already subtracted the cost.
		changeModelButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				ModelPickListener listener = new ModelPickListener() {
					@Override
					public void onModelSelected(ModelAdapter.ModelItem item) {
						selectedModel = item.id;
						modelIdLabel.setText("(model "+ selectedModel +")");

						ImageView imgHackBot = findViewById(com.talbeto.chatbot.R.id.imgHackBot);
						int mDrawableName = Utility.getDrawableDaChiaveRisorsaFile("model_" + selectedModel, activity);
						imgHackBot.setImageDrawable(DrawableLoader.loadDrawable(getApplicationContext(), mDrawableName));

						// Replays the current touch animation; selectedModel is now above 0, so
						// playTouchAnimation builds the video name from the new model.
						playTouchAnimation(PagePersonalizzazione.this, touchAnimationIndex);
						refreshXpLabel();
					}

					@Override
					public void onRefresh() {
						refreshXpLabel();
					}
				};
				showModelsDialog(listener, PagePersonalizzazione.this, selectedModel);
			}
		});

		Button bttnVideo = (Button) findViewById(R.id.bttnVideo);
		bttnVideo.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Offers a rewarded video for XP; only onRefresh matters here, updating the XP
				// label after a reward.
				showVideoRewardDialog(PagePersonalizzazione.this, new ModelPickListener() {
					@Override
					public void onModelSelected(ModelAdapter.ModelItem item) {
					}

					@Override
					public void onRefresh() {
						refreshXpLabel();
					}
				});
			}
		});

		//Vai al negozio
		Button bttnStore = (Button) findViewById(R.id.bttnStore);
		bttnStore.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(PagePersonalizzazione.this, PagePotenziamenti.class));
			}
		});


	}

	/**
	 * Shows the stored puntiXP value, 0 if none, in this screen's lblValoreXP; called after each
	 * step here that can change XP.
	 */
	public final void refreshXpLabel()
	{
		int xp = Prefs.getOrPutInt(activity, "puntiXP", 0, false, 0);
		((TextView) findViewById(R.id.lblValoreXP)).setText(String.valueOf(xp));
	}

	/**
	 * Writes the choices back to Prefs, applies the picked language, updates the notification
	 * subscription and the speech engine, then closes this screen and opens MainActivity. It reads
	 * through activity, so onCreate must have run.
	 */
	public final void saveSettings()
	{
		//region SAVE NOME BOT
		String droidName = droidNameInput.getText().toString();
		// Names shorter than two characters are not saved, so an empty or one-letter input keeps
		// the stored name.
		if (droidName.length() > 1)
			Prefs.getOrPutString(activity, "Droide_Nome", "ChatBot", true, droidName);
		String userName = userNameInput.getText().toString();
		if (userName.length() > 1)
			Prefs.getOrPutString(activity, "Utente_Nome", "", true, userName);


		// Each index field goes to its own key, the same keys onCreate reads.
		Prefs.getOrPutInt(activity, "customBacio", NO_SELECTION, true, kissIndex);
		Prefs.getOrPutInt(activity, "customPianto", NO_SELECTION, true, cryingIndex);
		Prefs.getOrPutInt(activity, "customIloveyou", NO_SELECTION, true, iLoveYouIndex);
		Prefs.getOrPutInt(activity, "customRisata", NO_SELECTION, true, laughIndex);
		Prefs.getOrPutInt(activity, "customHello", NO_SELECTION, true, helloIndex);
		Prefs.getOrPutInt(activity, "customOK", NO_SELECTION, true, okIndex);
		Prefs.getOrPutInt(activity, "customToccoSuono", NO_SELECTION, true, touchSoundIndex);
    	Prefs.getOrPutInt(activity, "customToccoAnimazione", NO_SELECTION, true, touchAnimationIndex);

		Spinner comboLingue = (Spinner) findViewById(R.id.comboLingua);
		String selectedLang = comboLingue.getSelectedItem().toString();
		String languageCode = "";
		// Looks up the code whose display name equals the selected one exactly; if none matches,
		// languageCode stays empty and no language is applied.
		for (Map.Entry<String, String> entry : LocaleHelper.languageNames.entrySet())
		{
			if (entry.getValue().equals(selectedLang))
			{
				languageCode = entry.getKey();
				LocaleHelper.applyLanguage(activity, languageCode);
				break;
			}
		}
		// Both this activity and MainActivity.instance are recreated after the language step;
		// MainActivity.instance must be non-null or this call throws.
		recreate();
		MainActivity.instance.recreate();

		CheckBox chkbxNotifications = (CheckBox) findViewById(R.id.chkbxNotifiche);
		Prefs.getOrPutBoolean(activity, "receiveNotifications", true, true, chkbxNotifications.isChecked());

		//Iscrive/Disiscrive l'utente alle notifiche
		int consensoPrivacy = Prefs.getOrPutInt(activity, "privacyConsensoDati", 1, false, 0);
		if (GMessaging.instance != null)
		{
			if (chkbxNotifications.isChecked())
				GMessaging.instance.setupMessaging(activity, consensoPrivacy);
			else
				GMessaging.instance.resetMessaging(activity);
		}

		Spinner comboTTS = (Spinner) findViewById(R.id.comboTTS);
		String selectedTTS = comboTTS.getSelectedItem().toString();
		Prefs.getOrPutString(activity, "engineTTS", "Google TTS", true, selectedTTS);

		finish();
		startActivity(new Intent(PagePersonalizzazione.this, MainActivity.class));
	}

	/**
	 * Previews variant position of a reaction type from the raw sound named
	 * suoni_<type>_<position+1>; position 2 of risata plays suoni_risata_3. Returns at once when
	 * position equals index, so reapplying the current selection stays silent.
	 */
	public final void playSound(int position, int index, String type)
	{
		if (position == index) {
			return;
		}
		// A player that is still playing is stopped and released before the field is replaced;
		// errors from that step are ignored so the new sound still starts.
		try {
			if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
				this.mediaPlayer.stop();
				this.mediaPlayer.release();
				this.mediaPlayer = null;
			}
		} catch (Exception e) {
		}

		String mSuono = "suoni_" + type + "_" + String.valueOf(position + 1);
		PagePersonalizzazione.this.mediaPlayer = MediaPlayer.create(PagePersonalizzazione.this.activity, Utility.getSuonoDaChiaveRisorsaFile(mSuono, PagePersonalizzazione.this.activity));
		// The player frees itself when playback ends. A player stopped early is released above.
		PagePersonalizzazione.this.mediaPlayer.setOnCompletionListener(new MediaReleaseListener());
		PagePersonalizzazione.this.mediaPlayer.start();
	}

	/**
	 * Stops the touch video once one has been set, matching the restart in onResume.
	 */
	@Override
	public final void onStop()
	{
		super.onStop();
		if (!"".equals(currentVideo))
		{
			touchVideoView.stopPlayback();
		}
	}

	/**
	 * Spinner position 0; also the default for each index field and each stored index.
	 */
	public static final int NO_SELECTION = 0;

	/**
	 * Records position, then plays the raw video model_<model>_<fileSuffix> for the item at that
	 * position of filteredAnimations, where model is selectedModel when above 0 and the stored
	 * model otherwise; model 4 with suffix wave gives model_4_wave. position must lie inside
	 * filteredAnimations.
	 */
	public static void playTouchAnimation(PagePersonalizzazione activity, int position) {
		activity.touchAnimationIndex = position;
		AnimationItem selectedItem = activity.filteredAnimations.get(position);

		int model = Prefs.getOrPutInt(activity, "modelloImmagineBot", 1, false, 0);
		if (activity.selectedModel > 0) model = activity.selectedModel;
		String videoName = "model_" + model + "_" + selectedItem.fileSuffix;
		String imageName = "model_" + model;

		// Clears the view's background and stops any running video before loading the new URI.
		activity.touchVideoView.setBackgroundResource(0);
		if (activity.touchVideoView.isPlaying()) activity.touchVideoView.stopPlayback();

		Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/raw/" + videoName);
		activity.currentVideo = videoName;
		activity.touchVideoView.setVideoURI(uri);
		activity.touchVideoView.start();
		activity.touchVideoView.setOnPreparedListener(new LoopingPreparedListener());
		// The error listener receives model_<model>, the still-image name of the same model.
		activity.touchVideoView.setOnErrorListener(new PlaybackErrorListener(activity, imageName));
	}

	/**
	 * The model dialog's selection listener: the dialog view and resources that ModelClickListener
	 * uses to show the chosen model's price on the save button.
	 */
	public static class ModelSelectedListener implements ModelAdapter.SelectionListener {
		public final View rootView;
		public final Resources resources;

		public ModelSelectedListener(View rootView, Resources resources) {
			this.rootView = rootView;
			this.resources = resources;
		}
	}

	/**
	 * Callbacks from the model picker and XP flows: onModelSelected after a model is saved,
	 * onRefresh after XP may have changed.
	 */
	public interface ModelPickListener {
		void onModelSelected(ModelAdapter.ModelItem item);

		void onRefresh();
	}

	/**
	 * Yes hands the choice to PersonalizationDialogListener along with the caller's listener; No
	 * just closes the dialog.
	 */
	public static void showVideoRewardDialog(Activity activity, ModelPickListener listener) {
		new AlertDialog.Builder(activity)
			.setMessage(activity.getString(R.string.video_reward_msg))
			.setTitle(activity.getString(R.string.video_reward_titolo))
			.setCancelable(true)
			.setNegativeButton(activity.getString(R.string.pulsante_no),null)
			.setPositiveButton(activity.getString(R.string.pulsante_si),new PersonalizationDialogListener(activity, listener))
		.show();
	}

	/**
	 * Adds 50 XP to the stored total, so 120 becomes 170, tells the listener to refresh, then
	 * shows a message dialog; listener may be null.
	 */
	public static void grantVideoReward(Activity activity, ModelPickListener listener) {
		int xp = Prefs.getOrPutInt(activity, "puntiXP", 0, false, 0);
		Prefs.getOrPutInt(activity, "puntiXP", 0, true, xp + 50);
		if (listener != null) {
			listener.onRefresh();
		}

		DialogFactory.createMessageDialog(activity, activity.getString(R.string.BottomBar_VoceEsperienza), activity.getString(R.string.messaggio_video_reward)).show();
	}

	/**
	 * Shown when stored XP is below a model's cost. Back cannot cancel it; Yes requests a rewarded
	 * ad whose reward calls grantVideoReward, and a failed ad shows a short toast.
	 */
	public static void showWatchVideoPrompt(Activity activity, ModelPickListener listener) {
		String message = activity.getString(R.string.cgpt_noXPForModel);

		final AlertDialog.Builder uscita = new AlertDialog.Builder(activity);
		uscita.setTitle(activity.getString(R.string.BottomBar_VoceEsperienza));
		uscita.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(activity.getString(R.string.pulsante_si), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					MyApplication application = ((MyApplication) activity.getApplication());
					application.showRewardedAd(activity, new AdManager.RewardedListener() {
						public void onRewarded() {
							PagePersonalizzazione.grantVideoReward(activity, listener);
						}

						public void onFailed() {
							Toast.makeText(activity, activity.getString(R.string.messaggio_video_nondisponibile), Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		uscita.setNegativeButton(activity.getString(R.string.pulsante_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = uscita.create();
		alert.show();
	}

	/**
	 * Shows 30 models in a three-column grid with the current XP and lets the user buy and apply
	 * one. A preSelectedModel above 0 overrides the stored model as the highlighted item. listener
	 * may be null; it is told about a saved model and about XP changes.
	 */
	public static void showModelsDialog(ModelPickListener listener, Activity activity, int preSelectedModel) {
		AlertDialog.Builder builderUscita = new AlertDialog.Builder(activity);
		builderUscita.setCancelable(true);

		LayoutInflater layoutInflaterAndroid = activity.getLayoutInflater();
		View dialogView = layoutInflaterAndroid.inflate(R.layout.contentdialog_models, null);

		int xp = Prefs.getOrPutInt(activity, "puntiXP", 0, false, 0);
		TextView lblValoreXP = (TextView) dialogView.findViewById(R.id.lblValoreXP);
		lblValoreXP.setText(String.valueOf(xp));

		builderUscita.setView(dialogView);
		AlertDialog dialog = builderUscita.create();

		RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recyModels);
		GridLayoutManager llm = new GridLayoutManager(activity, 3);
		recyclerView.setLayoutManager(llm);

		int selectedModel = Prefs.getOrPutInt(activity, "modelloImmagineBot", 1, false, 0);
		if (preSelectedModel > 0) selectedModel = preSelectedModel;

		ArrayList<Integer> unlockedModels = Prefs.loadModels(activity);
		int cost = GameConfig.getInstance().modelliCostoModifica;

		ArrayList<ModelItem> models = new ArrayList<>();
		// Models 1 to 30: model 1 and any id in the unlocked list cost 0, the others cost
		// modelliCostoModifica; with a cost of 100 and unlocked [3], models 1 and 3 show 0XP and
		// model 2 shows 100XP.
		for (int i = 1; i < 31; i++) {
			int resId = Utility.getDrawableDaChiaveRisorsaFile("model_" + i, activity);
			Drawable drawable = DrawableLoader.loadDrawable(activity, resId);
			boolean selected = i == selectedModel;
			int xpCost = i == 1 ? 0 : cost;
			for (Integer id : unlockedModels) {
				if (i == id) {
					xpCost = 0;
					break;
				}
			}
			ModelItem item = new ModelItem(i, "Model " + i, String.valueOf(xpCost) + "XP", drawable, selected, xpCost);
			models.add(item);
		}

		// The ModelSelectedListener holds the dialog view so the chosen price can be shown; the
		// adapter receives its list after it is attached.
		final ModelAdapter.SelectionListener selectionListener = new ModelSelectedListener(dialogView, activity.getResources());
		ModelAdapter adapter = new ModelAdapter(selectionListener);
		recyclerView.setAdapter(adapter);
		adapter.models = models;

		// The adapter's starting selection is the first item flagged as highlighted.
		for (ModelItem item : models) {
			if (item.isSelected) {
				adapter.selected = item;
				break;
			}
		}
		dialog.show();

		// Used by the dialog's video button: after a reward it updates the dialog's own XP label,
		// then forwards to the caller's listener.
		ModelPickListener dlgListener = new ModelPickListener() {
			@Override
			public void onModelSelected(ModelItem item) {
				if (listener != null) {
					listener.onModelSelected(item);
				}
			}

			@Override
			public void onRefresh() {
				int xp = Prefs.getOrPutInt(activity, "puntiXP", 0, false, 0);
				TextView lblValoreXP = (TextView) dialogView.findViewById(R.id.lblValoreXP);
				lblValoreXP.setText(String.valueOf(xp));
				if (listener != null) {
					listener.onRefresh();
				}
			}
		};

		Button bttnVideo = (Button) dialogView.findViewById(R.id.bttnVideo);
		bttnVideo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showVideoRewardDialog(activity, dlgListener);
			}
		});

		Button bttnStore = (Button) dialogView.findViewById(R.id.bttnStore);
		bttnStore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, PagePotenziamenti.class));
			}
		});

		Button bttnChiudi = (Button) dialogView.findViewById(R.id.bttnChiudi);
		bttnChiudi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button bttnSalva = (Button) dialogView.findViewById(R.id.bttnSalva);
		bttnSalva.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// adapter.selected is the item highlighted when Save is tapped; its xp is the cost
				// shown for it.
				ModelItem selected = adapter.selected;
				int xpNow = Prefs.getOrPutInt(activity, "puntiXP", 0, false, 0);

				// With too little XP, this offers a rewarded video whose refresh only updates this
				// dialog's label, and nothing is saved.
				if (xpNow < selected.xp) {
					showWatchVideoPrompt(activity, new ModelPickListener() {
						@Override
						public void onModelSelected(ModelAdapter.ModelItem item) {
						}

						@Override
						public void onRefresh() {
							int xp = Prefs.getOrPutInt(activity, "puntiXP", 0, false, 0);
							TextView lblValoreXP = (TextView) dialogView.findViewById(R.id.lblValoreXP);
							lblValoreXP.setText(String.valueOf(xp));
						}
					});
					return;
				}

				// Records when the model changed, in seconds since the epoch cast to int, then
				// stores the new model id.
				int time = (int) (System.currentTimeMillis() / 1000);
				Prefs.getOrPutInt(activity, "modelloImmagineBotCambiato", 0, true, time);
				Prefs.getOrPutInt(activity, "modelloImmagineBot", 1, true, selected.id);
				// Appends the id to the unlocked list and writes it as JSON under models in
				// MyAppSettings, reassigning the shared static Prefs.prefs. Picking an already
				// unlocked model appends its id again.
				ArrayList<Integer> mods = Prefs.loadModels(activity);
				mods.add(selected.id);
				Prefs.prefs = activity.getSharedPreferences("MyAppSettings", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = Prefs.prefs.edit();
				editor.putString("models", new Gson().toJson(mods));
				editor.apply();
				// Subtracts the cost, which is 0 for owned models: 150 XP with a cost of 100
				// leaves 50. The caller is told after this write, so its refresh reads the new
				// total.
				Prefs.getOrPutInt(activity, "puntiXP", 0, true, xpNow - selected.xp);
				if (listener != null) {
					listener.onModelSelected(selected);
				}

				dialog.dismiss();
			}
		});
	}
}
