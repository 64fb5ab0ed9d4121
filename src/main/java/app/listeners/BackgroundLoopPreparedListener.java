/*
 * Prepared listener that turns looping on once the player is ready, so playback starts over at its
 * end.
 */
package app.listeners;

import android.media.MediaPlayer;

public final class BackgroundLoopPreparedListener implements MediaPlayer.OnPreparedListener {
    public BackgroundLoopPreparedListener() {
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
    }
}
