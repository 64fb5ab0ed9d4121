/*
 * Plays a chat reaction: an optional sound through a MediaPlayer kept on the chat page, and an
 * optional animation that falls back to the neutral one. The player field is shared across runs,
 * so each run stops any earlier player that is still playing before it creates its own.
 */
package app.listeners;

import com.talbeto.chatbot.model.droid.Utility;
import android.media.MediaPlayer;
import android.os.Handler;

import com.talbeto.chatbot.PageChat;


public final class PlaySoundTask implements Runnable {
    public final PageChat chat;

    public PlaySoundTask(PageChat chat) {
        this.chat = chat;
    }

    @Override
    public final void run() {
        // No sound plays for a null or empty name, or for "suoni_nessuno" in any letter case;
        // "Suoni_Nessuno", for example, is skipped.
        if (this.chat.soundName != null && !this.chat.soundName.toLowerCase().equals("suoni_nessuno") && !this.chat.soundName.equals("")) {
            try {
                // An earlier sound still playing is stopped and released first. Any exception, such
                // as from an already released player, is ignored.
                if (this.chat.soundPlayer != null && this.chat.soundPlayer.isPlaying()) {
                    this.chat.soundPlayer.stop();
                    this.chat.soundPlayer.release();
                }
            } catch (Exception ignored) {
            }
            this.chat.soundPlayer = MediaPlayer.create(this.chat.context, Utility.getSuonoDaChiaveRisorsaFile(this.chat.soundName.toLowerCase(), this.chat.context));
            this.chat.soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(MediaPlayer mp) {
                    // Each player releases itself when playback ends, so finished players need no
                    // separate cleanup.
                    mp.release();
                }
            });
            this.chat.soundPlayer.start();
        }
        if (this.chat.animationName != null) {
            this.chat.playAnimation(this.chat.animationName);
            // Return to the neutral animation after three seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    PlaySoundTask.this.chat.playAnimation("animazione_neutral");
                }
            }, 3000);
        } else {
            // With no animation name, the neutral animation is shown at once.
            this.chat.playAnimation("animazione_neutral");
        }
    }
}
