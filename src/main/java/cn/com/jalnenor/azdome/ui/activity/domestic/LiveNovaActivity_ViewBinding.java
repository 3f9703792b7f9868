/*
 * Looks up the views of LiveNovaActivity in its layout and assigns them to the activity's fields.
 * It then gives each of the 17 click ids a debouncing listener that calls the activity's
 * onViewClicked. Most clickable views are also fields, typed as RelativeLayout, LinearLayout,
 * CardView or TextImageView, so changing a view's class in the layout breaks the cast at bind
 * time. The activity reference and the clicked views live from the constructor until unbind.
 * unbind clears all of them in a fixed order, and a second call throws.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;

import com.dueeeke.videoplayer.player.IjkVideoView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds the views of LiveNovaActivity's layout (activity_live) to its fields and sends every click
 * listed in its @OnClick to onViewClicked; unbind() releases all of it.
 */
public class LiveNovaActivity_ViewBinding implements Unbinder {
    /**
     * Only ijk_back and ll_live_mic_h are clickable without also being a field. The other 15 ids
     * are bound twice, once as a field and once for the click. Their position here is just their
     * slot in clickViews, and every id must be present in the layout.
     */
    private static final int[] CLICK_IDS = {R.id.ijk_back, R.id.ijk_settings, R.id.frameLayout, R.id.tv_live_snap,
            R.id.ll_live_shot_h, R.id.live_back, R.id.live_vertical_screen, R.id.live_horizontal_screen, R.id.tv_live_resolution_h,
            R.id.ll_live_mic_h, R.id.tv_live_record_h, R.id.cv_live_record, R.id.cv_live_mic_v, R.id.cv_live_galley,
            R.id.cv_live_s_camera, R.id.cv_live_s_mode, R.id.cv_live_resolution};

    /**
     * Non-null while bound. unbind reads and nulls it first, which also guards against a second
     * unbind.
     */
    private LiveNovaActivity target;
    /**
     * Holds the view found for CLICK_IDS[i] at index i, kept so unbind can detach each listener.
     */
    private View[] clickViews = new View[CLICK_IDS.length];

    /**
     * Each findRequiredViewAsType throws if the id is absent or the view is not of the given
     * class. The quoted field name is only used in that message.
     */
    @UiThread
    public LiveNovaActivity_ViewBinding(final LiveNovaActivity target, View source) {
        this.target = target;

        // The app bar is bound only in this activity, not in the MStar binding.
        target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
        target.video_view = Utils.findRequiredViewAsType(source, R.id.live_video, "field 'video_view'", IjkVideoView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.live_progress, "field 'mProgress'", ImageView.class);
        target.ijk_img_sd = Utils.findRequiredViewAsType(source, R.id.live_iv_sd_card, "field 'ijk_img_sd'", ImageView.class);
        target.mMicImage = Utils.findRequiredViewAsType(source, R.id.iv_live_mic, "field 'mMicImage'", ImageView.class);
        target.gifImageView = Utils.findRequiredViewAsType(source, R.id.giv_domestic, "field 'gifImageView'", GifImageView.class);
        target.ijk_record = Utils.findRequiredViewAsType(source, R.id.tv_live_record, "field 'ijk_record'", TextImageView.class);
        target.ijk_voice = Utils.findRequiredViewAsType(source, R.id.tv_live_mic_v, "field 'ijk_voice'", TextImageView.class);
        // tv_live_resolution_h is also in CLICK_IDS, so the same view carries a field and a click
        // listener.
        target.tvRes = Utils.findRequiredViewAsType(source, R.id.tv_live_resolution_h, "field 'tvRes'", TextImageView.class);
        target.tvSnapshot = Utils.findRequiredViewAsType(source, R.id.tv_live_snap, "field 'tvSnapshot'", TextImageView.class);
        target.mLiveResolution = Utils.findRequiredViewAsType(source, R.id.tv_live_resolution, "field 'mLiveResolution'", TextImageView.class);
        target.mResolutionText = Utils.findRequiredViewAsType(source, R.id.live_resolution_text, "field 'mResolutionText'", TextView.class);
        target.mTimer = Utils.findRequiredViewAsType(source, R.id.live_tv_video_time, "field 'mTimer'", Chronometer.class);
        target.mLiveVideoTimeH = Utils.findRequiredViewAsType(source, R.id.live_tv_video_time_h, "field 'mLiveVideoTimeH'", Chronometer.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        target.mLinearBottom = Utils.findRequiredViewAsType(source, R.id.linearLayout_bottom, "field 'mLinearBottom'", LinearLayout.class);
        target.mLinearHead = Utils.findRequiredViewAsType(source, R.id.linearLayout_head, "field 'mLinearHead'", LinearLayout.class);
        target.ijk_img_sd_no = Utils.findRequiredViewAsType(source, R.id.live_iv_sd_card_no, "field 'ijk_img_sd_no'", TextImageView.class);
        // live_back must stay a LinearLayout in the layout, because this cast and the click
        // binding both resolve the same id.
        target.mLiveBack = Utils.findRequiredViewAsType(source, R.id.live_back, "field 'mLiveBack'", LinearLayout.class);
        target.linear_rec = Utils.findRequiredViewAsType(source, R.id.linear_gif_rec, "field 'linear_rec'", LinearLayout.class);
        target.mMic_pic = Utils.findRequiredViewAsType(source, R.id.live_ll_mic_pic, "field 'mMic_pic'", LinearLayout.class);
        target.mLiveRecordH = Utils.findRequiredViewAsType(source, R.id.tv_live_record_h, "field 'mLiveRecordH'", TextImageView.class);
        target.mTvCamera = Utils.findRequiredViewAsType(source, R.id.tv_live_s_camera, "field 'mTvCamera'", TextImageView.class);
        target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_live_s_mode, "field 'mTvMode'", TextImageView.class);
        target.mHorizontal = Utils.findRequiredViewAsType(source, R.id.live_horizontal_screen, "field 'mHorizontal'", LinearLayout.class);
        target.mVertical = Utils.findRequiredViewAsType(source, R.id.live_vertical_screen, "field 'mVertical'", LinearLayout.class);
        // ijk_settings is expected to be a RelativeLayout. Another class here throws when the
        // activity binds.
        target.mSettings = Utils.findRequiredViewAsType(source, R.id.ijk_settings, "field 'mSettings'", RelativeLayout.class);
        target.mGalley = Utils.findRequiredViewAsType(source, R.id.cv_live_galley, "field 'mGalley'", CardView.class);
        // cv_live_s_camera (CardView) is a separate id from tv_live_s_camera bound as mTvCamera.
        // Only the card id gets a click listener.
        target.mPicInPic = Utils.findRequiredViewAsType(source, R.id.cv_live_s_camera, "field 'mPicInPic'", CardView.class);
        target.mVoice = Utils.findRequiredViewAsType(source, R.id.cv_live_mic_v, "field 'mVoice'", CardView.class);
        target.mResolution = Utils.findRequiredViewAsType(source, R.id.cv_live_resolution, "field 'mResolution'", CardView.class);
        target.mRecord = Utils.findRequiredViewAsType(source, R.id.cv_live_record, "field 'mRecord'", CardView.class);
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.cv_live_s_mode, "field 'mSwitch'", CardView.class);
        // cl_live_function is bound as a field only and never receives a click listener.
        target.mFunction = Utils.findRequiredViewAsType(source, R.id.cl_live_function, "field 'mFunction'", ConstraintLayout.class);
        target.mLive = Utils.findRequiredViewAsType(source, R.id.domestic_live_view, "field 'mLive'", LinearLayout.class);
        // ll_live_shot_h is found here and again in the click loop; both lookups return the same
        // view.
        target.liveSnapshot = Utils.findRequiredViewAsType(source, R.id.ll_live_shot_h, "field 'liveSnapshot'", LinearLayout.class);

