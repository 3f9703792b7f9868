/*
 * Connects ten clickable views of the activity's layout to its onViewClicked method, after the
 * base binding class has made its own bindings. Each view is looked up with Butter Knife's
 * findRequiredView, which fails when the id is missing from the layout. Each view is stored in a
 * field so that unbind can detach it later. unbind may run only once, and it undoes these bindings
 * before the base bindings.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

public class NovaVideoActivity_ViewBinding extends BaseIjkVideoActivity_ViewBinding {
    /**
     * A non-null target means the bindings are live. unbind sets it to null.
     */
    private NovaVideoActivity target;

    private View viewIjkSettings;
    private View viewIjkSnapShot;
    private View viewIjkGallery;
    private View viewRlMode;
    private View viewIjkHorizontal;
    private View viewIjkBack;
    private View viewIjkImgCapture;
    private View viewIjkRelRecord;
    private View viewImgIjkMode;
    private View viewIjkImgCaptureH;

    @UiThread
    public NovaVideoActivity_ViewBinding(final NovaVideoActivity target, View source) {
        // The base class binds its views first. The description passed to each lookup names the
        // method to report if the id is not found.
        super(target, source);
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ijk_settings, "method 'onViewClicked'");
        viewIjkSettings = view;
        // Every listener passes the clicked view itself, so onViewClicked picks the action by
        // switching on the view id. The debouncing listener drops rapid repeat clicks before they
        // reach the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_snap_shot, "method 'onViewClicked'");
        viewIjkSnapShot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_gallery, "method 'onViewClicked'");
        viewIjkGallery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_mode, "method 'onViewClicked'");
        viewRlMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_horizontal, "method 'onViewClicked'");
        viewIjkHorizontal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_back, "method 'onViewClicked'");
        viewIjkBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_img_capture, "method 'onViewClicked'");
        viewIjkImgCapture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_rel_record, "method 'onViewClicked'");
        viewIjkRelRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_ijk_mode, "method 'onViewClicked'");
        viewImgIjkMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_img_capture_h, "method 'onViewClicked'");
        viewIjkImgCaptureH = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws, because the first call has already cleared target.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each listener is removed before its reference is dropped, so a view that outlives the
        // activity no longer calls into it.
        viewIjkSettings.setOnClickListener(null);
        viewIjkSettings = null;
        viewIjkSnapShot.setOnClickListener(null);
        viewIjkSnapShot = null;
        viewIjkGallery.setOnClickListener(null);
        viewIjkGallery = null;
        viewRlMode.setOnClickListener(null);
        viewRlMode = null;
        viewIjkHorizontal.setOnClickListener(null);
        viewIjkHorizontal = null;
        viewIjkBack.setOnClickListener(null);
        viewIjkBack = null;
        viewIjkImgCapture.setOnClickListener(null);
        viewIjkImgCapture = null;
        viewIjkRelRecord.setOnClickListener(null);
        viewIjkRelRecord = null;
        viewImgIjkMode.setOnClickListener(null);
        viewImgIjkMode = null;
        viewIjkImgCaptureH.setOnClickListener(null);
        viewIjkImgCaptureH = null;

        // The base bindings are cleared last, after this class has released its own views.
        super.unbind();
    }
}
