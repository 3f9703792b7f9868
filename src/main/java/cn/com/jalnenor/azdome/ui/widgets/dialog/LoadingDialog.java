/*
 * Dialog whose layout is built in code: a spinner, a horizontal bar, a centred text and a hidden
 * cancel button. Exactly one of the spinner and the bar is visible. showLoading switches to the
 * spinner, showProgress to the bar, and both show the dialog. Setting a cancel callback reveals
 * the button. Back (when cancelable) and the button end in the dialog's cancel listener, which
 * runs the stored callback.
 */
package cn.com.jalnenor.azdome.ui.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog built in code: a spinner (or a progress bar once showProgress is used), a text
 * and, when a cancel callback is set, a cancel button. Back (when cancelable) and the button both
 * run the callback. The callers use several names for each operation; they are synonyms.
 */
public class LoadingDialog extends Dialog {

    private final ProgressBar spinner;
    private final ProgressBar bar;
    private final TextView text;
    private final Button cancelButton;
    private Runnable onCancel;

    /**
     * A progress below 0 starts in spinner mode. Otherwise the bar starts at that value, e.g. -1
     * shows the spinner and 30 shows the bar at 30 of 100.
     */
    protected LoadingDialog(Context context, int progress, boolean cancelable) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        spinner = new ProgressBar(context);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        bar.setProgress(Math.max(progress, 0));
        spinner.setVisibility(progress < 0 ? View.VISIBLE : View.GONE);
        bar.setVisibility(progress < 0 ? View.GONE : View.VISIBLE);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setVisibility(View.GONE);
        // cancel() rather than dismiss(), so the button goes through the same cancel listener as
        // back; Dialog.cancel() fires it even when the dialog is not cancelable.
        cancelButton.setOnClickListener(v -> cancel());
        layout.addView(spinner);
        layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(text);
        layout.addView(cancelButton);
        setContentView(layout);
        setCancelable(cancelable);
        // Touches outside are ignored, so cancelling needs back (when cancelable) or the button.
        setCanceledOnTouchOutside(false);
        // The lambda takes a parameter, so this calls Dialog's OnCancelListener setter, not the
        // Runnable overload declared below; it reads onCancel at cancel time, so later callback
        // changes take effect.
        setOnCancelListener(dialog -> {
            if (onCancel != null) {
                onCancel.run();
            }
        });
    }

    public void showLoading(String message) {
        spinner.setVisibility(View.VISIBLE);
        bar.setVisibility(View.GONE);
        text.setText(message);
        show();
    }

    public void show(String message) {
        showLoading(message);
    }

    /** Shows pct on the bar and the text of textRes, followed by the percentage when showPercent. */
    public void showProgress(int pct, int textRes, boolean showPercent) {
        spinner.setVisibility(View.GONE);
        bar.setVisibility(View.VISIBLE);
        bar.setProgress(pct);
        // With showPercent, pct 42 and a text "Saving" give "Saving 42%"; otherwise only the text.
        // The value is not clamped here; the bar's max is 100.
        text.setText(getContext().getString(textRes) + (showPercent ? " " + pct + "%" : ""));
        // Repeated updates only change the views once the dialog is on screen.
        if (!isShowing()) {
            show();
        }
    }

    public void updateProgress(int pct, int textRes, boolean showPercent) {
        showProgress(pct, textRes, showPercent);
    }

    public void dismissLoading() {
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }

    public boolean isLoadingShowing() {
        return isShowing();
    }

    public boolean isDialogShowing() {
        return isShowing();
    }

    /** Run when the dialog is cancelled by back or by its cancel button. */
    public void setOnCancelCallback(Runnable callback) {
        onCancel = callback;
        // A null callback hides the button again; back still cancels when the dialog is
        // cancelable.
        cancelButton.setVisibility(callback == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Overloads Dialog's setter with a Runnable and forwards to setOnCancelCallback, so the button
     * shows up too.
     */
    public void setOnCancelListener(Runnable callback) {
        setOnCancelCallback(callback);
    }

    public void setOnCancelClickListener(Runnable callback) {
        setOnCancelCallback(callback);
    }

    public static class Builder {
        protected final Context context;
        /**
         * -1 selects spinner mode unless setProgress is called.
         */
        protected int progress = -1;
        protected boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** Only the spinner style is drawn; the value is accepted for the callers. */
        public Builder setStyle(int style) {
            return this;
        }

        /** Starts in progress-bar mode at this value. */
        public Builder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialog build() {
            return new LoadingDialog(context, progress, cancelable);
        }
    }
}
