/*
 * Binds the Wi-Fi setup screen's two input fields, the commit button and the back view. Both
 * clickable views get a debouncing listener that calls onViewClicked, which switches on the view
 * id. unbind clears the four fields and both listeners, and a second call throws.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

public class ApActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which marks the bindings as already cleared.
   */
  private ApActivity target;

  /**
   * The commit and back views are kept so their listeners can be removed after the target's fields
   * are nulled.
   */
  private View viewLoginCommit;

  private View viewIjkBack;

  @UiThread
  public ApActivity_ViewBinding(final ApActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is not an EditText.
    target.etRemotessid = Utils.findRequiredViewAsType(source, R.id.et_login_wifi, "field 'etRemotessid'", EditText.class);
    target.etRemotepass = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etRemotepass'", EditText.class);
    // The view is looked up once, then cast for the field and reused for the listener, so the
    // field and the click source are the same object.
    view = Utils.findRequiredView(source, R.id.btn_login_commit, "field 'btnRemoteAp' and method 'onViewClicked'");
    target.btnRemoteAp = Utils.castView(view, R.id.btn_login_commit, "field 'btnRemoteAp'", Button.class);
    viewLoginCommit = view;
    // The debouncing listener drops a second click that arrives before it re-enables itself, so a
    // quick double tap does not send the Wi-Fi request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_back, "field 'ijk_back' and method 'onViewClicked'");
    target.ijk_back = Utils.castView(view, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
    viewIjkBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.etRemotessid = null;
    target.etRemotepass = null;
    target.btnRemoteAp = null;
    target.ijk_back = null;

    viewLoginCommit.setOnClickListener(null);
    viewLoginCommit = null;
    viewIjkBack.setOnClickListener(null);
    viewIjkBack = null;
  }
}
