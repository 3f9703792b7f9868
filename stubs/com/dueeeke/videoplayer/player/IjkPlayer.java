// Stand-in for DKPlayer 2.x: the ijkplayer-backed player. It only keeps the configuration it is given.
package com.dueeeke.videoplayer.player;

import android.content.Context;

public class IjkPlayer extends AbstractPlayer {

    private Object videoConfiguration;

    public IjkPlayer(Context context) {
    }

    /** Takes the app's player options as they are. */
    public void setVideoConfiguration(Object configuration) {
        videoConfiguration = configuration;
    }
}
