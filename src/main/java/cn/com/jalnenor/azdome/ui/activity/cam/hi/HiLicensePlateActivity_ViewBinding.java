/*
 * Wires the license-plate screen's views to its fields and sends clicks on the save and back
 * layouts to onViewClicked, which tells them apart by the same ids. The constructor looks up each
 * view in the inflated source. It keeps the two clickable views so unbind can later detach their
 * listeners and clear every field.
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

public class HiLicensePlateActivity_ViewBinding implements Unbinder {
    private HiLicensePlateActivity target;

    private View viewSettings;
    private View viewBack;

    @UiThread
    public HiLicensePlateActivity_ViewBinding(final HiLicensePlateActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.ijk_settings, "field 'mComplete' and method 'onViewClicked'");
        target.mComplete =  Utils.castView(view, R.id.ijk_settings, "field 'mComplete'", RelativeLayout.class);
        viewSettings = view;
        // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself,
        // so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_back, "field 'mBack' and method 'onViewClicked'");
        target. mBack =  Utils.castView(view, R.id.ijk_back, "field 'mBack'", RelativeLayout.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.input_edit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'input_edit'", EditText.class);
        target.edit_text = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'edit_text'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        HiLicensePlateActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mComplete = null;
        target.mBack = null;
        target.input_edit = null;
        target.edit_text = null;

        // Detaching the listeners drops their hold on the activity, which each anonymous listener
        // reaches through target.
        viewSettings.setOnClickListener(null);
        viewSettings = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
