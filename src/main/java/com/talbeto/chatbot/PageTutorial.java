/*
 * Steps the user through a tutorial held in the integer field step. The next and previous buttons
 * change step and call showStep, which redraws the page. showStep first marks
 * "tutorialVisualizzato" in Prefs and resets every block to its default visibility, so each case
 * changes only what differs. Steps 0 to 8 show a title, a drawable looked up by name and a
 * caption. Step 4 shows the user-name and droid-name inputs filled from Prefs, step 5 stores those
 * inputs, and step 9 opens MainActivity. Back goes to PageChat or MainActivity depending on the
 * "vaiAllaChat" extra.
 */
package com.talbeto.chatbot;

import com.talbeto.chatbot.model.droid.Utility;
import androidx.appcompat.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.BaseLocalizedActivity;
import app.listeners.GameConfig;


public class PageTutorial extends BaseLocalizedActivity {

    public Button previousButton;
    public Button nextButton;
    public LinearLayout inputBlock;
    public LinearLayout contentBlock;
    public LinearLayout detailBlock;
    public ImageView contentImage;
    public TextView imageLabel;
    public TextView contentText;
    public TextView titleText;
    public EditText droidNameInput;
    public EditText userNameInput;
    /**
     * Read from "vaiAllaChat" in onCreate and used only by onBackPressed.
     */
    public boolean openChatOnBack = false;


