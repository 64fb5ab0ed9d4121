/*
 * Recovers from a video playback error on the battery page by stopping and clearing its video
 * view, then showing a still drawable looked up by the same video name.
 */
package app.listeners;

import com.talbeto.chatbot.model.droid.Utility;
import android.media.MediaPlayer;

import com.talbeto.chatbot.PageBatteria;

public final class BatteriaVideoErrorListener implements MediaPlayer.OnErrorListener {
    public final PageBatteria batteria;
    public final String videoName;

    public BatteriaVideoErrorListener(PageBatteria batteria, String videoName) {
        this.batteria = batteria;
        this.videoName = videoName;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        if (batteria.videoView.isPlaying()) {
            batteria.videoView.stopPlayback();
        }

        batteria.videoView.setOnPreparedListener(null);
        // Clears the page's record of the current video, so it no longer names the one that
        // failed.
        batteria.currentVideoName = "";
        batteria.videoView.setVideoURI(null);
        batteria.videoView.setBackgroundResource(Utility.getDrawableDaChiaveRisorsaFile(this.videoName, this.batteria));
        // Returning true marks the error as handled, so the player does not go on to call its
        // completion listener.
        return true;
    }
}
