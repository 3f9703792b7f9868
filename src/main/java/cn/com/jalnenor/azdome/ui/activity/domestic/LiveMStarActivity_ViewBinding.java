/*
 * Looks up the views of LiveMStarActivity in the inflated layout and stores them in the activity's
 * fields. It then gives each of the 16 click ids its own debouncing listener, and every listener
 * forwards to the activity's single onViewClicked. The binding keeps two pieces of state, the
 * activity and the clicked views, and both are filled in the constructor. Call the constructor
 * once on the UI thread and unbind once. unbind clears the fields, detaches the listeners and
 * drops both references, so a second call throws.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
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
 * Binds the views of LiveMStarActivity's layout (activity_live) to its fields and sends every click
 * listed in its @OnClick to onViewClicked; unbind() releases all of it.
 */
public class LiveMStarActivity_ViewBinding implements Unbinder {
    /**
     * The order of these ids only decides which slot each view takes in clickViews. Every id must
     * exist in the layout, or the lookup throws. frameLayout, ll_live_shot_h, tv_live_snap,
     * tv_live_resolution_h, tv_live_record_h and cv_live_galley are also bound as fields, so those
     * views are looked up twice. To handle a new click, append its id here; the array below takes
     * its size from this list.
     */
    private static final int[] CLICK_IDS = {R.id.ijk_settings, R.id.cv_live_mic_v, R.id.live_back, R.id.ijk_back, R.id.frameLayout,
            R.id.ll_live_shot_h, R.id.tv_live_snap, R.id.live_vertical_screen, R.id.live_horizontal_screen, R.id.tv_live_resolution_h,
            R.id.tv_live_record_h, R.id.cv_live_record, R.id.cv_live_galley, R.id.cv_live_s_mode, R.id.cv_live_s_camera,
            R.id.cv_live_resolution};

    /**
     * Set in the constructor and nulled as the first step of unbind. A null value here is how
     * unbind knows the bindings are already cleared.
     */
    private LiveMStarActivity target;
    /**
     * Runs parallel to CLICK_IDS: slot i holds the view found for CLICK_IDS[i], so unbind can
     * remove exactly the listeners set here.
     */
    private View[] clickViews = new View[CLICK_IDS.length];

