package app.listeners;

import com.talbeto.chatbot.model.droid.Utility;
import android.media.MediaPlayer;

import com.talbeto.chatbot.PagePersonalizzazione;


public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final PagePersonalizzazione player;

    public final String imageName;

    /**
     * Falls back from video to a static background: playback stops, currentVideo is cleared, and
     * the source is dropped.
     */
    @Override
    public boolean onError(MediaPlayer videoPlayer, int what, int extra) {
        if (this.player.touchVideoView.isPlaying()) {
            this.player.touchVideoView.stopPlayback();
        }
        this.player.currentVideo = "";
        this.player.touchVideoView.setOnPreparedListener(null);
        this.player.touchVideoView.setVideoURI(null);
        this.player.touchVideoView.setBackgroundResource(Utility.getDrawableDaChiaveRisorsaFile(this.imageName, this.player.activity));
        // Returning true marks the error as handled, so no completion callback follows.
        return true;
    }

    public PlaybackErrorListener(PagePersonalizzazione page, String background) {
        this.player = page;
        this.imageName = background;
    }
}
