/*
 * Shows the user's saved lessons from a LessonDatabase, filtered by the type stored in the static
 * PageChat.selectedType, along with an XP counter kept in Prefs under "puntiXP". onCreate resets
 * the filter to tutto, builds the first LessonListAdapter and sets up a three-entry spinner whose
 * selection rebuilds the adapter. Returning from InsegnamentiDetailsActivity with RESULT_OK
 * reloads the current type into the existing adapter. Both reload paths end in updateEmptyState,
 * so the empty-list explanation is visible only when the adapter has no rows. A rewarded-video
 * dialog adds 50 XP per watched ad, and back goes to PageChat or MainActivity depending on an
 * intent extra.
 */
package com.talbeto.chatbot;

import com.talbeto.chatbot.model.droid.Utility;
import androidx.appcompat.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.adapter.LessonListAdapter;
import app.lesson.ChatOption;
import app.lesson.LessonDatabase;
import app.listeners.BaseLocalizedActivity;

import com.talbeto.chatbot.model.droid.tipologieInsegnamenti;

import dialogs.DialogFactory;

import java.util.List;

public class PageInsegnamenti extends BaseLocalizedActivity {
    /**
     * When true, back opens PageChat instead of MainActivity; onCreate sets it from the
     * "vaiAllaChat" extra.
     */
    public boolean openChatOnBack = false;

    /**
     * Each spinner selection replaces this with a new adapter, while onActivityResult swaps the
     * items list inside the current one.
     */
    public LessonListAdapter adapter;
    /**
     * Self-reference assigned in onCreate and used as the Context by the listeners, so it is null
     * until onCreate has run.
     */
    public PageInsegnamenti activity;
    public ListView listView;

    /**
     * Help text for HelpButton_Click; updateEmptyState loads it, and the last step of onCreate
     * calls that method, so it is set before any click.
     */
    public String instructions;

    public TextView emptyListText;

    /**
     * Built during field initialisation with this activity as its context, which happens before
     * onCreate.
     */
    public LessonDatabase store = new LessonDatabase(PageInsegnamenti.this);
    public Spinner filterSpinner;
    public TextView conteggioXP;

