/*
 * Binder that fills the view fields of a BaseIjkVideoActivity from its root view and clears them
 * again in unbind. The constructor must run after the layout is inflated, because every lookup is
 * required. unbind must run exactly once, since a second call throws. Subclass bindings add their
 * own click listeners on top of these fields.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

import com.dueeeke.videoplayer.player.IjkVideoView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds the views of the live video screens; the subclass bindings add their click listeners.
 */
public class BaseIjkVideoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity while it is bound. unbind sets it to null, which is how a second unbind
     * is detected.
     */
    private BaseIjkVideoActivity target;

    @UiThread
    public BaseIjkVideoActivity_ViewBinding(BaseIjkVideoActivity target, View source) {
        // The target is saved first so unbind can later clear the same fields.
        this.target = target;

        // findRequiredViewAsType looks up the id under source and casts it to the given class. It
        // throws if the view is missing or has another type, and the quoted field name appears in
        // that error.
        target.video_view = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video_view'", IjkVideoView.class);
        // Each lookup below follows the same rule. Removing an id from the layout or changing its
        // view type breaks construction of the whole binding, not just that one field.
        target.ijk_record = Utils.findRequiredViewAsType(source, R.id.ijk_record, "field 'ijk_record'", ImageView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.ijk_horizontal = Utils.findRequiredViewAsType(source, R.id.ijk_horizontal, "field 'ijk_horizontal'", ImageView.class);
        // The gallery, record, capture, snapshot and settings controls are bound as RelativeLayout
        // containers, not as their inner images. The layout must keep that container type.
        target.ijk_gallery = Utils.findRequiredViewAsType(source, R.id.ijk_gallery, "field 'ijk_gallery'", RelativeLayout.class);
        target.ijk_rel_record = Utils.findRequiredViewAsType(source, R.id.ijk_rel_record, "field 'ijk_rel_record'", RelativeLayout.class);
        target.ijk_img_capture = Utils.findRequiredViewAsType(source, R.id.ijk_img_capture, "field 'ijk_img_capture'", RelativeLayout.class);
        target.ijk_snap_shot = Utils.findRequiredViewAsType(source, R.id.ijk_snap_shot, "field 'ijk_snap_shot'", RelativeLayout.class);
        target.ijk_settings = Utils.findRequiredViewAsType(source, R.id.ijk_settings, "field 'ijk_settings'", RelativeLayout.class);
        target.img_ijk_mode = Utils.findRequiredViewAsType(source, R.id.img_ijk_mode, "field 'img_ijk_mode'", ImageView.class);
        target.img_ijk_switch = Utils.findRequiredViewAsType(source, R.id.img_ijk_switch, "field 'img_ijk_switch'", ImageView.class);
        // The control and switch bars are bound as LinearLayout, so the layout must keep that type
        // for both ids.
        target.ijk_control = Utils.findRequiredViewAsType(source, R.id.ijk_control, "field 'ijk_control'", LinearLayout.class);
        target.ijk_switch = Utils.findRequiredViewAsType(source, R.id.ijk_switch, "field 'ijk_switch'", LinearLayout.class);
        // Both views are bound only as plain View, so any view type in the layout satisfies them.
        target.ijk_view_top = Utils.findRequiredViewAsType(source, R.id.ijk_view_top, "field 'ijk_view_top'", View.class);
        target.tv_rec = Utils.findRequiredViewAsType(source, R.id.tv_rec, "field 'tv_rec'", TextView.class);
        target.ijk_view = Utils.findRequiredViewAsType(source, R.id.ijk_view, "field 'ijk_view'", View.class);
        // A plain SurfaceView is bound next to the IjkVideoView, so the layout must hold both ids.
        target.vlc_video = Utils.findRequiredViewAsType(source, R.id.vlc_video, "field 'vlc_video'", SurfaceView.class);
        // Bound as Chronometer, so the timer view in the layout must be that type or a subclass.
        target.mTimer = Utils.findRequiredViewAsType(source, R.id.mTimer, "field 'mTimer'", Chronometer.class);
        target.ic_snapshot_img = Utils.findRequiredViewAsType(source, R.id.ic_snapshot_img, "field 'ic_snapshot_img'", ImageView.class);
        target.ijk_back = Utils.findRequiredViewAsType(source, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
        target.captureRL_horizontal = Utils.findRequiredViewAsType(source, R.id.captureRL_horizontal, "field 'captureRL_horizontal'", RelativeLayout.class);
        target.ijk_img_sd = Utils.findRequiredViewAsType(source, R.id.ijk_img_sd, "field 'ijk_img_sd'", RelativeLayout.class);
        target.ijk_snap_img_start = Utils.findRequiredViewAsType(source, R.id.ijk_snap_img_start, "field 'ijk_snap_img_start'", ImageView.class);
        target.ijk_snap_img_stop = Utils.findRequiredViewAsType(source, R.id.ijk_snap_img_stop, "field 'ijk_snap_img_stop'", ImageView.class);
        target.rl_mode = Utils.findRequiredViewAsType(source, R.id.rl_mode, "field 'rl_mode'", RelativeLayout.class);
        // The app bar must be the design library's AppBarLayout for the cast to succeed.
        target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        // The layout id gif_imageView differs from the field name gifImageView. Renaming either
        // one must keep this mapping.
        target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gif_imageView, "field 'gifImageView'", GifImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseIjkVideoActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the views, so the binding no longer holds the activity even
        // while the views are being cleared.
        this.target = null;

        // Each field set in the constructor is set to null here. A field added there must also be
        // cleared here, or the activity keeps that view.
        target.video_view = null;
        target.ijk_record = null;
        target.progress = null;
        target.ijk_horizontal = null;
        target.ijk_gallery = null;
        target.ijk_rel_record = null;
        target.ijk_img_capture = null;
        target.ijk_snap_shot = null;
        target.ijk_settings = null;
        target.img_ijk_mode = null;
        target.img_ijk_switch = null;
        target.ijk_control = null;
        target.ijk_switch = null;
        target.ijk_view_top = null;
        target.tv_rec = null;
        target.ijk_view = null;
        target.vlc_video = null;
        target.mTimer = null;
        target.ic_snapshot_img = null;
        target.ijk_back = null;
        target.captureRL_horizontal = null;
        target.ijk_img_sd = null;
        target.ijk_snap_img_start = null;
        target.ijk_snap_img_stop = null;
        target.rl_mode = null;
        target.app_bar = null;
        target.frameLayout = null;
        target.gifImageView = null;
    }
}
