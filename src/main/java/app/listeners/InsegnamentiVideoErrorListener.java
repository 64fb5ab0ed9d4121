/*
 * Recovers from a playback error in the details activity's final video by stopping and clearing
 * that video view, then showing a still drawable looked up by the video name.
 */
package app.listeners;

import com.talbeto.chatbot.model.droid.Utility;
import android.media.MediaPlayer;

import com.talbeto.chatbot.InsegnamentiDetailsActivity;

public final class InsegnamentiVideoErrorListener implements MediaPlayer.OnErrorListener {
    public final InsegnamentiDetailsActivity activity;
    public final String videoName;

    public InsegnamentiVideoErrorListener(InsegnamentiDetailsActivity activity, String videoName) {
        this.activity = activity;
        this.videoName = videoName;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        if (activity.finalVideo.isPlaying()) {
            activity.finalVideo.stopPlayback();
        }
        activity.finalVideo.setOnPreparedListener(null);
        // Empties the stored key of the final video, so it no longer names the one that failed.
        activity.finalVideoKey = "";
        activity.finalVideo.setVideoURI(null);
        // show the still image for this video instead
        activity.finalVideo.setBackgroundResource(Utility.getDrawableDaChiaveRisorsaFile(this.videoName, activity.activity));
        // True marks the error as handled, so the player does not call a completion listener
        // afterwards.
        return true;
    }
}
