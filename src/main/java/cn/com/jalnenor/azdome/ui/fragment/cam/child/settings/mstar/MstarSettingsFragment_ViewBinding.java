/*
 * Binds the four setting rows of MstarSettingsFragment to its onViewClicked handler and releases
 * them again. The constructor looks up each row in the inflated view and fails if any row is
 * absent. It attaches a debouncing listener that forwards the clicked view to the handler. The
 * rows are kept in fields so unbind can detach the listeners and drop every reference; a second
 * unbind throws.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

public class MstarSettingsFragment_ViewBinding implements Unbinder {
    private MstarSettingsFragment target;

    private View resolutionView;
    private View exposureView;
    private View ssidView;
    private View formatView;

    @UiThread
    public MstarSettingsFragment_ViewBinding(final MstarSettingsFragment target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the exception that findRequiredView throws when
        // the id is not found in source.
        view = Utils.findRequiredView(source, R.id.mstar_resolution_set, "method 'onViewClicked'");
        resolutionView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mstar_exposure_set, "method 'onViewClicked'");
        exposureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mstar_ssid_set, "method 'onViewClicked'");
        ssidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mstar_format_set, "method 'onViewClicked'");
        formatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Each listener is removed before its field is nulled, so the views no longer reach the
        // fragment.
        resolutionView.setOnClickListener(null);
        resolutionView = null;
        exposureView.setOnClickListener(null);
        exposureView = null;
        ssidView.setOnClickListener(null);
        ssidView = null;
        formatView.setOnClickListener(null);
        formatView = null;
    }
}
