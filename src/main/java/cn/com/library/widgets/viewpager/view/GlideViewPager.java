/*
 * Sets up a guide-style pager from a PageConfig in one call. An inline adapter inflates the given
 * layout for each data entry and hands it to the PageListener, while a page-change listener keeps
 * the indicator dots and the start view in step. The adapter reads the data list through the
 * captured reference on every call.
 */
package cn.com.library.widgets.viewpager.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.com.library.widgets.viewpager.config.PageConfig;
import cn.com.library.widgets.viewpager.indicator.NormalIndicator;
import cn.com.library.widgets.viewpager.listener.PageListener;

/** Guide pager: one page per data entry, inflated from a layout and filled by a PageListener. */
public class GlideViewPager extends ViewPager {

    public GlideViewPager(Context context) {
        super(context);
    }

    public GlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageListener(PageConfig config, int layoutRes, PageListener listener) {
        List<?> data = config.getData();
        NormalIndicator indicator = config.getIndicator();
        View startView = config.getStartView();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated with attachToRoot false and then added by hand, so the returned object
                // is the page view itself, which isViewFromObject compares by identity.
                View page = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
                listener.bindView(page, data.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The object is the page view returned by instantiateItem, so the cast always
                // holds.
                container.removeView((View) object);
            }
        });
        if (indicator != null) {
            // Sized once here; the indicator is not rebuilt if the list changes later.
            indicator.setPageCount(data.size());
        }
        SimpleOnPageChangeListener pageListener = new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.setSelectedPage(position);
                }
                if (startView != null) {
                    // The start view shows only on the last page. With an empty list, size minus
                    // one is -1, so it stays hidden.
                    startView.setVisibility(position == data.size() - 1 ? VISIBLE : GONE);
                }
            }
        };
        // Calling setPageListener again adds a further listener beside any earlier ones.
        addOnPageChangeListener(pageListener);
        // Applied once by hand for the current item, so the dots and the start view match before
        // the first swipe.
        pageListener.onPageSelected(getCurrentItem());
    }
}
