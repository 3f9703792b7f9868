/*
 * Connects CameraSettingsActivity to its layout. It looks up four views in source, stores them in
 * the activity's fields, and gives the back area a listener that forwards to onClick. unbind
 * reverses this and may run only once.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

public class CameraSettingsActivity_ViewBinding implements Unbinder {
    private CameraSettingsActivity target;

    private View ijkBackView;
    @UiThread
    public CameraSettingsActivity_ViewBinding(CameraSettingsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.ijk_back, "field 'ijk_back' and method 'onClick'");
        target.ijk_back = Utils.castView(view, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
        ijkBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back_camera_settings, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_camera_settings, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraSettingsActivity target = this.target;
        // A second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ijk_back = null;
        target.toolbar = null;
        target.ivBack = null;
        target.tvTitle = null;

        // Removing the listener drops its reference to the activity, so the view no longer keeps
        // the activity alive.
        ijkBackView.setOnClickListener(null);
        ijkBackView = null;
    }
}
