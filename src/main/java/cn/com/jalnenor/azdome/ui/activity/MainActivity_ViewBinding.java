/*
 * Binds the seven views MainActivity uses (its container, bottom bar, root, heading and three
 * heading actions) by id. unbind nulls each of them once and throws IllegalStateException if
 * called again.
 */
package cn.com.jalnenor.azdome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.ui.widgets.view.BottomBar;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        // A missing id or a view of a different type makes the lookup throw, so a layout without
        // one of these views fails while binding.
        target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", BottomBar.class);
        target.dl_root = Utils.findRequiredViewAsType(source, R.id.dl_root, "field 'dl_root'", FrameLayout.class);
        target.line_heading = Utils.findRequiredViewAsType(source, R.id.main_heading, "field 'line_heading'", LinearLayout.class);
        // No click listeners are set for the three heading actions here; MainActivity attaches
        // them itself in initView.
        target.lien_share = Utils.findRequiredViewAsType(source, R.id.lien_share, "field 'lien_share'", LinearLayout.class);
        target.lien_del = Utils.findRequiredViewAsType(source, R.id.lien_del, "field 'lien_del'", LinearLayout.class);
        target.lien_bf = Utils.findRequiredViewAsType(source, R.id.lien_bf, "field 'lien_bf'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target != null) {
            // Clearing target first marks the binding as used, so a repeated unbind reaches the
            // exception branch.
            this.target = null;
            target.fl_container = null;
            target.bottomBar = null;
            target.dl_root = null;
            target.line_heading = null;
            target.lien_share = null;
            target.lien_del = null;
            target.lien_bf = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
