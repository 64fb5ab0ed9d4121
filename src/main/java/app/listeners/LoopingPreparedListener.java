/*
 * Sets each player to loop as soon as it is prepared, so playback restarts at the end.
 */
package app.listeners;

import android.media.MediaPlayer;

public final class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
    }
}