    /**
     * Asks for confirmation before showing a rewarded ad. The daily counter
     * "puntiRewardVideoGiornalieri" is only read here; below 500 the ad is offered, otherwise a
     * fixed toast is shown.
     */
    public void VideoButton_Click(View view) {
        final PageInsegnamenti pageContext = this;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.video_reward_msg))
                .setTitle(activity.getString(R.string.video_reward_titolo))
                .setCancelable(true)
                .setNegativeButton(activity.getString(R.string.pulsante_no), null)
                .setPositiveButton(activity.getString(R.string.pulsante_si),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Read with default 0, so a counter that was never stored allows
                                // the ad.
                                int punteggioda = Prefs.getOrPutInt(PageInsegnamenti.this.activity,"puntiRewardVideoGiornalieri",0, false,0);
                                if (punteggioda < 500) {
                                    MyApplication app = (MyApplication) getApplication();
                                    app.showRewardedAd(pageContext, new AdManager.RewardedListener() {
                                        @Override
                                        public void onRewarded() {
                                            // Reads the current XP total and adds 50 to it, e.g. a
                                            // stored 120 becomes 170.
                                            int punteggio = Prefs.getOrPutInt(PageInsegnamenti.this.activity,"puntiXP",0, false,0);
                                            punteggio += 50;

                                            // Stores the new total (flag true). The on-screen
                                            // label is not touched here; refreshXp updates it on
                                            // the next onResume.
                                            Prefs.getOrPutInt(PageInsegnamenti.this.activity, "puntiXP", 0, true, punteggio);

                                            DialogFactory.createMessageDialog(PageInsegnamenti.this.activity,
                                                    PageInsegnamenti.this.activity.getString(R.string.BottomBar_VoceEsperienza),
                                                    PageInsegnamenti.this.activity.getString(R.string.messaggio_video_reward)
                                            ).show();
                                        }

                                        @Override
                                        public void onFailed() {
                                            // Mostra un Toast informativo quando l'annuncio non è disponibile.
                                            Toast.makeText(PageInsegnamenti.this.activity,
                                                    PageInsegnamenti.this.activity.getString(R.string.messaggio_video_nondisponibile),
                                                    Toast.LENGTH_SHORT
                                            ).show();
                                        }
                                    });
                                } else {
                                    Toast.makeText(PageInsegnamenti.this.activity, "DAILY REWARD COMPLETED. No more videos available today", Toast.LENGTH_SHORT
                                    ).show();
                                }
                            }
                        })
                .show();
    }


    /**
     * An empty "fraseNonCapita" extra opens the editor for a new lesson. The request code 0 is
     * never checked; onActivityResult looks only at the result code.
     */
    public void VoiceAggiungi_Click(View view) {
        Intent myIntent = new Intent(this, InsegnamentiDetailsActivity.class);
        myIntent.putExtra("fraseNonCapita", "");
        startActivityForResult(myIntent, 0);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; a cancelled edit leaves the list unchanged.
        if (resultCode == (int) RESULT_OK) {
            // Uses the type currently chosen in the spinner, so the active filter stays in place
            // after an edit.
            adapter.items = store.getLessonsByType(PageChat.selectedType.toString());
            adapter.notifyDataSetChanged();
            updateEmptyState(adapter.getCount());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_insegnamenti);
        activity = this;

        String pageTitle = getString(R.string.PivotPageChat_Insegnami_Titolo);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeChiaro)));
        bar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeScuro)));
        bar.setTitle(Html.fromHtml("<font color=\"" + Utility.htmlColor(this, R.color.BiancoFonts) + "\">" + pageTitle + "</font>"));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_barra);

        listView = (ListView) findViewById(R.id.list);

        // selectedType is a static shared with PageChat. Resetting it here makes the page always
        // open on the "all" filter, which matches spinner position 0 set below.
        PageChat.selectedType = tipologieInsegnamenti.tutto;
        // The first adapter; the spinner listener replaces it later.
        adapter = new LessonListAdapter(this, store.getLessonsByType(PageChat.selectedType.toString()));
        listView.setAdapter(adapter);



        try {
            // If the extra is missing, unboxing the null Boolean throws, the catch runs, and back
            // then leads to PageChat.
            openChatOnBack = (Boolean) getIntent().getSerializableExtra("vaiAllaChat");
        }
        catch (Exception ex) {
            openChatOnBack = true;
        }
        emptyListText = (TextView) findViewById(R.id.txtSpiegazioneListaVuota);

        filterSpinner = (Spinner) findViewById(R.id.comboVisualizza);
        conteggioXP = ((TextView) findViewById(R.id.lblXP));
        // Fills the XP label from Prefs as soon as the label has been found.
        refreshXp();

        // The order of these labels has to match the switch indices in the listener: 0 all, 1
        // scherzo, 2 chat.
        String[] stringExport = {
                activity.getString(R.string.PPInsegnamenti_Visualizza_Tutto),
                activity.getString(R.string.tipoInsegnamento_scherzo),
                activity.getString(R.string.tipoInsegnamento_chat),
        };
        ArrayAdapter adapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                stringExport);
        filterSpinner.setAdapter(adapter2);
        filterSpinner.setSelection(0);
        // Each selection builds a new adapter from the store and updates the empty-state text. An
        // index outside 0 to 2 keeps the previous selectedType.
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        PageChat.selectedType = tipologieInsegnamenti.tutto;
                        break;
                    case 1:
                        PageChat.selectedType = tipologieInsegnamenti.scherzo;
                        break;
                    case 2:
                        PageChat.selectedType = tipologieInsegnamenti.chat;
                        break;
                }

                // Builds a fresh adapter from the store instead of reusing the old one, so the
                // list always reflects the database for the chosen type.
                List<ChatOption> options = store.getLessonsByType(PageChat.selectedType.toString());
                adapter = new LessonListAdapter(activity, options);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                listView.invalidateViews();
                listView.refreshDrawableState();
                updateEmptyState(adapter.getCount());
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Sets the initial empty state for the list built above and loads the help text into
        // instructions.
        updateEmptyState(adapter.getCount());
    }

    /**
     * Reads "puntiXP" with default 0 and shows it as plain digits.
     */
    public final void refreshXp() {
        int punteggio = Prefs.getOrPutInt(PageInsegnamenti.this.activity,"puntiXP",0, false,0);
        conteggioXP.setText(String.valueOf(punteggio));
    }

    /**
     * listSize is the adapter's row count. At 0 the explanation text is shown; for any other value
     * it is removed from the layout.
     */
    public final void updateEmptyState(int listSize) {
        instructions = activity.getString(R.string.PPInsegnamenti_Istruzioni);
        if (listSize == 0) {
            emptyListText.setVisibility(View.VISIBLE);
        } else {
            emptyListText.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the instructions with an empty title.
     */
    public void HelpButton_Click(View view) {
        DialogFactory.createMessageDialog(PageInsegnamenti.this, "", instructions).show();
    }

    public void clickXP(View view) {
        // Replaces the XP_CAP placeholder in the explanation with 900000 before showing it.
        DialogFactory.createMessageDialog(PageInsegnamenti.this, "", activity.getString(R.string.Messaggio_Store_SpiegazioneXP).replace("XP_CAP", Integer.toString(900000))).show();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_page_insegnamenti, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The id is read but not used; every item goes to the superclass, including the up arrow.
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the XP label on each resume, so changes made elsewhere, such as a video
        // reward, show up.
        refreshXp();
    }

    /**
     * Does not call super, so back never simply closes this page; it always starts a new PageChat
     * or MainActivity on top.
     */
    @Override
    public final void onBackPressed() {
        if (openChatOnBack){
            Intent intent = new Intent(this, PageChat.class);
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }
}
