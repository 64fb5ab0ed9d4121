/*
 * Builds a form for teaching the bot a new activation phrase with up to three answers, one of two
 * teaching types, a start animation, an end animation and a sound. Each spinner listener stores
 * the chosen position and its XP cost in fields, and updateTotalXp sums those costs into totalXp,
 * which is shown on the teach button. teach checks the input and, when totalXp is above zero, asks
 * for confirmation and takes the cost from the "puntiXP" preference. fillTeachingRecord then
 * copies the form into the shared ChatOption, LessonDatabase stores it, and the screen finishes
 * with RESULT_OK. Rewarded ads shown through the application add 50 XP to the same balance.
 */
package com.talbeto.chatbot;

import com.talbeto.chatbot.model.droid.Utility;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;

import app.chatbot.AnimationCatalog;
import app.chatbot.AnimationItem;
import app.chatbot.ChatPhrase;
import com.talbeto.chatbot.model.droid.selezioneSuono;
import com.talbeto.chatbot.model.droid.Suoni;
import dialogs.DialogFactory;
import app.lesson.ChatOption;
import app.lesson.LessonDatabase;
import app.listeners.AmbientLoopPreparedListener;
import app.listeners.BaseLocalizedActivity;
import app.listeners.InsegnamentiAltVideoErrorListener;
import app.listeners.InsegnamentiVideoErrorListener;
import app.listeners.FinalVideoLoopPreparedListener;
import app.listeners.ReleasePlayerOnCompletionListener;

import java.util.ArrayList;

public class InsegnamentiDetailsActivity extends BaseLocalizedActivity {

	//Strutture dati di supporto
	public ArrayList<AnimationItem> animations;
	/**
	 * Only unlocked animations whose type AnimationCatalog reports as available; positions in both
	 * animation spinners index this list, never the full animations list.
	 */
	public ArrayList<AnimationItem> filteredAnimations;
	/**
	 * Spinner positions map one to one onto this list, disabled entries included, because the
	 * sound names array is filled at the same positions.
	 */
	public ArrayList<selezioneSuono> sounds;

	/**
	 * XP cost of each current selection; updateTotalXp adds the three together.
	 */
	public int initialAnimXp = 0;
	public int finalAnimXp = 0;
	public int soundXp = 0;

	//Bottoni
	public Button teachButton;

	//UI Components
	public TextView titleLabel;
	public EditText phraseInput;
	public EditText answerInput;
	public EditText answerInput2;
	public EditText answerInput3;
	public TextView xpLabel;
	public TextView answerLabel1;
	public TextView answerLabel2;
	public TextView answerLabel3;
	public Spinner typeSpinner;
	public Spinner initialAnimSpinner;
	public Spinner finalAnimSpinner;
	public Spinner soundSpinner;
	public VideoView initialVideo;
	public VideoView finalVideo;
	public MediaPlayer soundPlayer;


	//Variabili di supporto
	public LessonDatabase teachingStore  = new LessonDatabase(this);
	/**
	 * Created at the end of onCreate with id -1; fillTeachingRecord overwrites its other fields
	 * just before it is stored.
	 */
	public ChatOption teaching;
	/**
	 * Non-empty when the screen was opened with a phrase from the chat; this selects the second
	 * teaching type, prefills the phrase and makes back navigation return to PageChat.
	 */
	public String unansweredPhrase = "";
	/**
	 * Alias of this, used inside the anonymous listeners below.
	 */
	public InsegnamentiDetailsActivity activity;

	/**
	 * Stays empty until an animation has been loaded; onResume and onStop only touch a video whose
	 * key is set.
	 */
	public String initialVideoKey = "";
	public String finalVideoKey = "";
	/**
	 * Positions chosen in the spinners, read later by fillTeachingRecord to pick the stored
	 * animation types and sound.
	 */
	public int initialAnimIndex = 0;
	public int finalAnimIndex = 0;
	public int soundIndex = 0;
	/**
	 * Recomputed on every selection; teach charges exactly this amount.
	 */
	public int totalXp;


