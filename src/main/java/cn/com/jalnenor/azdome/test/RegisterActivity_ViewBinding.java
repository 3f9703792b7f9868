/*
 * Connects a RegisterActivity to its layout: the constructor looks up each view by id, stores it
 * in the activity's fields and sends clicks on the countdown and commit views to the activity's
 * onClick. unbind later clears those fields and listeners. The two click views are also kept here
 * because unbind must detach their listeners after the activity's own fields are nulled.
 */
package cn.com.jalnenor.azdome.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind, so a null value marks a second unbind,
   * which is rejected.
   */
  private RegisterActivity target;

  private View countdownClickView;

  private View commitClickView;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'mPhoneView'", EditText.class);
    // Looked up once as a plain View so that the same object can be cast into the field and also
    // receive the click listener.
    View countdownView = Utils.findRequiredView(source, R.id.cv_register_countdown, "field 'mCountdownView' and method 'onClick'");
    target.mCountdownView = Utils.castView(countdownView, R.id.cv_register_countdown, "field 'mCountdownView'", CountdownView.class);
    this.countdownClickView = countdownView;
    // A debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onClick once.
    countdownView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'mCodeView'", EditText.class);
    target.mPasswordView1 = Utils.findRequiredViewAsType(source, R.id.et_register_password1, "field 'mPasswordView1'", EditText.class);
    target.mPasswordView2 = Utils.findRequiredViewAsType(source, R.id.et_register_password2, "field 'mPasswordView2'", EditText.class);
    View commitView = Utils.findRequiredView(source, R.id.btn_register_commit, "field 'mCommitView' and method 'onClick'");
    target.mCommitView = Utils.castView(commitView, R.id.btn_register_commit, "field 'mCommitView'", Button.class);
    this.commitClickView = commitView;
    commitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target != null) {
      this.target = null;
      target.mPhoneView = null;
      target.mCountdownView = null;
      target.mCodeView = null;
      target.mPasswordView1 = null;
      target.mPasswordView2 = null;
      target.mCommitView = null;
      // The listeners are removed as well as the fields, so the views stop holding the anonymous
      // listeners that capture the activity.
      this.countdownClickView.setOnClickListener(null);
      this.countdownClickView = null;
      this.commitClickView.setOnClickListener(null);
      this.commitClickView = null;
    } else {
      throw new IllegalStateException("Bindings already cleared.");
    }
  }
}
