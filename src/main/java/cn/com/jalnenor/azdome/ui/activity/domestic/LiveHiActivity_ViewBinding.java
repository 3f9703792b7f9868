/*
 * Connects a LiveHiActivity to the views of its layout and sends taps on those views back to it.
 * The constructor looks up each view by resource id under the given root, assigns many of them to
 * the activity's fields, and attaches a debounced click listener to seventeen of them. Every
 * listener calls the same target.onViewClicked method, so that method has to tell the views apart
 * by the clicked view. unbind reverses this: it clears the activity's fields, removes the
 * listeners and drops its own references. After unbind, the instance cannot be used again.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;

import com.dueeeke.videoplayer.player.IjkVideoView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements Butter Knife's Unbinder, so the owner can later release the bindings through unbind.
 */
public class LiveHiActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
     */
    private LiveHiActivity target;

    /**
     * Each of these seventeen fields keeps a view that has a click listener, so unbind can detach
     * it. Six of them are also stored in activity fields, and eleven are kept only here.
     */
    private View frameLayoutView;
    private View switchModeView;
    private View cameraView;
    private View resolutionHView;
    private View snapshotView;
    private View recordHView;
    private View horizontalScreenView;
    private View verticalScreenView;
    private View galleryView;
    private View recordView;
    private View micVView;
    private View resolutionView;
    private View settingsView;
    private View backView;
    private View micHView;
    private View liveBackView;
    private View shotHView;

    /**
     * Must run on the UI thread, because it reads the view hierarchy and attaches listeners.
     * source is the root the ids are looked up under, usually the activity's content view.
     */
    @UiThread
    public LiveHiActivity_ViewBinding(final LiveHiActivity target, View source) {
        this.target = target;

        // Scratch variable reused for every view that is both stored in an activity field and
        // given a click listener.
        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // has another class. The quoted description goes into that error message to name the field
        // involved.
        target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
        target.mFunction = Utils.findRequiredViewAsType(source, R.id.cl_live_function, "field 'mFunction'", ConstraintLayout.class);
        // The view is looked up untyped first, because it is used both as the clickable view and
        // as the typed field. The description names the field and the method, so a lookup failure
        // points at both.
        view = Utils.findRequiredView(source, R.id.frameLayout, "field 'frameLayout' and method 'onViewClicked'");
        // castView checks the class separately and throws IllegalStateException if the layout uses
        // a different widget type for this id.
        target.frameLayout = Utils.castView(view, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        // Keeps the same view here so unbind can remove its listener even after the activity field
        // has been cleared.
        frameLayoutView = view;
        // DebouncingOnClickListener drops a click that comes after another handled debounced click
        // in this activity, until the main thread has run its re-enabling step. This means fast
        // double taps, even on two different views, reach onViewClicked only once.
        frameLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // clickedView is the tapped view itself, so onViewClicked can branch on its id.
                target.onViewClicked(clickedView);
            }
        });
        target.mLive = Utils.findRequiredViewAsType(source, R.id.domestic_live_view, "field 'mLive'", LinearLayout.class);
        target.mLinearHead = Utils.findRequiredViewAsType(source, R.id.linearLayout_head, "field 'mLinearHead'", LinearLayout.class);
        target.mLinearBottom = Utils.findRequiredViewAsType(source, R.id.linearLayout_bottom, "field 'mLinearBottom'", LinearLayout.class);
        target.mMic_pic = Utils.findRequiredViewAsType(source, R.id.live_ll_mic_pic, "field 'mMic_pic'", LinearLayout.class);
        // The player view is bound only as a field; this class attaches no listener to it.
        target.video_view = Utils.findRequiredViewAsType(source, R.id.live_video, "field 'video_view'", IjkVideoView.class);
        // Same pattern as frameLayout: one lookup gives both the mSwitch field and the clickable
        // view.
        view = Utils.findRequiredView(source, R.id.cv_live_s_mode, "field 'mSwitch' and method 'onViewClicked'");
        target.mSwitch = Utils.castView(view, R.id.cv_live_s_mode, "field 'mSwitch'", CardView.class);
        switchModeView = view;
        switchModeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_live_s_camera, "field 'mPicInPic' and method 'onViewClicked'");
        target.mPicInPic = Utils.castView(view, R.id.cv_live_s_camera, "field 'mPicInPic'", CardView.class);
        cameraView = view;
        cameraView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views from here through mMicImage are bound only as fields; the listeners go only to the
        // views looked up together with a method description.
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.live_progress, "field 'mProgress'", ImageView.class);
        target.ijk_img_sd = Utils.findRequiredViewAsType(source, R.id.live_iv_sd_card, "field 'ijk_img_sd'", ImageView.class);
        target.ijk_img_sd_no = Utils.findRequiredViewAsType(source, R.id.live_iv_sd_card_no, "field 'ijk_img_sd_no'", TextImageView.class);
        target.ijk_record = Utils.findRequiredViewAsType(source, R.id.tv_live_record, "field 'ijk_record'", TextImageView.class);
        target.mTimer = Utils.findRequiredViewAsType(source, R.id.live_tv_video_time, "field 'mTimer'", Chronometer.class);
        target.linear_rec = Utils.findRequiredViewAsType(source, R.id.linear_gif_rec, "field 'linear_rec'", LinearLayout.class);
        target.gifImageView = Utils.findRequiredViewAsType(source, R.id.giv_domestic, "field 'gifImageView'", GifImageView.class);
        target.ijk_voice = Utils.findRequiredViewAsType(source, R.id.tv_live_mic_v, "field 'ijk_voice'", TextImageView.class);
        // Only the horizontal-layout resolution control is stored in a field. The other resolution
        // control, cv_live_resolution, is bound further down as click-only.
        view = Utils.findRequiredView(source, R.id.tv_live_resolution_h, "field 'tvRes' and method 'onViewClicked'");
        target.tvRes = Utils.castView(view, R.id.tv_live_resolution_h, "field 'tvRes'", TextImageView.class);
        resolutionHView = view;
        resolutionHView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mMicImage = Utils.findRequiredViewAsType(source, R.id.iv_live_mic, "field 'mMicImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_live_snap, "field 'tvSnapshot' and method 'onViewClicked'");
        target.tvSnapshot = Utils.castView(view, R.id.tv_live_snap, "field 'tvSnapshot'", TextImageView.class);
        snapshotView = view;
        snapshotView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_live_record_h, "field 'mLiveRecordH' and method 'onViewClicked'");
        target.mLiveRecordH = Utils.castView(view, R.id.tv_live_record_h, "field 'mLiveRecordH'", TextImageView.class);
        recordHView = view;
        recordHView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mLiveVideoTimeH = Utils.findRequiredViewAsType(source, R.id.live_tv_video_time_h, "field 'mLiveVideoTimeH'", Chronometer.class);
        target.mResolutionText = Utils.findRequiredViewAsType(source, R.id.live_resolution_text, "field 'mResolutionText'", TextView.class);
        target.mTvCamera = Utils.findRequiredViewAsType(source, R.id.tv_live_s_camera, "field 'mTvCamera'", TextImageView.class);
        target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_live_s_mode, "field 'mTvMode'", TextImageView.class);
        // From here on, views are bound only for clicks: findRequiredView still throws if the id
        // is missing, but no class check is made and no activity field is set.
        horizontalScreenView = Utils.findRequiredView(source, R.id.live_horizontal_screen, "method 'onViewClicked'");
        horizontalScreenView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        verticalScreenView = Utils.findRequiredView(source, R.id.live_vertical_screen, "method 'onViewClicked'");
        verticalScreenView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        galleryView = Utils.findRequiredView(source, R.id.cv_live_galley, "method 'onViewClicked'");
        galleryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        recordView = Utils.findRequiredView(source, R.id.cv_live_record, "method 'onViewClicked'");
        recordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        micVView = Utils.findRequiredView(source, R.id.cv_live_mic_v, "method 'onViewClicked'");
        micVView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        resolutionView = Utils.findRequiredView(source, R.id.cv_live_resolution, "method 'onViewClicked'");
        resolutionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        settingsView = Utils.findRequiredView(source, R.id.ijk_settings, "method 'onViewClicked'");
        settingsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // ijk_back and live_back are separate ids, and each gets its own listener on the same
        // handler, so onViewClicked must handle both.
        backView = Utils.findRequiredView(source, R.id.ijk_back, "method 'onViewClicked'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        micHView = Utils.findRequiredView(source, R.id.ll_live_mic_h, "method 'onViewClicked'");
        micHView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        liveBackView = Utils.findRequiredView(source, R.id.live_back, "method 'onViewClicked'");
        liveBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Last click binding; unbind must detach the same seventeen views listed in the field
        // declarations.
        shotHView = Utils.findRequiredView(source, R.id.ll_live_shot_h, "method 'onViewClicked'");
        shotHView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Works on a local copy, so the field can be cleared before the views are released.
        LiveHiActivity target = this.target;
        // A second call finds target already null and throws instead of failing later on the
        // cleared listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the bindings as released before any view references are
        // dropped.
        this.target = null;

        // Sets each of the twenty-six activity fields set by the constructor back to null, so the
        // activity no longer holds the layout's views after unbinding.
        target.app_bar = null;
        target.mFunction = null;
        target.frameLayout = null;
        target.mLive = null;
        target.mLinearHead = null;
        target.mLinearBottom = null;
        target.mMic_pic = null;
        target.video_view = null;
        target.mSwitch = null;
        target.mPicInPic = null;
        target.mProgress = null;
        target.ijk_img_sd = null;
        target.ijk_img_sd_no = null;
        target.ijk_record = null;
        target.mTimer = null;
        target.linear_rec = null;
        target.gifImageView = null;
        target.ijk_voice = null;
        target.tvRes = null;
        target.mMicImage = null;
        target.tvSnapshot = null;
        target.mLiveRecordH = null;
        target.mLiveVideoTimeH = null;
        target.mResolutionText = null;
        target.mTvCamera = null;
        target.mTvMode = null;

        // The listener is removed before the reference is dropped. Each anonymous listener holds a
        // reference to the activity, and leaving it attached would keep the activity reachable
        // from the view.
        frameLayoutView.setOnClickListener(null);
        frameLayoutView = null;
        switchModeView.setOnClickListener(null);
        switchModeView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
        resolutionHView.setOnClickListener(null);
        resolutionHView = null;
        snapshotView.setOnClickListener(null);
        snapshotView = null;
        recordHView.setOnClickListener(null);
        recordHView = null;
        horizontalScreenView.setOnClickListener(null);
        horizontalScreenView = null;
        verticalScreenView.setOnClickListener(null);
        verticalScreenView = null;
        galleryView.setOnClickListener(null);
        galleryView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        micVView.setOnClickListener(null);
        micVView = null;
        resolutionView.setOnClickListener(null);
        resolutionView = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
        backView.setOnClickListener(null);
        backView = null;
        micHView.setOnClickListener(null);
        micHView = null;
        liveBackView.setOnClickListener(null);
        liveBackView = null;
        // The order of these pairs does not matter, but every view kept at construction must
        // appear here, or its listener stays attached.
        shotHView.setOnClickListener(null);
        shotHView = null;
    }
}
