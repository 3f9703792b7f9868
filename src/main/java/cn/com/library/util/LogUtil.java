/*
 * Gates every Log call behind one static switch and formats any message with String.valueOf, so
 * null prints as "null".
 */
package cn.com.library.util;

import android.util.Log;

/**
 * Switchable logging to android.util.Log; prints nothing after setEnabled(false).
 * d/debug/log map to Log.d, e/error to Log.e, info to Log.i.
 */
public class LogUtil {
    /**
     * On by default, so logging happens until setEnabled(false) is called; the flag is shared by
     * all callers.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void d(String tag, Object msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void log(String tag, Object msg) {
        d(tag, msg);
    }

    public static void e(String tag, Object msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Object msg) {
        e(tag, msg);
    }

    public static void info(String tag, Object msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }
}
