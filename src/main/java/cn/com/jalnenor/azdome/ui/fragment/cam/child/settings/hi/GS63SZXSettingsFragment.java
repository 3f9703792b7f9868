/*
 * Runs the inherited setup, then hides the monitor row and relabels the reduction and resolution
 * rows from their own resource arrays.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.AppConstants;

import java.util.Arrays;
import java.util.List;

public class GS63SZXSettingsFragment extends BaseHiSettingsFragment {
    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        hi_monitor_set.setVisibility(View.GONE);
        List<String> reductionListT = Arrays.asList(getResources().getStringArray(R.array.hi_reduction_list_t));
        // Each label is found by using a stored CamSettings index as a position in a resource
        // array. For example, reductionIndex 0 shows the first hi_reduction_list_t entry, and an
        // index past the array's end throws IndexOutOfBoundsException.
        hi_reduction_get.setText(reductionListT.get(AppConstants.CamSettings.reductionIndex));
        List<String> resolutionListZx = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_s_zx));
        hi_resolution_get.setText(resolutionListZx.get(AppConstants.CamSettings.resolutionIndex));
    }
}
