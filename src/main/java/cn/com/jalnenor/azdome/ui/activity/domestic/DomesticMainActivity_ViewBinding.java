/*
 * Connects the activity's annotated view fields and click handler to its inflated layout. The
 * constructor looks up each view by id in the source view and casts it to the field's type. For
 * the five clickable cards, it also keeps the view and attaches a debounced listener that forwards
 * to onViewClicked. unbind reverses this: it clears the target reference first, nulls every bound
 * field, then removes the five listeners, so a second call throws.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

public class DomesticMainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already cleared.
   */
  private DomesticMainActivity target;

  /**
   * The five clickable views are kept so unbind can remove their listeners.
   */
  private View wifiView;

  private View devicePicView;

  private View updateView;

  private View aboutView;

  private View localAlbumView;

  @UiThread
  public DomesticMainActivity_ViewBinding(final DomesticMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // a layout without these views cannot be bound.
    view = Utils.findRequiredView(source, R.id.cv_domestic_wifi, "field 'mOnLine' and method 'onViewClicked'");
    target.mOnLine = Utils.castView(view, R.id.cv_domestic_wifi, "field 'mOnLine'", CardView.class);
    wifiView = view;
    // Debouncing drops repeated taps in quick succession, so a double tap does not start two
    // connect attempts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two layouts, and the text and image views at the end, have no click handler; they are
    // only looked up and cast.
    target.unConnection = Utils.findRequiredViewAsType(source, R.id.cv_domestic_disconnect, "field 'unConnection'", ConstraintLayout.class);
    target.onConnection = Utils.findRequiredViewAsType(source, R.id.cv_domestic_connect, "field 'onConnection'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.cv_domestic_device_pic, "field 'cv_connect' and method 'onViewClicked'");
    target.cv_connect = Utils.castView(view, R.id.cv_domestic_device_pic, "field 'cv_connect'", CardView.class);
    devicePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_domestic_update, "field 'mUpdate' and method 'onViewClicked'");
    target.mUpdate = Utils.castView(view, R.id.cv_domestic_update, "field 'mUpdate'", CardView.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_domestic_about, "field 'mAbout' and method 'onViewClicked'");
    target.mAbout = Utils.castView(view, R.id.cv_domestic_about, "field 'mAbout'", CardView.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_domestic_local_album, "field 'mLocalVideo' and method 'onViewClicked'");
    target.mLocalVideo = Utils.castView(view, R.id.cv_domestic_local_album, "field 'mLocalVideo'", CardView.class);
    localAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDashCamWiFi = Utils.findRequiredViewAsType(source, R.id.tv_domestic_device, "field 'mDashCamWiFi'", TextView.class);
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_domestic_device, "field 'ivDevice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DomesticMainActivity target = this.target;
    // A second unbind throws here before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOnLine = null;
    target.unConnection = null;
    target.onConnection = null;
    target.cv_connect = null;
    target.mUpdate = null;
    target.mAbout = null;
    target.mLocalVideo = null;
    target.mDashCamWiFi = null;
    target.ivDevice = null;

    // Removing the listeners means the views no longer reach the activity through their click
    // callbacks.
    wifiView.setOnClickListener(null);
    wifiView = null;
    devicePicView.setOnClickListener(null);
    devicePicView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    localAlbumView.setOnClickListener(null);
    localAlbumView = null;
  }
}
