// Stand-in for DKPlayer 2.x: the standard controller overlay; here an empty overlay view.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Only an empty overlay: unlike DKPlayer's controller, it draws no play button, seek bar or
 * full-screen button.
 */
public class StandardVideoController extends FrameLayout {

    public StandardVideoController(Context context) {
        super(context);
    }
}