	/**
	 * Filled in onCreate before any resizeLayout call, which reads them.
	 */
	public int screenHeight;
	public int screenWidth;
	/**
	 * Passing resource id 0 to setBackgroundResource removes the view's background, so the video
	 * becomes visible.
	 */
	public static final int NONE = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insegnamenti_details);
		activity = this;

		ActionBar activityView = getSupportActionBar();
		String title = activity.getString(R.string.PivotPageChat_EtichettaInsegnami);

		activityView.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeChiaro)));
		activityView.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeScuro)));
		activityView.setTitle(Html.fromHtml("<font color=\"" + Utility.htmlColor(this, R.color.bianco) + "\">" + title + "</font>"));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_barra);


		// Reads the display size in pixels; resizeLayout uses the shorter side of it.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;

		//Riceve e imposta la frase che l'utente intendeva dire
		Intent intent = getIntent();
		// The extra is read as a String; its emptiness decides the default teaching type and the
		// target of onBackPressed.
		unansweredPhrase = (String)intent.getSerializableExtra("fraseNonCapita");

		//Ridimensiona le aree delle immagini in base alle dimensioni dello schermo
		LinearLayout layoutImgIniziale = (LinearLayout)findViewById(R.id.layoutImgIniziale);
		LinearLayout layoutImgFinale = (LinearLayout)findViewById(R.id.layoutImgFinale);
		LinearLayout layoutimgSuono = (LinearLayout)findViewById(R.id.layoutimgSuono);
		LinearLayout layoutimgRisposta = (LinearLayout)findViewById(R.id.layoutimgRisposta);
		// Square areas sized from the shorter screen side: on a 1080x1920 screen the animation
		// areas get 1080 / 1.6 = 675 px and the sound and answer areas get 1080 / 2 = 540 px.
		resizeLayout(layoutImgIniziale,1.6);
		resizeLayout(layoutImgFinale,1.6);
		resizeLayout(layoutimgSuono,2);
		resizeLayout(layoutimgRisposta,2);

		//Inizializza le strutture dati
		animations = new ArrayList<>();
		sounds = new ArrayList<>();

		//Inizializza gli oggetti
		titleLabel = (TextView) findViewById(R.id.lblTitolo);
		phraseInput = (EditText) findViewById(R.id.txtFrase);
		answerInput = (EditText) findViewById(R.id.txtRisposta);
		xpLabel = (TextView) findViewById(R.id.lblValoreXP);
		answerLabel1 = (TextView) findViewById(R.id.lblRisposta1);
		answerLabel2 = (TextView) findViewById(R.id.lblRisposta2);
		answerLabel3 = (TextView) findViewById(R.id.lblRisposta3);
		answerInput2 = (EditText) findViewById(R.id.txtRisposta2);
		answerInput3 = (EditText) findViewById(R.id.txtRisposta3);
		typeSpinner = (Spinner) findViewById(R.id.comboTipoInsegnamento);
		initialVideo = (VideoView) findViewById(R.id.vidAnimazioneIniziale);
		finalVideo = (VideoView) findViewById(R.id.vidAnimazioneFinale);
		initialAnimSpinner = (Spinner) findViewById(R.id.PPInsegnamenti_AnimazioneIniziale_Combo);
		finalAnimSpinner = (Spinner) findViewById(R.id.PPInsegnamenti_AnimazioneFinale_Combo);
		soundSpinner = (Spinner) findViewById(R.id.PPInsegnamenti_Suono_Combo);

		//Traduce le etichette
		answerLabel1.setText(activity.getString(R.string.answer_eti) + " 1");
		answerLabel2.setText(activity.getString(R.string.answer_eti) + " 2 (" + activity.getString(R.string.answer_optional) + ")");
		answerLabel3.setText(activity.getString(R.string.answer_eti) + " 3 (" + activity.getString(R.string.answer_optional) + ")");

		//Precompila la combo sul tipo di insegnamento
		if(!unansweredPhrase.equals("")){
			typeSpinner.setSelection(1);
			phraseInput.setText(unansweredPhrase);
		}

		// Shows the stored XP balance, which stays unchanged until a reward or a teaching alters
		// it.
		refreshXpLabel();

		//Definisce la modalità di caricamento delle animazioni e dell'audio
		initialAnimSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int index, long arg3) {
				// The position maps straight into filteredAnimations because this spinner's
				// adapter is built from that list in the same order.
				AnimationItem animation = filteredAnimations.get(index);

				initialAnimIndex = index;
				initialAnimXp = filteredAnimations.get(index).xp;

				//Imposta il modello del bot da usare
				int imageModelsCount = Prefs.getOrPutInt(activity,"modelloImmagineBot",1,false, 0);
				// With model 2 and file suffix "x", the resource becomes "model_2_x"; the error
				// listener gets "model_2", without the trailing underscore.
				String registryPrefix = "model_" + imageModelsCount + "_";
				String resourceName = registryPrefix+ animation.fileSuffix;
				String fallbackPrefix = "model_" + (imageModelsCount);

				initialVideo.setBackgroundResource(NONE);

				//Ferma l'animazione in corso
				if(initialVideo.isPlaying()){
					initialVideo.stopPlayback();
				}

				Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + resourceName);
				initialVideoKey = resourceName;
				initialVideo.setVideoURI(videoUri);
				initialVideo.start();
				// The start video uses the ambient loop and alternative error listeners, while the
				// end video below uses the final loop and standard error listeners.
				initialVideo.setOnPreparedListener(new AmbientLoopPreparedListener());
				initialVideo.setOnErrorListener(new InsegnamentiAltVideoErrorListener(activity, fallbackPrefix));

				updateTotalXp();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});


		finalAnimSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int index, long arg3) {
				// Same flow as the start animation spinner, but it fills the end animation fields
				// and the finalVideo view.
				AnimationItem animation = filteredAnimations.get(index);

				finalAnimIndex = index;
				finalAnimXp = filteredAnimations.get(index).xp;

				//Imposta il modello del bot da usare
				int imageModelsCount = Prefs.getOrPutInt(activity,"modelloImmagineBot",1,false, 0);
				String registryPrefix = "model_" + imageModelsCount + "_";
				String resourceName = registryPrefix+ animation.fileSuffix;
				String fallbackPrefix = "model_" + (imageModelsCount);

				finalVideo.setBackgroundResource(NONE);

				//Ferma l'animazione in corso
				if(finalVideo.isPlaying()){
					finalVideo.stopPlayback();
				}

				Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + resourceName);
				finalVideoKey = resourceName;
				finalVideo.setVideoURI(videoUri);
				finalVideo.start();
				finalVideo.setOnPreparedListener(new FinalVideoLoopPreparedListener());
				finalVideo.setOnErrorListener(new InsegnamentiVideoErrorListener(activity, fallbackPrefix));

				updateTotalXp();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		soundSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int index, long arg3) {
				// Index 0 (no sound, no cost) plays nothing.
				soundIndex = index;
				// The cost is stored before the index check, so choosing position 0 also resets
				// the sound cost to that entry's XP.
				soundXp = sounds.get(index).xp;
				updateTotalXp();
				if(index != 0){

					//stoppa il suono che sta andando
					try {
						if(soundPlayer != null && soundPlayer.isPlaying()){
							soundPlayer.stop();
							soundPlayer.release();
							soundPlayer = null;
						}
					} catch (Exception e) {
					}
					
					//Imposta l'audio da riprodurre
					selezioneSuono soundItem = sounds.get(index);
					// The raw resource id is looked up through Utility from the sound's file name.
					soundPlayer = MediaPlayer.create(activity, Utility.getSuonoDaChiaveRisorsaFile(soundItem.fileName, activity));
					soundPlayer.setOnCompletionListener(new ReleasePlayerOnCompletionListener());
					soundPlayer.start();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int index, long arg3) {
				// Positions follow the teachingTypes array built below: 0 is the scherzo type and
				// 1 is the chat type.
				if(index == 0){
					titleLabel.setText(activity.getString(R.string.PPInsegnamenti_NuovoElemento_Scherzo));
				}
				else if(index == 1){
					titleLabel.setText(activity.getString(R.string.PPInsegnamenti_NuovoElemento_Chat));
				}
			}

			@Override public void onNothingSelected(AdapterView<?> arg0){}
		});

		//Inizializza i video
		animations = AnimationCatalog.buildAnimations(activity, true);

		// Keeps only unlocked and available animations, so both spinners offer the same filtered
		// choices.
		filteredAnimations = new ArrayList<>();
		for (AnimationItem animation : animations) {
			if (animation.unlocked && AnimationCatalog.isAvailable(animation.type)) {
				filteredAnimations.add(animation);
			}
		}

		// Two arrays with the same titles in filteredAnimations order, one for each spinner's
		// adapter.
		String[] animaionNames = new String[filteredAnimations.size()];
		String[] animation2Names = new String[filteredAnimations.size()];

		int counterAnimation = 0;
		for (AnimationItem animation : filteredAnimations) {
			animaionNames[counterAnimation] = animation.title;
			animation2Names[counterAnimation] = animation.title;
			counterAnimation++;
		}

		ArrayAdapter<String> animationsAdapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, animaionNames);
		initialAnimSpinner.setAdapter(animationsAdapter1);
		// Selecting position 0 loads the first preview and its XP cost without any user action.
		initialAnimSpinner.setSelection(0);

		ArrayAdapter<String> animationsAdapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, animation2Names);
		finalAnimSpinner.setAdapter(animationsAdapter2);
		finalAnimSpinner.setSelection(0);

		//Inizializza la combo dei suoni
		sounds = Suoni.configuraSuoni(activity, true);

		// counterSound advances for every sound, enabled or not, so position i always matches
		// sounds.get(i); disabled sounds leave their slot unset.
		String[] soundNames = new String[sounds.size()];

		int counterSound = 0;
		for (selezioneSuono sound : sounds) {
			if(sound.enabled){
				String soundNameDetail = "";
				// A category is appended in brackets, so a sound titled "A" in category "B" shows
				// as "A (B)".
				if(!sound.category.equals("")){
					soundNameDetail = " (" + sound.category + ")";
				}
				soundNames[counterSound] = sound.title + soundNameDetail;
			}
			counterSound++;
		}

		ArrayAdapter<String> soundsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, soundNames);
		soundSpinner.setAdapter(soundsAdapter);
		soundSpinner.setSelection(0);


		//Inizializza la combo dei tipi di insegnamento
		String[] teachingTypes = new String[2];
		teachingTypes[0] = activity.getString(R.string.tipoInsegnamento_scherzo);
		teachingTypes[1] = activity.getString(R.string.tipoInsegnamento_chat);

		ArrayAdapter<String> teachingTypesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, teachingTypes);
		typeSpinner.setAdapter(teachingTypesAdapter);

		//Imposta il tipo scherzo o chat come predefinita
		if(unansweredPhrase.equals("")){
			typeSpinner.setSelection(0);
		}
		else{
			typeSpinner.setSelection(1);
		}


		//Definisce il bottone di insegnamento
		teachButton = (Button) findViewById(R.id.bttnImpara);
		teachButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v){
				teach();
			}
		});

 	   // Asks for confirmation before showing a rewarded ad; onRewarded credits XP through
 	   // rewardVideoXp, and onFailed only shows a toast.
 	   Button button = (Button)findViewById(R.id.bttnVideo);
 	   button.setOnClickListener(new Button.OnClickListener() {

 		   @Override
 		   public void onClick(View v) {
 			   new AlertDialog.Builder(activity)
 					.setMessage(activity.getString(R.string.video_reward_msg))
 					.setTitle(activity.getString(R.string.video_reward_titolo))
 					.setCancelable(true)
 					.setNegativeButton(activity.getString(R.string.pulsante_no), null)
 					.setPositiveButton(activity.getString(R.string.pulsante_si), new DialogInterface.OnClickListener() {
 						public void onClick(DialogInterface dialog, int id) {
 							MyApplication app = (MyApplication) getApplication();
 							InsegnamentiDetailsActivity host = InsegnamentiDetailsActivity.this;
 							app.showRewardedAd(host, new AdManager.RewardedListener() {
 								@Override
 								public void onRewarded() {
 									rewardVideoXp();
 								}
 								@Override
 								public void onFailed() {
 									Toast.makeText(activity, activity.getString(R.string.messaggio_video_nondisponibile), Toast.LENGTH_SHORT).show();
 								}
 							});
 						}
 					}).show();
 		   }
 	   });

		//apre la pagina degli acquisti
 	   Button buttonGoToStorePage = (Button)findViewById(R.id.bttnStore);
 	   buttonGoToStorePage.setOnClickListener(new Button.OnClickListener() {

 		   @Override
 		   public void onClick(View v) {
 			   Intent intent = new Intent(activity, PagePotenziamenti.class);
 			   startActivity(intent);
 		   }
 	   });

		// Inizializza il nuovo oggetto
		teaching = new ChatOption();
		// The type set here is the localized label; fillTeachingRecord later replaces it with the
		// fixed string "scherzo" or "chat".
		teaching.id = -1; //Id
		teaching.type = activity.getString(R.string.tipoInsegnamento_scherzo); // Tipo Insegnamento
	}


	@Override
	public void onResume() {
		super.onResume();
		// Restarts only videos that have been loaded and are not already playing, matching what
		// onStop stopped.
		if (!initialVideoKey.isEmpty() && !initialVideo.isPlaying()) {
			initialVideo.start();
		}
		if (!finalVideoKey.isEmpty() && !finalVideo.isPlaying()) {
			finalVideo.start();
		}
	}


	public void updateTotalXp(){
		// Costs of 10, 20 and 5 give 35, shown on the button as the teach label followed by "[35
		// XP]".
		totalXp = finalAnimXp + initialAnimXp + soundXp;
		teachButton.setText(activity.getString(R.string.PPInsegnamenti_BttnInsegnami) + " [" + String.valueOf(totalXp) + " XP]");
	}

	/** Aggiorna la label con i punti XP*/
	public void refreshXpLabel(){
		int xp = Prefs.getOrPutInt(activity,"puntiXP",0,false, 0);
		xpLabel.setText(String.valueOf(xp));
	}


	/**
	 * Makes the layout a square whose side is the shorter screen side divided by divider; the int
	 * cast truncates any fraction.
	 */
	public void resizeLayout(LinearLayout view, double divider){
	    int layoutWidth = 0;
		
		if(screenWidth > screenHeight)
			layoutWidth = (int) (screenHeight / divider);
		else
			layoutWidth = (int) (screenWidth / divider);

		view.getLayoutParams().width = layoutWidth;
		view.getLayoutParams().height = layoutWidth;
		view.requestLayout();
	}


	/** Rimuove i "punti e virgola" da una stringa*/
	public String replaceSemicolons(String input){
		// Needed because fillTeachingRecord joins the answers with "; ", so a semicolon typed
		// inside an answer would look like a separator.
		return input.replace(";", ".");
	}


	/** Assegna 50 punti XP come ricompensa per la visione di un video */
	public void rewardVideoXp(){
		// Read, add and write of the stored balance: 120 XP becomes 170, and the label is
		// refreshed from the stored value.
		int xp = Prefs.getOrPutInt(activity,"puntiXP",0,false, 0);
		xp += 50;
		Prefs.getOrPutInt(activity,"puntiXP",0, true, xp);
		refreshXpLabel();
		
		AlertDialog alertDialog = DialogFactory.createMessageDialog(activity, activity.getString(R.string.BottomBar_VoceEsperienza), activity.getString(R.string.messaggio_video_reward));
		alertDialog.show();
	}


	/** Crea un nuovo "insegnamento" dell'utente e lo salva nella lista*/
	public void teach(){
		boolean phraseSuccessfullyInserted = true;

		// The text is trimmed only for this check, so input made only of spaces is rejected while
		// the saved text keeps its spaces.
		if(phraseInput.getText() == null || phraseInput.getText().toString().trim().equals("") || answerInput.getText() == null || answerInput.getText().toString().trim().equals("")){
			phraseSuccessfullyInserted = false;
			Toast.makeText(this, activity.getString(R.string.PPInsegnamenti_MSG_NoFrasi), Toast.LENGTH_LONG).show();
		}

		if(phraseSuccessfullyInserted){ 
			// The cost is fixed at click time; changing a spinner while the dialog is open does
			// not change what is charged.
			int requiredXp = totalXp;
			if(requiredXp > 0){
				// The balance read here is used only for the message and for the sufficiency check
				// in the Yes handler; the debit reads the stored value again.
				int xp = Prefs.getOrPutInt(activity,"puntiXP",0,false, 0);
				
				String onConfirmText = activity.getString(R.string.messaggio_conferma_insegnamento);
				// _NUM1_ is replaced by the cost and _NUM2_ by the current balance.
				String textToShow = onConfirmText.replace("_NUM1_", Integer.toString(requiredXp));
				textToShow = textToShow.replace("_NUM2_", Integer.toString(xp));
				
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(titleLabel.getText().toString());

				// Not cancelable, so the user must answer Yes or No.
				builder.setMessage(textToShow)
				.setCancelable(false)
				.setPositiveButton(activity.getString(R.string.pulsante_si), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// With a balance of 100 and a cost of 35, 65 stays in "puntiXP" and
						// "puntiXP_Usati" grows by 35.
						if(xp >= requiredXp){
							int xp = Prefs.getOrPutInt(activity,"puntiXP",0,false, 0);
							xp -= requiredXp;
							Prefs.getOrPutInt(activity,"puntiXP",0, true, xp);

							int usedXp = Prefs.getOrPutInt(activity,"puntiXP_Usati",0,false, 0);
							usedXp += requiredXp;
							Prefs.getOrPutInt(activity,"puntiXP_Usati",0, true, usedXp);
							Toast.makeText(activity, activity.getString(R.string.PPInsegnamenti_MSG_HoAppreso), Toast.LENGTH_LONG).show();

							// Salva
							String phrase = phraseInput.getText().toString();
							String answer = answerInput.getText().toString();

							// The sanitized text is written back into the fields because
							// fillTeachingRecord reads the phrase and first answer from them.
							phraseInput.setText(ChatPhrase.sanitize(phrase));
							answerInput.setText(ChatPhrase.sanitize(answer));
							phraseInput.setText(ChatPhrase.sanitize(phrase));

							// The record is filled and stored before setResult and finish, so the
							// calling screen gets RESULT_OK only after the insert.
							fillTeachingRecord();
							teachingStore.insertLesson(teaching);
							setResult(Activity.RESULT_OK);
							finish();
						}
						else{
							// When the balance is too low, the user is offered a rewarded ad
							// instead, and nothing is saved.
							String msgNoXP = activity.getString(R.string.nuovo_insegnamento_no_xp);

							final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setTitle(activity.getString(R.string.BottomBar_VoceEsperienza));

							builder.setMessage(msgNoXP)
							.setCancelable(false)
							.setPositiveButton(activity.getString(R.string.pulsante_si), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									MyApplication app = (MyApplication) getApplication();
									InsegnamentiDetailsActivity host = InsegnamentiDetailsActivity.this;
									app.showRewardedAd(host, new AdManager.RewardedListener() {
										@Override
										public void onRewarded() {
											rewardVideoXp();
										}
										@Override
										public void onFailed() {
											Toast.makeText(activity, activity.getString(R.string.messaggio_video_nondisponibile), Toast.LENGTH_SHORT).show();
										}
									});
								}
							})
							.setNegativeButton(activity.getString(R.string.pulsante_no), new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog, final int id) {
									dialog.cancel();
								}
							}).show();

						}
					}
				})
				.setNegativeButton(activity.getString(R.string.pulsante_no), new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				}).show();

			}
			else{
				// Salva
				String phrase = phraseInput.getText().toString();
				String answer = answerInput.getText().toString();

				phraseInput.setText(ChatPhrase.sanitize(phrase));
				answerInput.setText(ChatPhrase.sanitize(answer));
				phraseInput.setText(ChatPhrase.sanitize(phrase));

				fillTeachingRecord();
				teachingStore.insertLesson(teaching);
				setResult(Activity.RESULT_OK);
				finish();
				Toast.makeText(this, activity.getString(R.string.PPInsegnamenti_MSG_HoAppreso), Toast.LENGTH_SHORT).show();
			}

		}
	}


	/** Aggiorna l'oggetto con i dati della maschera*/
	public void fillTeachingRecord(){
		// Riempie il record con i dati inseriti

		String answer = replaceSemicolons(answerInput.getText().toString());
		String answer2 =  replaceSemicolons(answerInput2.getText().toString());
		String answer3 = replaceSemicolons(answerInput3.getText().toString());

		if(!answer2.equals("")){
			answer = answer + "; " + answer2;
		}

		if(!answer3.equals("")){
			answer = answer + "; " + answer3;
		}

		// The title is the localized activation label followed by the phrase as typed.
		teaching.title = activity.getString(R.string.PPInsegnamenti_attivazione) + ": " + phraseInput.getText().toString();
		teaching.activationWords = phraseInput.getText().toString(); // Domanda
		teaching.answer = answer; // Risposta
		// The sound, start animation and end animation are stored as their type keys, taken from
		// the positions saved by the spinners.
		teaching.sound = sounds.get(soundIndex).sound.toString(); // Suono
		teaching.initialAnimation = filteredAnimations.get(initialAnimIndex).type.toString(); // Animazione iniziale
		teaching.finalAnimation = filteredAnimations.get(finalAnimIndex).type.toString(); // Animazione finale

		// Localized type label used only in the summary text below.
		String typePrint = "";
		String optionJokesStr = activity.getString(R.string.tipoInsegnamento_scherzo);
		if(typeSpinner.getSelectedItemPosition() == 0){
			typePrint = optionJokesStr;
		}
		else{
			typePrint = activity.getString(R.string.tipoInsegnamento_chat);
		}

		// Each summary line pairs an upper-cased label with a value that Utility resolves from the
		// stored key.
		String resume = activity.getString(R.string.PPInsegnamenti_AnimazioneIniziale_Eti).toUpperCase() + ": " + Utility.getValoreDaChiaveRisorsaFile(filteredAnimations.get(initialAnimIndex).type.toString(), activity);
		resume += "\n" + activity.getString(R.string.PPInsegnamenti_Suono_Eti).toUpperCase() + ": " + Utility.getValoreDaChiaveRisorsaFile(sounds.get(soundIndex).sound.toString(),activity);
		resume += "\n" + activity.getString(R.string.PPInsegnamenti_AnimazioneFinale_Eti).toUpperCase() + ": " + Utility.getValoreDaChiaveRisorsaFile(filteredAnimations.get(finalAnimIndex).type.toString(),activity);
		resume += "\n" + activity.getString(R.string.PPInsegnamenti_Risposta).toUpperCase() + ": " + answer;
		resume += "\n" + activity.getString(R.string.PPInsegnamenti_TipoInsegnamento_eti).toUpperCase() + ": " + typePrint;
		resume += "\n";

		teaching.shortDescription = resume;

		// The stored type is the fixed string "scherzo" or "chat", with a matching small image
		// name, whatever the interface language.
		if(typeSpinner.getSelectedItemPosition() == 0){
			teaching.type = "scherzo";
			teaching.smallImageUrl = "m_barzelletta_small";
		}
		else{
			teaching.type = "chat";
			teaching.smallImageUrl = "m_citazione_small";
		}
	}


	@Override
	public void onStop() {
		super.onStop();
		// Stops only videos that were loaded; onResume starts them again.
		if (!initialVideoKey.isEmpty()) {
			initialVideo.stopPlayback();
		}
		if (!finalVideoKey.isEmpty()) {
			finalVideo.stopPlayback();
		}
	}


	 @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_insegnamenti_details, menu);
        return true;
    }


	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 // The Up arrow closes the screen directly, unlike onBackPressed; the save item runs the
		 // same teach flow as the button. Both cases still reach super.
		 int itemId = item.getItemId();
		 if (itemId == android.R.id.home) {
			 finish();
		 } else if (itemId == R.id.action_save_insegnamento_details) {
			 teach(); // Esegue l'insegnamento
		 }
		  return super.onOptionsItemSelected(item);
	  }

	 @Override
	 public void onBackPressed() {
		 // Navigazione al padre
		 if(! unansweredPhrase.equals("")){
			 Intent intent = new Intent(InsegnamentiDetailsActivity.this, PageChat.class);
			 startActivity(intent);
		 }
		 else{
			 Intent intent = new Intent(InsegnamentiDetailsActivity.this, PageInsegnamenti.class);
			 intent.putExtra("vaiAllaChat", false);
			 startActivity(intent);
		 }
		 finish();
	 }
}
