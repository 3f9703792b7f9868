/*
 * An immutable bundle that GlideViewPager reads once, in setPageListener: the page data, an
 * optional dot indicator and an optional view to reveal on the last page. Values are set through
 * the generic Builder and stored by reference in final fields.
 */
package cn.com.library.widgets.viewpager.config;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.com.library.widgets.viewpager.indicator.NormalIndicator;

/** Pages, optional indicator and optional start view (shown only on the last page) for GlideViewPager. */
public class PageConfig {
    private final List<?> data;
    private final NormalIndicator indicator;
    private final View startView;

    /**
     * The Builder's type parameter is dropped here, and readers get the list as List<?>.
     */
    private PageConfig(Builder<?> builder) {
        this.data = builder.data;
        this.indicator = builder.indicator;
        this.startView = builder.startView;
    }

    public List<?> getData() {
        return data;
    }

    public NormalIndicator getIndicator() {
        return indicator;
    }

    public View getStartView() {
        return startView;
    }

    public static class Builder<T> {
        /**
         * Defaults to an empty list, so a config built without setData gives a pager with no
         * pages.
         */
        private List<T> data = new ArrayList<>();
        private NormalIndicator indicator;
        /**
         * indicator and startView default to null, which GlideViewPager treats as absent.
         */
        private View startView;

        public Builder<T> setData(List<T> data) {
            this.data = data;
            return this;
        }

        public Builder<T> setIndicator(NormalIndicator indicator) {
            this.indicator = indicator;
            return this;
        }

        public Builder<T> setStartView(View startView) {
            this.startView = startView;
            return this;
        }

        public PageConfig build() {
            return new PageConfig(this);
        }
    }
}
