/*
 * Binds FlashActivity's splash ImageView by id and clears it on unbind; a second unbind throws
 * IllegalStateException because the target is already null.
 */
package cn.com.jalnenor.azdome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

public class FlashActivity_ViewBinding implements Unbinder {
  private FlashActivity target;

  @UiThread
  public FlashActivity_ViewBinding(FlashActivity target, View source) {
    this.target = target;
    // Throws if the layout has no flash_img view or if that view is not an ImageView.
    target.flash_img = Utils.findRequiredViewAsType(source, R.id.flash_img, "field 'flash_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashActivity target = this.target;
    if (target != null) {
      this.target = null;
      target.flash_img = null;
    } else {
      throw new IllegalStateException("Bindings already cleared.");
    }
  }
}
