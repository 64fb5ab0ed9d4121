/*
 * Completion listener that releases the finished player and frees its resources; the player can't
 * be used after that.
 */
package app.listeners;

import android.media.MediaPlayer;

public final class ReleasePlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
    public ReleasePlayerOnCompletionListener() {
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
