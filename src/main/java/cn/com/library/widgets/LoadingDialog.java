/*
 * Keeps at most one loading dialog in a static field. show first dismisses any current one, then
 * builds a rounded dark panel with a spinner and an optional line of text and shows it on the
 * given context. dismiss hops to the main looper when called from another thread, so it can be
 * called straight from callback threads.
 */
package cn.com.library.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One app-wide loading dialog (spinner and optional text), built in code. show() replaces the
 * one showing; dismiss() is safe when nothing shows, the Activity is gone, or off the main thread.
 */
public class LoadingDialog {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The dialog last shown; dismiss clears it before closing, so a second dismiss finds nothing
     * to do.
     */
    private static Dialog dialog;

    public static void show(Context context) {
        show(context, null, false);
    }

    public static void show(Context context, String msg, boolean cancelable) {
        dismiss();
        // A finishing Activity can no longer take a window; the dismiss above has still run, so
        // nothing is left showing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Sizes are in dp. At density 2.0 the padding of 20 becomes 40 px and the minimum width of
        // 120 becomes 240 px.
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (20 * dp);
        layout.setPadding(pad, pad, pad, pad);
        layout.setMinimumWidth((int) (120 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * dp);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, (int) (12 * dp), 0, 0);
        text.setText(msg);
        // Null or empty text hides the label, leaving only the spinner on the panel.
        text.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        layout.addView(text);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // The transparent window background leaves only the rounded panel visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-enters on the main looper, where the same method runs the branch below.
            MAIN.post(LoadingDialog::dismiss);
            return;
        }
        Dialog shown = dialog;
        // The field is cleared first, so the reference is dropped whether or not the dialog is
        // still showing.
        dialog = null;
        if (shown != null && shown.isShowing()) {
            try {
                shown.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window was already removed with its Activity
            }
        }
    }
}
