/*
 * Shows a short message in a popup window over the activity's decor view and removes it after a
 * delay. The builder's defaults are 2 seconds and bottom gravity.
 */
package cn.com.jalnenor.azdome.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.jalnenor.azdome.R;

/**
 * A short message shown over the current screen for a given time, at a given gravity.
 */
public class ToastPopup {

    public static class Builder {
        private final Context context;
        private int messageRes;
        private long duration = 2000L;
        private int gravity = Gravity.BOTTOM;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * setMessage must be called before this, because the message id defaults to 0. The context
         * must be an Activity, since its window anchors the popup.
         */
        public void show() {
            TextView text = new TextView(context);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            // 12dp padding left and right, and half of that (6dp) top and bottom.
            text.setPadding(pad, pad / 2, pad, pad / 2);
            text.setText(messageRes);
            text.setTextColor(context.getResources().getColor(R.color.white));
            text.setBackgroundColor(context.getResources().getColor(R.color.mask_color));
            PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The gravity given is always combined with horizontal centring. The y offset of 4
            // paddings (48dp) lifts a bottom message off the screen edge.
            popup.showAtLocation(((Activity) context).getWindow().getDecorView(), gravity | Gravity.CENTER_HORIZONTAL, 0, 4 * pad);
            // The dismiss is posted on the text view, so it runs on the UI thread after duration
            // milliseconds.
            text.postDelayed(popup::dismiss, duration);
        }
    }
}
