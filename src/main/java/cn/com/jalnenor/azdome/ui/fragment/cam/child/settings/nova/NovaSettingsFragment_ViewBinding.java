/*
 * Binds the rv_setting field of NovaSettingsFragment to the XRecyclerView in the inflated view and
 * clears it on unbind. Binding fails if the id is missing or the view has another type, and a
 * second unbind throws.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.nova;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NovaSettingsFragment_ViewBinding implements Unbinder {
    private NovaSettingsFragment target;

    @UiThread
    public NovaSettingsFragment_ViewBinding(NovaSettingsFragment target, View source) {
        this.target = target;

        target.rv_setting = Utils.findRequiredViewAsType(source, R.id.rv_setting, "field 'rv_setting'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets this.target be cleared before the bound field is nulled.
        NovaSettingsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rv_setting = null;
    }
}
