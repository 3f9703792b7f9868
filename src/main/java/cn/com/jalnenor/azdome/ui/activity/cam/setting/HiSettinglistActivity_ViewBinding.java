/*
 * Fills the activity's three @BindView fields by looking up rv, ijk_back and hi_setting_text in
 * source, and fails at once if a view is missing or has another type. unbind nulls those fields
 * again.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

public class HiSettinglistActivity_ViewBinding implements Unbinder {
    private HiSettinglistActivity target;

    @UiThread
    public HiSettinglistActivity_ViewBinding(HiSettinglistActivity target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.ijk_back = Utils.findRequiredViewAsType(source, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
        target.hi_setting_text = Utils.findRequiredViewAsType(source, R.id.hi_setting_text, "field 'hi_setting_text'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HiSettinglistActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.ijk_back = null;
        target.hi_setting_text = null;
    }
}
