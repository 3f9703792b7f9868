/*
 * Prompt dialog that behaves like LoadingDialog. Its builder wraps a LoadingDialog.Builder and
 * reads its protected fields, which this package can access, to build a PromptDialog.
 */
package cn.com.jalnenor.azdome.ui.widgets.dialog;

import android.content.Context;

/**
 * The live view's prompt: the same dialog as LoadingDialog, with a builder of its own type.
 */
public class PromptDialog extends LoadingDialog {

    protected PromptDialog(Context context, int progress, boolean cancelable) {
        super(context, progress, cancelable);
    }

    public static class Builder {
        private final LoadingDialog.Builder builder;

        public Builder(Context context) {
            builder = new LoadingDialog.Builder(context);
        }

        public Builder setStyle(int style) {
            builder.setStyle(style);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public PromptDialog build() {
            // The wrapped builder's progress is never set here, so it stays -1 and a built prompt
            // always starts with the spinner.
            return new PromptDialog(builder.context, builder.progress, builder.cancelable);
        }
    }
}
