/*
 * Sets the activity's view fields from the inflated layout and routes clicks on the back and
 * complete buttons to onViewClicked. unbind reverses this by clearing each field and detaching
 * both listeners, and it may run only once.
 */
package cn.com.jalnenor.azdome.ui.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.ui.widgets.video.ZVideoView;

public class VideoShareActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private VideoShareActivity target;

    /**
     * Kept so unbind can detach its click listener.
     */
    private View completeView;

    private View backView;

    @UiThread
    public VideoShareActivity_ViewBinding(final VideoShareActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup requires the view to exist in source as the given type.
        target.mVideoThumbRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_frames_recyclerView, "field 'mVideoThumbRecyclerView'", RecyclerView.class);
        target.mRedProgressIcon = Utils.findRequiredViewAsType(source, R.id.positionIcon, "field 'mRedProgressIcon'", ImageView.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_loader, "field 'mVideoView'", ZVideoView.class);
        target.mVideoShootTipTv = Utils.findRequiredViewAsType(source, R.id.video_shoot_tip, "field 'mVideoShootTipTv'", TextView.class);
        target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.layout_surface_view, "field 'mVideoLayout'", RelativeLayout.class);
        target.mSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.seekBarLayout, "field 'mSeekBarLayout'", LinearLayout.class);
        // One lookup serves both the field and the click handler.
        view = Utils.findRequiredView(source, R.id.ijk_complete, "field 'mComplete' and method 'onViewClicked'");
        target.mComplete = Utils.castView(view, R.id.ijk_complete, "field 'mComplete'", RelativeLayout.class);
        completeView = view;
        // The debouncing listener drops rapid repeated clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.ijk_back, "field 'mBack'", RelativeLayout.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoShareActivity target = this.target;
        // A second unbind fails here instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoThumbRecyclerView = null;
        target.mRedProgressIcon = null;
        target.mVideoView = null;
        target.mVideoShootTipTv = null;
        target.mVideoLayout = null;
        target.mSeekBarLayout = null;
        target.mComplete = null;
        target.mBack = null;

        // Detaching the listeners lets the views stop holding a reference to the activity.
        completeView.setOnClickListener(null);
        completeView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
