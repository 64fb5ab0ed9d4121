/*
 * Releases each player as soon as it finishes, so a player must not be reused after completion.
 */
package app.listeners;

import android.media.MediaPlayer;

public final class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
