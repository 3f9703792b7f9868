/*
 * Builds a horizontal tab row from BottomBarTab children and tracks one selected index. Each tab's
 * click handler calls select, which flips the selected state of the old and new child and then
 * tells the listener. Tabs are found by child index, so they must be added only through addItem
 * and in display order.
 */
package cn.com.jalnenor.azdome.ui.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of equally wide tabs. The first tab starts selected; a tap on another tab selects it and
 * reports the new and the previous position, a tap on the selected tab reports a reselection.
 */
public class BottomBar extends LinearLayout {

    private OnTabSelectedListener listener;
    private int current;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(BottomBarTab tab) {
        // position is the child count before adding, so tabs are numbered 0, 1, 2 in the order
        // they are added; since current starts at 0, only the first tab starts selected.
        int position = getChildCount();
        tab.setSelected(position == current);
        tab.setOnClickListener(v -> select(position));
        // Zero width with weight 1 splits the bar's width equally among all tabs.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    private void select(int position) {
        int previous = current;
        current = position;
        getChildAt(previous).setSelected(false);
        getChildAt(position).setSelected(true);
        // On a tap on the selected tab, previous equals position, so the tab is deselected and
        // then reselected and ends up selected.
        if (listener != null && position == previous) {
            listener.onTabReselected(position);
        } else if (listener != null) {
            // The new tab is reported before the old one is reported as unselected.
            listener.onTabSelected(position, previous);
            listener.onTabUnselected(previous);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
