/*
 * Shows short or long toasts from any thread. Every public entry reduces to show(String) or
 * showLong(String), which pass the text and a duration to one private poster. The resource-id
 * forms resolve the string first, so the lookup happens on the calling thread while the toast
 * itself runs later on the main looper.
 */
package cn.com.library.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.com.library.global.GlobalApplication;

/**
 * Toasts without a Context: uses the application context and always shows on the main thread.
 * The int forms take string resource ids; the many names are aliases used across the app.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Always posts, even from the main thread, so the toast appears after the current message
     * finishes; the application context is used, so no Activity is held.
     */
    private static void toast(CharSequence text, int duration) {
        MAIN.post(() -> Toast.makeText(GlobalApplication.getContext(), text, duration).show());
    }

    /**
     * Resolved before posting, so an unknown id throws in the caller rather than inside the posted
     * task.
     */
    private static String text(int resId) {
        return GlobalApplication.getContext().getString(resId);
    }

    public static void show(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(text(resId));
    }

    public static void showShort(String msg) {
        show(msg);
    }

    public static void showShort(int resId) {
        show(resId);
    }

    public static void showLong(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        showLong(text(resId));
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    public static void showText(String msg) {
        show(msg);
    }

    public static void showTextRes(int resId) {
        show(resId);
    }

    public static void showShortText(String msg) {
        show(msg);
    }

    public static void showError(int resId) {
        show(resId);
    }

    public static void showErrorRes(int resId) {
        show(resId);
    }

    public static void showMessage(int resId) {
        show(resId);
    }

    public static void showRes(int resId) {
        show(resId);
    }
}
