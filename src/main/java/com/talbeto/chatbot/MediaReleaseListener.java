/*
 * Releases a MediaPlayer as soon as its playback completes, freeing its native resources.
 */
package com.talbeto.chatbot;

import android.media.MediaPlayer;

public final class MediaReleaseListener  implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        mp.release();
    }
}
