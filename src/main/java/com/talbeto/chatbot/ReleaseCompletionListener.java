/*
 * Releases the media player when playback completes, so it cannot be reused afterwards.
 */
package com.talbeto.chatbot;

import android.media.MediaPlayer;

public final class ReleaseCompletionListener
        implements MediaPlayer.OnCompletionListener
{
  @Override
  public void onCompletion(MediaPlayer player)
  {
    player.release();
  }
}
