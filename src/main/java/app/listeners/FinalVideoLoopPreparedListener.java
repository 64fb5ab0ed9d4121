/*
 * Prepared callback that switches the player to looping, so the final animation video keeps
 * repeating once it starts.
 */
package app.listeners;

import android.media.MediaPlayer;

/**
 * Turns looping on once the player is prepared, so playback repeats indefinitely.
 */
public final class FinalVideoLoopPreparedListener implements MediaPlayer.OnPreparedListener {
    public FinalVideoLoopPreparedListener() {
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
    }
}
