/*
 * Binds the single-image screen's toolbar, image view and delete view. Clicks on the delete view
 * go through a debouncing listener to onViewClicked. unbind nulls the three fields and removes
 * that listener, and throws if the bindings are already cleared.
 */
package cn.com.jalnenor.azdome.ui.activity.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

public class NewLocalImageBrowseActivity_ViewBinding implements Unbinder {
  private NewLocalImageBrowseActivity target;

  /**
   * Only the delete view is kept, since it is the only one with a listener that unbind must
   * remove.
   */
  private View viewLienDel;

  @UiThread
  public NewLocalImageBrowseActivity_ViewBinding(final NewLocalImageBrowseActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_camera, "field 'imageView'", ImageView.class);
    // findRequiredView throws if the id is missing. castView on the next line then checks that the
    // view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.lien_del, "field 'lien_del' and method 'onViewClicked'");
    target.lien_del = Utils.castView(view, R.id.lien_del, "field 'lien_del'", LinearLayout.class);
    viewLienDel = view;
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
    NewLocalImageBrowseActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imageView = null;
    target.lien_del = null;

    viewLienDel.setOnClickListener(null);
    viewLienDel = null;
  }
}
