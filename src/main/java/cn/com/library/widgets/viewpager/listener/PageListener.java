/*
 * Called each time GlideViewPager inflates a page, which can be more than once per entry.
 */
package cn.com.library.widgets.viewpager.listener;

import android.view.View;

/** Fills one inflated page with its data entry. */
public interface PageListener {
    void bindView(View view, Object data);
}
