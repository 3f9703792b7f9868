/*
 * Binds GuideActivity's pager, indicator, start button and skip area by id, and unbind nulls them.
 * The target field also works as a one-shot flag, so a second unbind throws IllegalStateException.
 */
package cn.com.jalnenor.azdome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;
import cn.com.library.widgets.viewpager.indicator.NormalIndicator;
import cn.com.library.widgets.viewpager.view.GlideViewPager;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    /**
     * Must be created on the UI thread because it reads views from the given root.
     */
    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has a different type, so a layout
        // without these four views fails here instead of at first use.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.splase_viewpager, "field 'viewPager'", GlideViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.splase_bottom_layout, "field 'indicator'", NormalIndicator.class);
        target.startButton = Utils.findRequiredViewAsType(source, R.id.splase_start_btn, "field 'startButton'", Button.class);
        target.ll_skip = Utils.findRequiredViewAsType(source, R.id.ll_skip, "field 'll_skip'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.viewPager = null;
            target.indicator = null;
            target.startButton = null;
            target.ll_skip = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
