/*
 * Binds the three views of LocalCameraFragment by id and clears them again in unbind.
 * findRequiredViewAsType throws when an id is missing or its view has another type, so the layout
 * must contain all three ids. unbind works only once: it nulls target, and a second call hits the
 * check and throws.
 */
package cn.com.jalnenor.azdome.ui.fragment.album.child.tabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class LocalCameraFragment_ViewBinding implements Unbinder {
  private LocalCameraFragment target;

  @UiThread
  public LocalCameraFragment_ViewBinding(LocalCameraFragment target, View source) {
    this.target = target;

    target.rv_local = Utils.findRequiredViewAsType(source, R.id.rv_local, "field 'rv_local'", RecyclerView.class);
    target.rv_ijk_preview = Utils.findRequiredViewAsType(source, R.id.rv_ijk_preview, "field 'rv_ijk_preview'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_srl, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalCameraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared first, a repeated unbind fails at the check above instead of
    // touching the fragment.
    this.target = null;

    target.rv_local = null;
    target.rv_ijk_preview = null;
    target.mRefreshLayout = null;
  }
}
