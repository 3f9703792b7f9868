/*
 * Binds the HiVideoActivity click targets on top of the bindings made by its parent class. The
 * constructor first lets the parent bind its own views, then looks up eleven views in source. Each
 * one gets a listener that calls the activity's single onViewClicked handler, which must tell them
 * apart by view id. Every view is kept in a field so unbind can detach its listener; unbind clears
 * this class's part and then calls the parent's unbind.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

/**
 * Keeps its own target reference, used only to stop unbind from running twice.
 */
public class HiVideoActivity_ViewBinding extends BaseIjkVideoActivity_ViewBinding {
    private HiVideoActivity target;

    /**
     * These references exist only for unbind. None of them is written into the activity, since
     * each view here is bound for its click alone.
     */
    private View ijkSettingsView;
    private View ijkSnapShotView;
    private View ijkGalleryView;
    private View rlModeView;
    private View ijkHorizontalView;
    private View ijkBackView;
    private View ijkImgCaptureView;
    private View ijkRelRecordView;
    private View imgIjkModeView;
    private View ijkImgCaptureHView;
    private View ijkSwitchView;

    @UiThread
    public HiVideoActivity_ViewBinding(HiVideoActivity target, View source) {
        // Runs first, so a missing view required by the parent fails before any of these listeners
        // are attached.
        super(target, source);
        this.target = target;

        View view;
        // The description names only the method, because this view fills no field. A missing id
        // throws with that text.
        view = Utils.findRequiredView(source, R.id.ijk_settings, "method 'onViewClicked'");
        ijkSettingsView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a burst of fast taps does not reach onViewClicked once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_snap_shot, "method 'onViewClicked'");
        ijkSnapShotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_gallery, "method 'onViewClicked'");
        ijkGalleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_mode, "method 'onViewClicked'");
        rlModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_horizontal, "method 'onViewClicked'");
        ijkHorizontalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ijk_back goes to the same onViewClicked as the other ten views, not to a separate back
        // handler.
        view = Utils.findRequiredView(source, R.id.ijk_back, "method 'onViewClicked'");
        ijkBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_img_capture, "method 'onViewClicked'");
        ijkImgCaptureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_rel_record, "method 'onViewClicked'");
        ijkRelRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_ijk_mode, "method 'onViewClicked'");
        imgIjkModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_img_capture_h, "method 'onViewClicked'");
        ijkImgCaptureHView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_switch, "method 'onViewClicked'");
        ijkSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // This check covers only this class's reference; the parent's bindings are cleared
        // separately by super.unbind().
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener captures the activity, so detaching it stops these views from keeping the
        // activity reachable.
        ijkSettingsView.setOnClickListener(null);
        ijkSettingsView = null;
        ijkSnapShotView.setOnClickListener(null);
        ijkSnapShotView = null;
        ijkGalleryView.setOnClickListener(null);
        ijkGalleryView = null;
        rlModeView.setOnClickListener(null);
        rlModeView = null;
        ijkHorizontalView.setOnClickListener(null);
        ijkHorizontalView = null;
        ijkBackView.setOnClickListener(null);
        ijkBackView = null;
        ijkImgCaptureView.setOnClickListener(null);
        ijkImgCaptureView = null;
        ijkRelRecordView.setOnClickListener(null);
        ijkRelRecordView = null;
        imgIjkModeView.setOnClickListener(null);
        imgIjkModeView = null;
        ijkImgCaptureHView.setOnClickListener(null);
        ijkImgCaptureHView = null;
        ijkSwitchView.setOnClickListener(null);
        ijkSwitchView = null;

        // Called last, after this class's listeners are gone, so the parent clears its bindings
        // only once the child's are done.
        super.unbind();
    }
}
