/*
 * Binds the photo browser's pager, counter and two buttons by id and routes both buttons' clicks
 * to onViewClicked. On unbind it nulls the fields and detaches the listeners it set.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.tabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;

/**
 * 图片浏览
 */
public class CameraImageBrowseActivity_ViewBinding implements Unbinder {
    private CameraImageBrowseActivity target;

    private View downView;
    private View delView;

    @UiThread
    public CameraImageBrowseActivity_ViewBinding(final CameraImageBrowseActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", BanViewPager.class);
        target.mHint = Utils.findRequiredViewAsType(source, R.id.image_hint, "field 'mHint'", TextView.class);

        // The button view is kept in its own field so unbind can remove its listener after the
        // target's fields are cleared.
        View view = Utils.findRequiredView(source, R.id.image_down, "field 'mDown' and method 'onViewClicked'");
        target.mDown = Utils.castView(view, R.id.image_down, "field 'mDown'", TextView.class);
        downView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive too close together, so a quick
        // double tap does not start two downloads or deletes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.image_del, "field 'mDel' and method 'onViewClicked'");
        target.mDel = Utils.castView(view, R.id.image_del, "field 'mDel'", TextView.class);
        delView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraImageBrowseActivity target = this.target;
        // Unbinding twice throws, since target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mHint = null;
        target.mDown = null;
        target.mDel = null;

        // Removing the listeners drops their references to the activity.
        downView.setOnClickListener(null);
        downView = null;
        delView.setOnClickListener(null);
        delView = null;
    }
}
