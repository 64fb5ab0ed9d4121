/*
 * Completion callback that releases a one-shot tap-sound player as soon as it finishes.
 */
package app.listeners;

import android.media.MediaPlayer;

public final class TapSoundReleaseListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Frees the player once playback ends; it cannot be restarted afterwards.
        mp.release();
    }
}
