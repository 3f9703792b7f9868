// Stand-in for DKPlayer 2.x: receives the video view's player state (screen mode) and play state.
package com.dueeeke.videoplayer.listener;

public interface OnVideoViewStateChangeListener {

    void onPlayerStateChanged(int playerState);

    void onPlayStateChanged(int playState);
}
