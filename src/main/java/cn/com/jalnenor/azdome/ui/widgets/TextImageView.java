/*
 * Text view helpers that place one compound drawable: an image on top or on the left, or a
 * drop-down arrow on the right. The setters act on the view passed in, not on this instance. Each
 * call clears the other three sides.
 */
package cn.com.jalnenor.azdome.ui.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text with a compound image (top or left) and, for drop-down labels, an arrow on the right that
 * points up while the list is open and down while it is closed.
 */
public class TextImageView extends AppCompatTextView {

    public TextImageView(Context context) {
        super(context);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableTop(TextImageView view, int res) {
        // Zeros mean no drawable, so setting the top image also removes any left image or arrow.
        view.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
    }

    public void setDrawableLeft(TextImageView view, int res) {
        view.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    public void setArrowExpanded(Context context, TextImageView view, boolean expanded) {
        // Uses the platform's arrow drawables; expanded true shows the up arrow, false the down
        // arrow. The context argument is not read.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, expanded ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float, 0);
    }

    public void setArrowState(Context context, TextImageView view, boolean expanded) {
        // setArrowState and toggleArrow only forward to setArrowExpanded; toggleArrow does not
        // flip the current state.
        setArrowExpanded(context, view, expanded);
    }

    public void toggleArrow(Context context, TextImageView view, boolean expanded) {
        setArrowExpanded(context, view, expanded);
    }

    public void stopAnimation() {
        clearAnimation();
    }

    /** Drops the compound images and any running animation. */
    public void release() {
        clearAnimation();
        // Drawables are dropped from this view itself, unlike the setters above.
        setCompoundDrawables(null, null, null, null);
    }
}
