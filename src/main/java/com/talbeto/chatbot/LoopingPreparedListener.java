/*
 * Turns on looping for a media player as soon as it reports prepared.
 */
package com.talbeto.chatbot;

import android.media.MediaPlayer;

public final class LoopingPreparedListener
        implements MediaPlayer.OnPreparedListener
{
  @Override
  public void onPrepared(MediaPlayer player)
  {
    player.setLooping(true);
  }
}
