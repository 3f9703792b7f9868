/*
 * Relabels the resolution and reduction rows from their own string arrays after the inherited
 * setup runs, and hides four rows: mLdc, mOsd, hi_monitor_set and hi_reduction_set.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.AppConstants;

import java.util.Arrays;
import java.util.List;

public class GS63EKPTSettingFragment extends BaseHiSettingsFragment {
    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // The inherited setup runs first, so the texts and visibility set below replace anything
        // it set for these views.
        super.initView(view, savedInstanceState);
        List<String> resolutionListKpt = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_kpt));
        // resolutionIndex is used as a direct position in the array, so index 0 shows its first
        // entry; an index at or past the array length throws IndexOutOfBoundsException.
        hi_resolution_get.setText(resolutionListKpt.get(AppConstants.CamSettings.resolutionIndex));
        mLdc.setVisibility(View.GONE);
        mOsd.setVisibility(View.GONE);
        hi_monitor_set.setVisibility(View.GONE);
        hi_reduction_set.setVisibility(View.GONE);
        List<String> reductionListT = Arrays.asList(getResources().getStringArray(R.array.hi_reduction_list_t));
        hi_reduction_get.setText(reductionListT.get(AppConstants.CamSettings.reductionIndex));
    }
}
