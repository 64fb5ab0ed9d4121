/*
 * Handles taps on the chat page by counting them and, on every third tap, playing the chosen
 * animation and tap sound; other taps play the neutral animation with no sound. The tap counter
 * lives on the page, so it carries over between clicks, and each new sound player is stored on the
 * page as well.
 */
package app.listeners;

import com.talbeto.chatbot.model.droid.Utility;
import android.media.MediaPlayer;
import android.view.View;

import app.chatbot.AnimationCatalog;
import app.chatbot.AnimationItem;
import com.talbeto.chatbot.model.droid.selezioneSuono;
import com.talbeto.chatbot.model.droid.Suoni;
import com.talbeto.chatbot.PageChat;
import com.talbeto.chatbot.Prefs;
import com.talbeto.chatbot.model.droid.tipoAnimazioni;
import com.talbeto.chatbot.model.droid.tipoSuoni;

import java.util.ArrayList;
import java.util.List;

public final class ChatSoundClickListener implements View.OnClickListener {
    public final PageChat page;

    public ChatSoundClickListener(PageChat chat) {
        this.page = chat;
    }

    @Override
    public final void onClick(View view) {
        page.tapCount++;
        Object animazioneValue = tipoAnimazioni.animazione_neutral;
        Object suonoValue = tipoSuoni.Suoni_nessuno;
        // every third tap plays the custom animation and sound
        if (page.tapCount >= 3) {
            page.tapCount = 0;
            PageChat client = page.chatActivity;
            List<AnimationItem> animazioni = AnimationCatalog.buildAnimations(client, false);
            // Only available animations are kept, so the stored index points into this filtered
            // list, not into the full catalog.
            List<AnimationItem> animazioniAvailable = new ArrayList<>();
            for (AnimationItem a : animazioni) {
                if (AnimationCatalog.isAvailable(a.type)) {
                    animazioniAvailable.add(a);
                }
            }
            int pos = AnimationCatalog.selectAnimationIndex(client);
            tipoAnimazioni animazione = tipoAnimazioni.animazione_neutral;
            // An index outside the filtered list, for example -1, or 5 when three are available,
            // leaves the neutral animation.
            if (pos >= 0 && pos < animazioniAvailable.size()) {
                animazione = animazioniAvailable.get(pos).type;
            }
            animazioneValue = animazione;

            // Get the stored tap sound choice.
            int posRubrica = Prefs.getOrPutInt(page.chatActivity, "customToccoSuono", 0, false, 0);
            // Choice 0 means no sound; any other value indexes the sound list directly, so choice
            // 2 picks its third entry.
            if (posRubrica == 0) {
                suonoValue = tipoSuoni.Suoni_nessuno;
            } else {
                // imposta il suono dalla scelta di rubrica sonora in posRubrica
                List<selezioneSuono> rubricaSuoni = Suoni.configuraSuoni(page.chatActivity, false);
                suonoValue = rubricaSuoni.get(posRubrica).sound;
            }
        }
        // Both the animation and the sound are passed on as the lowercased text of their values.
        page.playAnimation(String.valueOf(animazioneValue).toLowerCase());
        String suono = String.valueOf(suonoValue).toLowerCase();
        if (!suono.equals("suoni_nessuno")) {
            // Each played sound gets a new player stored on the page, and the completion listener
            // takes over once playback ends.
            page.mediaPlayer = MediaPlayer.create(page.chatActivity, Utility.getSuonoDaChiaveRisorsaFile(suono, page.chatActivity));
            page.mediaPlayer.setOnCompletionListener(new TapSoundReleaseListener());
            page.mediaPlayer.start();
        }
    }
}
