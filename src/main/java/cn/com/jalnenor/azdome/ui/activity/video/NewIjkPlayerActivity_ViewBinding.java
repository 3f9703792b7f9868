/*
 * Connects the player activity's fields to views in the inflated layout and routes its four
 * buttons to onViewClicked. The constructor looks up each required view by id, casts it to the
 * field's type and assigns it to the target. For the delete, back, download and share buttons it
 * also installs a debouncing click listener and keeps the view. unbind nulls the fields and
 * removes those listeners. A second unbind throws IllegalStateException.
 */
package cn.com.jalnenor.azdome.ui.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;

import com.dueeeke.videoplayer.player.IjkVideoView;

public class NewIjkPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private NewIjkPlayerActivity target;

  /**
   * These four clickable views are held only so unbind can clear their click listeners.
   */
  private View videoDelView;

  private View backView;

  private View downView;

  private View shareView;

  @UiThread
  public NewIjkPlayerActivity_ViewBinding(final NewIjkPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", IjkVideoView.class);
    target.tvPathName = Utils.findRequiredViewAsType(source, R.id.ijk_path_name, "field 'tvPathName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_del, "field 'mVideoDel' and method 'onViewClicked'");
    target.mVideoDel = Utils.castView(view, R.id.video_del, "field 'mVideoDel'", RelativeLayout.class);
    videoDelView = view;
    // DebouncingOnClickListener drops clicks that arrive before the next main-thread frame, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_back, "field 'ijk_back' and method 'onViewClicked'");
    target.ijk_back = Utils.castView(view, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_down, "field 'video_down' and method 'onViewClicked'");
    target.video_down = Utils.castView(view, R.id.video_down, "field 'video_down'", RelativeLayout.class);
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The download label is bound as a field only; clicks go through the video_down container.
    target.videoDownTextImage = Utils.findRequiredViewAsType(source, R.id.video_down_textimage, "field 'videoDownTextImage'", TextImageView.class);
    view = Utils.findRequiredView(source, R.id.ijk_share, "field 'ijk_share' and method 'onViewClicked'");
    target.ijk_share = Utils.castView(view, R.id.ijk_share, "field 'ijk_share'", RelativeLayout.class);
    shareView = view;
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
    NewIjkPlayerActivity target = this.target;
    // A second call fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.videoView = null;
    target.tvPathName = null;
    target.mVideoDel = null;
    target.ijk_back = null;
    target.video_down = null;
    target.videoDownTextImage = null;
    target.ijk_share = null;

    videoDelView.setOnClickListener(null);
    videoDelView = null;
    backView.setOnClickListener(null);
    backView = null;
    downView.setOnClickListener(null);
    downView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
