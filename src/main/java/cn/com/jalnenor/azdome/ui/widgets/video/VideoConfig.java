/*
 * Holds an empty static init entry point, with a private constructor so the class is never
 * instantiated.
 */
package cn.com.jalnenor.azdome.ui.widgets.video;

import android.content.Context;

/**
 * Set-up hook of the video widgets, called from Application.onCreate. They read everything they
 * need (screen metrics, the player's context) when used, so there is nothing to prepare.
 */
public final class VideoConfig {

    private VideoConfig() {
    }

    public static void init(Context context) {
    }
}
