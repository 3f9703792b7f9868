// Stand-in for DKPlayer 2.x: the video view. It decodes nothing; it keeps the URL and the play
// state and reports each change to its listeners with DKPlayer's numbers: start() goes to
// preparing, then (once the view runs its queue) prepared and playing; start() after pause()
// goes back to playing; pause() -> paused; release()/stopPlayback() -> idle. Without a URL,
// start() does nothing.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;

import java.util.ArrayList;
import java.util.List;

public class IjkVideoView extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private final List<OnVideoViewStateChangeListener> listeners = new ArrayList<>();
    private PlayerConfig playerConfig;
    private StandardVideoController controller;
    private String url;
    private int screenScale;
    private int playState = STATE_IDLE;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlayerConfig(PlayerConfig config) {
        playerConfig = config;
    }

    public void setVideoController(StandardVideoController videoController) {
        removeView(controller);
        controller = videoController;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The scale is only stored and nothing is resized, unlike DKPlayer, which applies it to the
     * render view.
     */
    public void setScreenScale(int scale) {
        screenScale = scale;
    }

    /**
     * No media is opened and the states are faked. View.post holds the prepared and playing steps
     * until the view is attached and its queue runs.
     */
    public void start() {
        if (playState == STATE_PAUSED) {
            setPlayState(STATE_PLAYING);
        }
        if (TextUtils.isEmpty(url) || playState != STATE_IDLE) {
            return;
        }
        setPlayState(STATE_PREPARING);
        post(() -> {
            if (playState == STATE_PREPARING) {
                setPlayState(STATE_PREPARED);
                setPlayState(STATE_PLAYING);
            }
        });
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            setPlayState(STATE_PAUSED);
        }
    }

    /** Starts the current URL again from the beginning. */
    public void refresh() {
        setPlayState(STATE_IDLE);
        start();
    }

    public void stopPlayback() {
        setPlayState(STATE_IDLE);
    }

    public void release() {
        setPlayState(STATE_IDLE);
    }

    /** Width and height of the video; 0 while nothing is decoded. */
    public int[] getVideoSize() {
        return new int[]{0, 0};
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only the listeners hear of the change. onPlayerStateChanged is never called here, not even
     * for full screen.
     */
    private void setPlayState(int state) {
        if (state == playState) {
            return;
        }
        playState = state;
        for (OnVideoViewStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStateChanged(state);
        }
    }
}
