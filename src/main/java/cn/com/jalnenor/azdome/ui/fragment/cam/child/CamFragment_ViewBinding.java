/*
 * Binds the CamFragment's online-status text, toolbar and camera-link text from the inflated
 * layout, and sends clicks on both text views through a debouncing listener to the fragment's
 * onViewClicked. unbind clears the fragment's fields and detaches both listeners, and it may run
 * once only.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

public class CamFragment_ViewBinding implements Unbinder {
  private CamFragment target;

  /**
   * Kept apart from the target's field so unbind can still remove the click listener after that
   * field has been nulled.
   */
  private View isOnlineView;

  private View camLinkView;

  @UiThread
  public CamFragment_ViewBinding(final CamFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.isonline, "field 'isOnline' and method 'onViewClicked'");
    target.isOnline = Utils.castView(view, R.id.isonline, "field 'isOnline'", TextView.class);
    isOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.cam_link, "field 'cam_link' and method 'onViewClicked'");
    target.cam_link = Utils.castView(view, R.id.cam_link, "field 'cam_link'", TextView.class);
    camLinkView = view;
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
    CamFragment target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isOnline = null;
    target.toolbar = null;
    target.cam_link = null;

    // Detaching the listeners drops the anonymous classes' hold on the fragment, so the views no
    // longer reach it.
    isOnlineView.setOnClickListener(null);
    isOnlineView = null;
    camLinkView.setOnClickListener(null);
    camLinkView = null;
  }
}