    /**
     * Current page; the switch handles 0 to 9 and any other value reaches the empty default
     * branch.
     */
    public int step;
    /**
     * Name of the drawable for the current step, turned into a resource id with getIdentifier.
     */
    public String imageName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_tutorial);

        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeChiaro)));
        bar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeScuro)));
        bar.setTitle(Html.fromHtml("<font color=\"" + Utility.htmlColor(this, R.color.BiancoFonts) + "\">Tutorial</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Looks up the up-arrow drawable by its resource name instead of through the R class.
        int idRes = Utility.getDrawableDaChiaveRisorsaFile("ic_barra", getApplicationContext());
        getSupportActionBar().setHomeAsUpIndicator(idRes);

        step = 0;

        previousButton = (Button) findViewById(R.id.bttnIndietro);
        nextButton = (Button) findViewById(R.id.bttnAvanti);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound here. Pressing next past 9 reaches the default branch,
                // which leaves only the reset state set at the top of showStep.
                step++;
                showStep();
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 0 hides this button, so the button alone cannot move step below 0.
                step--;
                showStep();
            }
        });


        inputBlock = (LinearLayout) findViewById(R.id.bloccoInserimento);
        contentBlock = (LinearLayout) findViewById(R.id.bloccoContenuto);
        detailBlock = (LinearLayout) findViewById(R.id.bloccoDettaglio);
        contentImage = (ImageView) findViewById(R.id.imgContenuto);
        imageLabel = (TextView) findViewById(R.id.txtEtichettaImmagine);
        contentText = (TextView) findViewById(R.id.txtContenuto);
        titleText = (TextView) findViewById(R.id.txtTitolo);
        TextView imageTitle = (TextView) findViewById(R.id.txtImmagine);

        droidNameInput = (EditText) findViewById(R.id.txtNomeDroide);
        userNameInput = (EditText) findViewById(R.id.txtNomeUtente);

        openChatOnBack = (Boolean) getIntent().getSerializableExtra("vaiAllaChat");

        // Draws step 0, because step was just set to 0.
        showStep();
    }

    public final void showStep() {
        // Stored on every call, so just opening the tutorial marks it as seen.
        Prefs.getOrPutBoolean(this, "tutorialVisualizzato", false, true, true);
        // Resets the defaults: content visible, inputs hidden and previous hidden. Each case then
        // overrides what it needs.
        inputBlock.setVisibility(View.GONE);
        contentBlock.setVisibility(View.VISIBLE);
        previousButton.setVisibility(View.INVISIBLE);
        detailBlock.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
        nextButton.setText(getApplicationContext().getString(R.string.tutorial_veloce_avanti));
        // getIdentifier returns 0 when no drawable has the given name.
        int resource;


        switch (step) {
            case 0:
                // The first step has no previous page.
                previousButton.setVisibility((View.INVISIBLE));
                titleText.setText(getApplicationContext().getString(R.string.tutorial_veloce_1_titolo));
                imageName = "droid_large_1";
                resource = getApplicationContext().getResources().getIdentifier(imageName, "drawable", getApplicationContext().getPackageName());
                contentImage.setImageResource(resource);
                imageLabel.setText(getApplicationContext().getString(R.string.cpgt_tutorial_veloce_1_descrizione));
                break;

            case 1:
                previousButton.setVisibility((View.VISIBLE));
                titleText.setText(getApplicationContext().getString(R.string.tutorial_veloce_2_titolo));
                imageName = "img_tutorial_1";
                resource = getApplicationContext().getResources().getIdentifier(imageName, "drawable", getApplicationContext().getPackageName());
                contentImage.setImageResource(resource);
                imageLabel.setText(getApplicationContext().getString(R.string.cpgt_tutorial_veloce_2_descrizione));
                break;

            case 2:
                previousButton.setVisibility((View.VISIBLE));
                // Uses the same title as step 1, with its own image and caption.
                titleText.setText(getApplicationContext().getString(R.string.tutorial_veloce_2_titolo));
                imageName = "img_tutorial_6";
                resource = getApplicationContext().getResources().getIdentifier(imageName, "drawable", getApplicationContext().getPackageName());
                contentImage.setImageResource(resource);
                imageLabel.setText(getApplicationContext().getString(R.string.cpgt_tutorial_veloce_3_descrizione));
                break;


            case 3:
                previousButton.setVisibility((View.VISIBLE));
                titleText.setText(getApplicationContext().getString(R.string.tutorial_veloce_3_titolo));
                imageName = "img_tutorial_2";
                resource = getApplicationContext().getResources().getIdentifier(imageName, "drawable", getApplicationContext().getPackageName());
                contentImage.setImageResource(resource);
                imageLabel.setText(getApplicationContext().getString(R.string.cpgt_tutorial_veloce_4_descrizione));
                break;

            // The only step that shows the name inputs in place of the image block.
            case 4: // Input info
                previousButton.setVisibility((View.VISIBLE));
                titleText.setText(getApplicationContext().getString(R.string.tutorial_veloce_5_titolo));
                // Mostra input
                contentBlock.setVisibility((View.GONE));
                inputBlock.setVisibility((View.VISIBLE));
                imageLabel.setText("");
                contentText.setText("");
                imageLabel.setText(getApplicationContext().getString(R.string.cpgt_tutorial_veloce_5_descrizione));
                String nomeUtente = Prefs.getOrPutString(this, "Utente_Nome", "", false, "");
                // The droid name falls back to "ChatBot" when nothing has been stored yet.
                String nomeDroide = Prefs.getOrPutString(this, "Droide_Nome", "ChatBot", false, "");
                userNameInput.setText(nomeUtente);
                droidNameInput.setText(nomeDroide);
                break;

            case 5:
                // Runs every time step 5 is reached, whether going forward from 4 or back from 6.
                // Both fields are saved as they currently appear.
                Prefs.getOrPutString(this, "Utente_Nome", "", true, userNameInput.getText().toString());
                Prefs.getOrPutString(this, "Droide_Nome", "ChatBot", true, droidNameInput.getText().toString());
                previousButton.setVisibility((View.VISIBLE));
                titleText.setText(getApplicationContext().getString(R.string.cpgt_modello_cambia));
                imageName = "img_tutorial_4";
                resource = getApplicationContext().getResources().getIdentifier(imageName, "drawable", getApplicationContext().getPackageName());
                contentImage.setImageResource(resource);
                String description = getApplicationContext().getString(R.string.cpgt_tutorial_veloce_6_descrizione);
                GameConfig.getInstance();
                // Fills the _NUM_ placeholder in the caption with 30.
                imageLabel.setText(description.replace("_NUM_",String.valueOf(30)));
                break;

            case 6:
                previousButton.setVisibility((View.VISIBLE));
                titleText.setText(getApplicationContext().getString(R.string.tutorial_veloce_7_titolo));
                imageName = "img_tutorial_5";
                resource = getApplicationContext().getResources().getIdentifier(imageName, "drawable", getApplicationContext().getPackageName());
                contentImage.setImageResource(resource);
                imageLabel.setText(getApplicationContext().getString(R.string.cpgt_tutorial_veloce_7_descrizione));
                break;

            case 7:
                previousButton.setVisibility((View.VISIBLE));
                // Uses the same title as step 6.
                titleText.setText(getApplicationContext().getString(R.string.tutorial_veloce_7_titolo));
                imageName = "img_tutorial_7";
                resource = getApplicationContext().getResources().getIdentifier(imageName, "drawable", getApplicationContext().getPackageName());
                contentImage.setImageResource(resource);
                imageLabel.setText(getApplicationContext().getString(R.string.cpgt_tutorial_veloce_8_descrizione));
                break;

            case 8:
                previousButton.setVisibility((View.VISIBLE));
                titleText.setText(getApplicationContext().getString(R.string.tutorial_veloce_8_titolo));
                imageName = "droid_large_1";
                resource = getApplicationContext().getResources().getIdentifier(imageName, "drawable", getApplicationContext().getPackageName());
                contentImage.setImageResource(resource);
                imageLabel.setText(getApplicationContext().getString(R.string.cpgt_tutorial_veloce_9_descrizione));
                break;


            case 9:
                // Starts MainActivity without finishing this activity, so the tutorial stays
                // underneath it.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;

            default:

                break;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_page_tutorial, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // super is not called; back always starts PageChat or MainActivity on top of the tutorial.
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
