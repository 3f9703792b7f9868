/*
 * Copies views from an inflated layout into a DashEmerFragment's fields and routes lien_down
 * clicks to the fragment's onViewClicked. The constructor does all the binding in one pass. unbind
 * later nulls the same fields and detaches the listener. Each binding can be unbound only once,
 * because a second call throws.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class DashEmerFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null here is how unbind tells that the bindings are already
   * cleared.
   */
  private DashEmerFragment target;

  /**
   * Kept separately so that unbind can remove the click listener after target.lien_down has been
   * nulled.
   */
  private View viewLienDown;

  @UiThread
  public DashEmerFragment_ViewBinding(final DashEmerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted text names the field in that error.
    target.rv_ijk_camera = Utils.findRequiredViewAsType(source, R.id.rv_ijk_camera, "field 'rv_ijk_camera'", RecyclerView.class);
    target.rv_ijk_preview = Utils.findRequiredViewAsType(source, R.id.rv_ijk_preview, "field 'rv_ijk_preview'", LinearLayout.class);
    target.rv_ijk_error = Utils.findRequiredViewAsType(source, R.id.rv_ijk_error, "field 'rv_ijk_error'", LinearLayout.class);
    target.rv_ijk_null = Utils.findRequiredViewAsType(source, R.id.rv_ijk_null, "field 'rv_ijk_null'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_ijk_swipere, "field 'mRefreshLayout'", RefreshLayout.class);
    target.line_heading = Utils.findRequiredViewAsType(source, R.id.line_heading, "field 'line_heading'", LinearLayout.class);
    // One lookup serves both the lien_down field and its click listener, so the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.lien_down, "field 'lien_down' and method 'onViewClicked'");
    target.lien_down = Utils.castView(view, R.id.lien_down, "field 'lien_down'", LinearLayout.class);
    viewLienDown = view;
    // The debouncing listener ignores a repeat click until its reset has run on the main thread,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // lien_del is bound as a field only; no listener is set on it here.
    target.lien_del = Utils.findRequiredViewAsType(source, R.id.lien_del, "field 'lien_del'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashEmerFragment target = this.target;
    // The target is read into a local and the field is nulled first, so a second unbind fails fast
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_ijk_camera = null;
    target.rv_ijk_preview = null;
    target.rv_ijk_error = null;
    target.rv_ijk_null = null;
    target.mRefreshLayout = null;
    target.line_heading = null;
    target.lien_down = null;
    target.lien_del = null;

    // Removing the listener drops the anonymous class's hold on the fragment.
    viewLienDown.setOnClickListener(null);
    viewLienDown = null;
  }
}
