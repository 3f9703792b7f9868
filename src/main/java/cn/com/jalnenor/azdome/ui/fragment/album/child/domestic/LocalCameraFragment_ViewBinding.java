/*
 * Binds LocalCameraFragment's views. The constructor fills its six view fields from the inflated
 * layout by id and type, and unbind nulls the same six fields.
 */
package cn.com.jalnenor.azdome.ui.fragment.album.child.domestic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class LocalCameraFragment_ViewBinding implements Unbinder {
    private LocalCameraFragment target;

    @UiThread
    public LocalCameraFragment_ViewBinding(LocalCameraFragment target, View source) {
        this.target = target;

        target.rv_local = Utils.findRequiredViewAsType(source, R.id.rv_local, "field 'rv_local'", RecyclerView.class);
        target.rv_ijk_preview = Utils.findRequiredViewAsType(source, R.id.rv_ijk_preview, "field 'rv_ijk_preview'", LinearLayout.class);
        // The refresh widget is looked up as the RefreshLayout interface type; the fragment's
        // initView later assigns this field again with findViewById.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_srl, "field 'mRefreshLayout'", RefreshLayout.class);
        target.line_heading = Utils.findRequiredViewAsType(source, R.id.main_heading, "field 'line_heading'", LinearLayout.class);
        target.rv_ijk_loading = Utils.findRequiredViewAsType(source, R.id.rv_ijk_loading, "field 'rv_ijk_loading'", LinearLayout.class);
        target.lien_del = Utils.findRequiredViewAsType(source, R.id.lien_del, "field 'lien_del'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LocalCameraFragment target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_local = null;
        target.rv_ijk_preview = null;
        target.mRefreshLayout = null;
        target.line_heading = null;
        target.rv_ijk_loading = null;
        target.lien_del = null;
    }
}