    /**
     * source is the root view to search. Each required lookup throws if its id is missing from the
     * layout or the view has another type. The quoted field text only appears in that error
     * message.
     */
    @UiThread
    public LiveMStarActivity_ViewBinding(final LiveMStarActivity target, View source) {
        this.target = target;

        target.video_view = Utils.findRequiredViewAsType(source, R.id.live_video, "field 'video_view'", IjkVideoView.class);
        target.mLinearHead = Utils.findRequiredViewAsType(source, R.id.linearLayout_head, "field 'mLinearHead'", LinearLayout.class);
        target.mLinearBottom = Utils.findRequiredViewAsType(source, R.id.linearLayout_bottom, "field 'mLinearBottom'", LinearLayout.class);
        target.mMic_pic = Utils.findRequiredViewAsType(source, R.id.live_ll_mic_pic, "field 'mMic_pic'", LinearLayout.class);
        // This same FrameLayout is found again in the click loop, because R.id.frameLayout is also
        // in CLICK_IDS.
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        target.llRec = Utils.findRequiredViewAsType(source, R.id.linear_gif_rec, "field 'llRec'", LinearLayout.class);
        target.mFunction = Utils.findRequiredViewAsType(source, R.id.cl_live_function, "field 'mFunction'", ConstraintLayout.class);
        target.tivRecordV = Utils.findRequiredViewAsType(source, R.id.tv_live_record, "field 'tivRecordV'", TextImageView.class);
        target.tivRecordH = Utils.findRequiredViewAsType(source, R.id.tv_live_record_h, "field 'tivRecordH'", TextImageView.class);
        target.tivPIP = Utils.findRequiredViewAsType(source, R.id.tv_live_s_camera, "field 'tivPIP'", TextImageView.class);
        target.tivMicV = Utils.findRequiredViewAsType(source, R.id.tv_live_mic_v, "field 'tivMicV'", TextImageView.class);
        target.tivSwitchCam = Utils.findRequiredViewAsType(source, R.id.tv_live_s_mode, "field 'tivSwitchCam'", TextImageView.class);
        target.tivSnap = Utils.findRequiredViewAsType(source, R.id.tv_live_snap, "field 'tivSnap'", TextImageView.class);
        target.tivGalley = Utils.findRequiredViewAsType(source, R.id.tiv_live_galley, "field 'tivGalley'", TextImageView.class);
        target.tvRes = Utils.findRequiredViewAsType(source, R.id.tv_live_resolution_h, "field 'tvRes'", TextImageView.class);
        target.mRes = Utils.findRequiredViewAsType(source, R.id.live_resolution_text, "field 'mRes'", TextView.class);
        target.llMicH = Utils.findRequiredViewAsType(source, R.id.ll_live_mic_h, "field 'llMicH'", LinearLayout.class);
        target.mLive = Utils.findRequiredViewAsType(source, R.id.domestic_live_view, "field 'mLive'", LinearLayout.class);
        target.llShot = Utils.findRequiredViewAsType(source, R.id.ll_live_shot_h, "field 'llShot'", LinearLayout.class);
        target.ivCapture = Utils.findRequiredViewAsType(source, R.id.iv_live_record_v, "field 'ivCapture'", ImageView.class);
        target.mTimer = Utils.findRequiredViewAsType(source, R.id.live_tv_video_time, "field 'mTimer'", Chronometer.class);
        target.mLiveVideoTimeH = Utils.findRequiredViewAsType(source, R.id.live_tv_video_time_h, "field 'mLiveVideoTimeH'", Chronometer.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.live_progress, "field 'mProgress'", ImageView.class);
        target.ijk_img_sd = Utils.findRequiredViewAsType(source, R.id.live_iv_sd_card, "field 'ijk_img_sd'", ImageView.class);
        target.ijk_img_sd_no = Utils.findRequiredViewAsType(source, R.id.live_iv_sd_card_no, "field 'ijk_img_sd_no'", TextImageView.class);
        target.cvGalley = Utils.findRequiredViewAsType(source, R.id.cv_live_galley, "field 'cvGalley'", CardView.class);
        target.gifImageView = Utils.findRequiredViewAsType(source, R.id.giv_domestic, "field 'gifImageView'", GifImageView.class);

        // Every listed id goes to the one onViewClicked, which tells the views apart by id.
        for (int i = 0; i < CLICK_IDS.length; i++) {
            // If the id is missing, the error names onViewClicked rather than a field, so a layout
            // change surfaces here.
            clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
            // DebouncingOnClickListener drops a repeat click that arrives in quick succession, so
            // a double tap runs onViewClicked once.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    // This uses the final constructor parameter, not the field. It never runs
                    // after unbind because unbind removes the listener.
                    target.onViewClicked(clickedView);
                }
            });
        }
    }

    /**
     * Order matters. The field is read and nulled first, so a repeated call fails at the check
     * instead of reaching the loop over the already-nulled clickViews.
     */
    @Override
    @CallSuper
    public void unbind() {
        LiveMStarActivity target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field lets the activity's views be collected even if the activity
        // object itself lives on.
        target.video_view = null;
        target.mLinearHead = null;
        target.mLinearBottom = null;
        target.mMic_pic = null;
        target.frameLayout = null;
        target.llRec = null;
        target.mFunction = null;
        target.tivRecordV = null;
        target.tivRecordH = null;
        target.tivPIP = null;
        target.tivMicV = null;
        target.tivSwitchCam = null;
        target.tivSnap = null;
        target.tivGalley = null;
        target.tvRes = null;
        target.mRes = null;
        target.llMicH = null;
        target.mLive = null;
        target.llShot = null;
        target.ivCapture = null;
        target.mTimer = null;
        target.mLiveVideoTimeH = null;
        target.mProgress = null;
        target.ijk_img_sd = null;
        target.ijk_img_sd_no = null;
        target.cvGalley = null;
        target.gifImageView = null;

        // Each listener holds the activity, so removing them breaks the link from the views back
        // to it.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
