/*
 * Sends UI work to the main thread through one static Handler bound to the main looper.
 */
package cn.com.library.util;

import android.os.Handler;
import android.os.Looper;

/** Runs UI work on the main thread: at once when already there, otherwise posted to it. */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        // An inline run means a main-thread caller sees the work done before execute returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
