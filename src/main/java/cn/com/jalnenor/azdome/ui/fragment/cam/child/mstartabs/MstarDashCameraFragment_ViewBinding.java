/*
 * Wires MstarDashCameraFragment's view fields and its download and delete click handlers to the
 * views under a given root. The constructor looks up each view by id and assigns it straight into
 * the fragment's package-private fields. Both buttons forward their clicks to the fragment's
 * onViewClicked.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Binds the views and click handlers of MstarDashCameraFragment; unbind() undoes this.
 */
public class MstarDashCameraFragment_ViewBinding implements Unbinder {
    private MstarDashCameraFragment target;

    /**
     * These views are kept only so unbind() can detach their click listeners.
     */
    private View lienDownView;
    private View lienDelView;

    @UiThread
    public MstarDashCameraFragment_ViewBinding(MstarDashCameraFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view is of another type, and
        // names the field in the message, so a layout change fails at bind time.
        target.rv_ijk_camera = Utils.findRequiredViewAsType(source, R.id.rv_ijk_camera, "field 'rv_ijk_camera'", RecyclerView.class);

        target.rv_ijk_preview = Utils.findRequiredViewAsType(source, R.id.rv_ijk_preview, "field 'rv_ijk_preview'", LinearLayout.class);

        target.rv_ijk_error = Utils.findRequiredViewAsType(source, R.id.rv_ijk_error, "field 'rv_ijk_error'", LinearLayout.class);

        target.rv_ijk_null = Utils.findRequiredViewAsType(source, R.id.rv_ijk_null, "field 'rv_ijk_null'", LinearLayout.class);

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_ijk_swipere, "field 'mRefreshLayout'", RefreshLayout.class);

        target.line_heading = Utils.findRequiredViewAsType(source, R.id.line_heading, "field 'line_heading'", LinearLayout.class);

        // The view is looked up once, cast for the field, and kept in lienDownView so that unbind
        // can later remove its listener.
        View viewDown = Utils.findRequiredView(source, R.id.lien_down, "field 'lien_down' and method 'onViewClicked'");
        target.lien_down = Utils.castView(viewDown, R.id.lien_down, "field 'lien_down'", LinearLayout.class);
        lienDownView = viewDown;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a fast double tap runs onViewClicked once.
        viewDown.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View viewDel = Utils.findRequiredView(source, R.id.lien_del, "field 'lien_del' and method 'onViewClicked'");
        target.lien_del = Utils.castView(viewDel, R.id.lien_del, "field 'lien_del'", LinearLayout.class);
        lienDelView = viewDel;
        viewDel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind() may run only once. A second call throws IllegalStateException because target
        // is already null.
        MstarDashCameraFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later call fail at the check above, before the
        // fragment's fields are touched.
        this.target = null;

        target.rv_ijk_camera = null;
        target.rv_ijk_preview = null;
        target.rv_ijk_error = null;
        target.rv_ijk_null = null;
        target.mRefreshLayout = null;
        target.line_heading = null;
        target.lien_down = null;
        target.lien_del = null;

        // Removing the listeners lets go of the anonymous classes that hold the fragment.
        lienDownView.setOnClickListener(null);
        lienDownView = null;
        lienDelView.setOnClickListener(null);
        lienDelView = null;
    }
}
