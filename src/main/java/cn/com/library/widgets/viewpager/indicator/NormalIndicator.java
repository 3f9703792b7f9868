/*
 * Draws page dots as a centred horizontal row. setPageCount rebuilds one oval child per page, and
 * setSelectedPage marks one dot by alpha. GlideViewPager calls the first once and the second on
 * each page change.
 */
package cn.com.library.widgets.viewpager.indicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/** A row of round dots, one per page; the selected page's dot is opaque, the others faded. */
public class NormalIndicator extends LinearLayout {

    public NormalIndicator(Context context) {
        this(context, null);
    }

    public NormalIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setPageCount(int count) {
        removeAllViews();
        // The dot diameter is 8 dp. At density 3.0 that is 24 px, with 12 px of margin on each
        // side.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(0xFF1E88E5);
            dot.setBackground(shape);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        // Each rebuild resets the highlight to the first dot.
        setSelectedPage(0);
    }

    public void setSelectedPage(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the range leaves every dot faded.
            getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }
}
