/*
 * Butter Knife binding for MstarSSIDActivity: the constructor assigns seven view fields on the
 * target. It attaches one debounced listener to two views that the binding keeps for itself.
 * unbind nulls the fields, detaches that listener and can run only once.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

/**
 * Binds MstarSSIDActivity's text views and fields; ssid_back and ssid_settings go to onViewClicked.
 */
public class MstarSSIDActivity_ViewBinding implements Unbinder {
    private MstarSSIDActivity target;
    /**
     * Held here because the target has no field for these views, and unbind needs them to remove
     * the listener.
     */
    private View back;
    private View settings;

    @UiThread
    public MstarSSIDActivity_ViewBinding(final MstarSSIDActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has the wrong type, so a mismatched
        // layout fails at bind time.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ssid_toast_text = Utils.findRequiredViewAsType(source, R.id.ssid_toast_text, "field 'ssid_toast_text'", TextView.class);
        target.ssid_text_renew = Utils.findRequiredViewAsType(source, R.id.ssid_text_renew, "field 'ssid_text_renew'", TextView.class);
        target.ssid_text_pass = Utils.findRequiredViewAsType(source, R.id.ssid_text_pass, "field 'ssid_text_pass'", TextView.class);
        target.ssid_edit_renew = Utils.findRequiredViewAsType(source, R.id.ssid_edit_renew, "field 'ssid_edit_renew'", EditText.class);
        target.ssid_edit_pass = Utils.findRequiredViewAsType(source, R.id.ssid_edit_pass, "field 'ssid_edit_pass'", EditText.class);
        target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'tvComplete'", TextView.class);
        // Shared by both clickable views; a click that closely follows another is dropped before
        // reaching onViewClicked.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        };
        back = Utils.findRequiredView(source, R.id.ssid_back, "method 'onViewClicked'");
        back.setOnClickListener(click);
        settings = Utils.findRequiredView(source, R.id.ssid_settings, "method 'onViewClicked'");
        settings.setOnClickListener(click);
    }

    @Override
    @CallSuper
    public void unbind() {
        MstarSSIDActivity target = this.target;
        // A second call finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTitle = null;
        target.ssid_toast_text = null;
        target.ssid_text_renew = null;
        target.ssid_text_pass = null;
        target.ssid_edit_renew = null;
        target.ssid_edit_pass = null;
        target.tvComplete = null;
        // The listener is removed before the view references are dropped, so the views no longer
        // call into the target.
        back.setOnClickListener(null);
        settings.setOnClickListener(null);
        back = null;
        settings = null;
    }
}
