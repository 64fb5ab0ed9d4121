/*
 * On a playback error in the personalisation page's touch video, stops playback and clears the
 * current video and its source. It then shows the image named at construction as the view's
 * background. Returning true marks the error as handled, so MediaPlayer skips the completion
 * callback.
 */
package app.listeners;

import com.talbeto.chatbot.model.droid.Utility;
import android.media.MediaPlayer;

import com.talbeto.chatbot.PagePersonalizzazione;


public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final PagePersonalizzazione page;

    public final String imageName;

    @Override
    public boolean onError(MediaPlayer videoPlayer, int what, int extra) {
        if (this.page.touchVideoView.isPlaying()) {
            this.page.touchVideoView.stopPlayback();
        }
        this.page.currentVideo = "";
        this.page.touchVideoView.setOnPreparedListener(null);
        this.page.touchVideoView.setVideoURI(null);
        // The drawable is looked up by the name given at construction, using the page's activity.
        this.page.touchVideoView.setBackgroundResource(Utility.getDrawableDaChiaveRisorsaFile(this.imageName, this.page.activity));
        return true;
    }

    public PlaybackErrorListener(PagePersonalizzazione page, String background) {
        this.page = page;
        this.imageName = background;
    }
}
