/*
 * Binds the setting list activity's three annotated view fields by looking each up by id in the
 * source view, and clears them again on unbind.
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

/**
 * Nova 二级菜单
 */
public class NovaSettinglistActivity_ViewBinding implements Unbinder {
    private NovaSettinglistActivity target;

    @UiThread
    public NovaSettinglistActivity_ViewBinding(NovaSettinglistActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or the view has the wrong type, naming the field
        // in the message.
        target.rv_recycler = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv_recycler'", RecyclerView.class);
        target.ijk_back = Utils.findRequiredViewAsType(source, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
        target.hi_setting_text = Utils.findRequiredViewAsType(source, R.id.hi_setting_text, "field 'hi_setting_text'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        NovaSettinglistActivity target = this.target;
        // A second unbind throws, because target is cleared here on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_recycler = null;
        target.ijk_back = null;
        target.hi_setting_text = null;
    }
}