        // Every listed id goes to the one onViewClicked, which tells the views apart by id.
        for (int i = 0; i < CLICK_IDS.length; i++) {
            // A missing click id fails here with a message naming onViewClicked.
            clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
            // The debouncing listener ignores a click that comes too soon after the previous one,
            // so one tap gives one onViewClicked.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    // This uses the captured constructor parameter; the listener is removed in
                    // unbind before the activity is released.
                    target.onViewClicked(clickedView);
                }
            });
        }
    }

    /**
     * The activity reference is nulled before any field is touched, so a repeat call stops at the
     * check below.
     */
    @Override
    @CallSuper
    public void unbind() {
        LiveNovaActivity target = this.target;
        // Thrown on the second and later calls; without it the loop would hit the nulled
        // clickViews.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field drops the activity's hold on its views once the layout is gone.
        target.app_bar = null;
        target.video_view = null;
        target.mProgress = null;
        target.ijk_img_sd = null;
        target.mMicImage = null;
        target.gifImageView = null;
        target.ijk_record = null;
        target.ijk_voice = null;
        target.tvRes = null;
        target.tvSnapshot = null;
        target.mLiveResolution = null;
        target.mResolutionText = null;
        target.mTimer = null;
        target.mLiveVideoTimeH = null;
        target.frameLayout = null;
        target.mLinearBottom = null;
        target.mLinearHead = null;
        target.ijk_img_sd_no = null;
        target.mLiveBack = null;
        target.linear_rec = null;
        target.mMic_pic = null;
        target.mLiveRecordH = null;
        target.mTvCamera = null;
        target.mTvMode = null;
        target.mHorizontal = null;
        target.mVertical = null;
        target.mSettings = null;
        target.mGalley = null;
        target.mPicInPic = null;
        target.mVoice = null;
        target.mResolution = null;
        target.mRecord = null;
        target.mSwitch = null;
        target.mFunction = null;
        target.mLive = null;
        target.liveSnapshot = null;

        // The listeners capture the activity, so detaching them ends the views' reference to it.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        // After this the binding holds nothing; it cannot be reused.
        clickViews = null;
    }
}
