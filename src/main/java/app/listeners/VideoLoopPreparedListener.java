/*
 * Turns looping on for each player as soon as it is prepared, so the video repeats.
 */
package app.listeners;

import android.media.MediaPlayer;

public final class VideoLoopPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
    }
}
