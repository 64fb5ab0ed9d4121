/*
 * Recovers from a playback error in the details activity's initial video by stopping and clearing
 * that video view, then showing a still drawable looked up by the video name.
 */
package app.listeners;

import com.talbeto.chatbot.model.droid.Utility;
import android.media.MediaPlayer;

import com.talbeto.chatbot.InsegnamentiDetailsActivity;

public final class InsegnamentiAltVideoErrorListener implements MediaPlayer.OnErrorListener {
    public final InsegnamentiDetailsActivity activity;
    public final String videoName;

    public InsegnamentiAltVideoErrorListener(InsegnamentiDetailsActivity activity, String videoName) {
        this.activity = activity;
        this.videoName = videoName;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        if (activity.initialVideo.isPlaying()) {
            activity.initialVideo.stopPlayback();
        }
        activity.initialVideo.setOnPreparedListener(null);
        // Empties the stored key of the initial video, so it no longer names the one that failed.
        activity.initialVideoKey = "";
        activity.initialVideo.setVideoURI(null);
        // show the still image for this video instead
        activity.initialVideo.setBackgroundResource(Utility.getDrawableDaChiaveRisorsaFile(this.videoName, this.activity.activity));
        // True marks the error as handled, so the player does not call a completion listener
        // afterwards.
        return true;
    }
}
