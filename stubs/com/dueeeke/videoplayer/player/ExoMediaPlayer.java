// Stand-in for DKPlayer 2.x: the ExoPlayer-backed player.
package com.dueeeke.videoplayer.player;

import android.content.Context;

public class ExoMediaPlayer extends AbstractPlayer {

    /**
     * The context is dropped and nothing is played, unlike DKPlayer's ExoPlayer-backed player.
     */
    public ExoMediaPlayer(Context context) {
    }
}
