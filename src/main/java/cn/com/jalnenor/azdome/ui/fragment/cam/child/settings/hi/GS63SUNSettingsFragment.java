/*
 * Runs the inherited setup and then hides three rows: mLdc, hi_monitor_set and hi_reduction_set.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public class GS63SUNSettingsFragment extends BaseHiSettingsFragment {
    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // The base setup must run first so the row fields exist before they are hidden.
        super.initView(view, savedInstanceState);
        mLdc.setVisibility(View.GONE);
        hi_monitor_set.setVisibility(View.GONE);
        hi_reduction_set.setVisibility(View.GONE);
    }
}
