/*
 * Copies views from an inflated layout into a DashVideoFragment's fields and routes both lien_down
 * and lien_del clicks to the fragment's onViewClicked, which tells them apart by view id. The
 * constructor does all lookups and listener setup in one pass. unbind nulls the fields and
 * detaches both listeners. Each binding can be unbound only once, because a second call throws.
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

public class DashVideoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null here is how unbind tells that the bindings are already
   * cleared.
   */
  private DashVideoFragment target;

  /**
   * The two click views are kept so that unbind can remove their listeners after the fragment's
   * fields are nulled.
   */
  private View viewLienDown;

  private View viewLienDel;

  @UiThread
  public DashVideoFragment_ViewBinding(final DashVideoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.rv_ijk_camera = Utils.findRequiredViewAsType(source, R.id.rv_ijk_camera, "field 'rv_ijk_camera'", RecyclerView.class);
    target.rv_ijk_preview = Utils.findRequiredViewAsType(source, R.id.rv_ijk_preview, "field 'rv_ijk_preview'", LinearLayout.class);
    target.rv_ijk_error = Utils.findRequiredViewAsType(source, R.id.rv_ijk_error, "field 'rv_ijk_error'", LinearLayout.class);
    target.rv_ijk_null = Utils.findRequiredViewAsType(source, R.id.rv_ijk_null, "field 'rv_ijk_null'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_ijk_swipere, "field 'mRefreshLayout'", RefreshLayout.class);
    target.line_heading = Utils.findRequiredViewAsType(source, R.id.line_heading, "field 'line_heading'", LinearLayout.class);
    // One lookup feeds both the field and the listener, so the error text names both.
    view = Utils.findRequiredView(source, R.id.lien_down, "field 'lien_down' and method 'onViewClicked'");
    target.lien_down = Utils.castView(view, R.id.lien_down, "field 'lien_down'", LinearLayout.class);
    viewLienDown = view;
    // The debouncing listener ignores a repeat click until its reset has run on the main thread,
    // so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // lien_del gets the same handler as lien_down, and onViewClicked branches on the clicked
    // view's id.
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
    DashVideoFragment target = this.target;
    // Nulling target before clearing the fields makes a repeat unbind throw instead of clearing
    // twice.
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

    // Removing both listeners drops the anonymous classes' hold on the fragment.
    viewLienDown.setOnClickListener(null);
    viewLienDown = null;
    viewLienDel.setOnClickListener(null);
    viewLienDel = null;
  }
}
