/*
 * Recovers a given VideoView from a playback error. It stops the view if it is running and
 * detaches the prepared listener and the source. It then shows the drawable named backgroundName
 * as the view's background. Returning true marks the error as handled, so MediaPlayer skips the
 * completion callback.
 */
package app.listeners;

import com.talbeto.chatbot.model.droid.Utility;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.talbeto.chatbot.MainActivity;


public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final MainActivity activity;

    public final VideoView videoView;

    public final String backgroundName;

    @Override
    public boolean onError(MediaPlayer videoPlayer, int what, int extra) {
        if (this.videoView.isPlaying()) {
            this.videoView.stopPlayback();
        }
        this.videoView.setOnPreparedListener(null);
        this.videoView.setVideoURI(null);
        this.videoView.setBackgroundResource(Utility.getDrawableDaChiaveRisorsaFile(this.backgroundName, this.activity));
        return true;
    }

    public VideoErrorListener(MainActivity activity, VideoView videoView, String background) {
        this.activity = activity;
        this.videoView = videoView;
        this.backgroundName = background;
    }
}
