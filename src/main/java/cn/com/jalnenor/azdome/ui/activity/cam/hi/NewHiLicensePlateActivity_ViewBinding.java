/*
 * Butter Knife view binding: the constructor fills the target's four view fields from source and
 * gives both buttons one debounced click listener that forwards to onViewClicked. unbind reverses
 * this and may run only once.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.hi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

/**
 * Binds NewHiLicensePlateActivity's two buttons (both to onViewClicked) and its two text views.
 */
public class NewHiLicensePlateActivity_ViewBinding implements Unbinder {
    private NewHiLicensePlateActivity target;

    @UiThread
    public NewHiLicensePlateActivity_ViewBinding(final NewHiLicensePlateActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout without these views fails at bind time.
        target.mComplete = Utils.findRequiredViewAsType(source, R.id.ijk_settings, "field 'mComplete'", RelativeLayout.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.ijk_back, "field 'mBack'", RelativeLayout.class);
        target.input_edit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'input_edit'", EditText.class);
        target.edit_text = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'edit_text'", TextView.class);
        // One listener serves both buttons; onViewClicked receives the tapped view.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        target.mComplete.setOnClickListener(click);
        target.mBack.setOnClickListener(click);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewHiLicensePlateActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Listeners come off before the fields are nulled, since the fields are the only handle on
        // those views.
        target.mComplete.setOnClickListener(null);
        target.mBack.setOnClickListener(null);
        target.mComplete = null;
        target.mBack = null;
        target.input_edit = null;
        target.edit_text = null;
    }
}
