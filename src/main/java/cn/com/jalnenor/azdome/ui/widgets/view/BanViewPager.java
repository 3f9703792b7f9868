/*
 * Gates a ViewPager's touch handling on a flag: while noScroll is set, it neither takes touches
 * from its pages nor reacts to drags itself.
 */
package cn.com.jalnenor.azdome.ui.widgets.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off with setNoScroll(true).
 */
public class BanViewPager extends ViewPager {

    private boolean noScroll;

    public BanViewPager(Context context) {
        super(context);
    }

    public BanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touches with the child views, so buttons and lists inside a page
        // still work while paging is off.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The short-circuit means the pager never sees the drag, so it cannot start a page change
        // from touch.
        return !noScroll && super.onTouchEvent(ev);
    }
}
