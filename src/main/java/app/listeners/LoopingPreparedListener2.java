package app.listeners;

import android.media.MediaPlayer;

/**
 * Turns looping on once the player is prepared, so playback repeats indefinitely.
 */
public final class LoopingPreparedListener2 implements MediaPlayer.OnPreparedListener {
    public LoopingPreparedListener2() {
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
    }
}
