/*
 * Runs the inherited setup, then chooses resolution and loop-duration labels by netCtrlModel
 * prefix and relabels the reduction row for every model. For GS63E-Xblitz models it also asks the
 * camera for REC_SPLIT_TIME. When the reply matches an entry of hi_duration_list_en, that position
 * is stored in CamSettings.durationIndex and shown. parseValue turns a reply into a key/value map
 * and returns its value entry.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.util.ResponseParser;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.library.util.ToastUtil;

import com.kongzue.dialog.v3.WaitDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GS63TSettingsFragment extends BaseHiSettingsFragment {
    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        List<String> resolutionListEn;
        // Xblitz models take the resolution label from resolutionList and read the loop duration
        // from the camera; the other branches either hide the monitor row or use the S resolution
        // array.
        if (AppConstants.netCtrlModel.startsWith("GS63E-Xblitz")) {
            // In this branch the label comes from the CamSettings.resolutionList array rather than
            // a resource array, indexed by the same resolutionIndex.
            hi_resolution_get.setText(AppConstants.CamSettings.resolutionList[AppConstants.CamSettings.resolutionIndex]);
            CamClient cgiClient = new CamClient();
            // A new CamClient is created for this one query, and the reply is handled in the
            // callback after initView has returned.
            cgiClient.getValue("REC_SPLIT_TIME", new ResultCallback<String>() {
                @Override
                protected void onSuccess(String result) {
                    // A reply without a value entry is ignored. Matching is exact string equality:
                    // a value equal to the third list entry sets durationIndex to 2. With no
                    // match, durationIndex and the label stay unchanged and WaitDialog.dismiss is
                    // not called.
                    if (parseValue(result) != null) {
                        List<String> durationListEn = Arrays.asList(DashCamApplication.getAppContext().getResources().getStringArray(R.array.hi_duration_list_en));
                        for (int i = 0; i < durationListEn.size(); i++) {
                            if (durationListEn.get(i).equals(parseValue(result))) {
                                AppConstants.CamSettings.durationIndex = i;
                                hi_duration_get.setText(durationListEn.get(i));
                                WaitDialog.dismiss();
                                break;
                            }
                        }
                    }
                }

                @Override
                protected void onError(Throwable e) {
                    // Errors only show a toast, so durationIndex and the duration label keep their
                    // previous values.
                    ToastUtil.showLong(R.string.dash_setting_error);
                }
            });

        } else if (AppConstants.netCtrlModel.startsWith("M06P-ZX")) {
            hi_monitor_set.setVisibility(View.GONE);
        } else {
            resolutionListEn = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_s_en));
            hi_resolution_get.setText(resolutionListEn.get(AppConstants.CamSettings.resolutionIndex));
        }
        // Runs for every branch, including the Xblitz one whose duration query is still
        // outstanding.
        List<String> reductionListT = Arrays.asList(getResources().getStringArray(R.array.hi_reduction_list_t));
        hi_reduction_get.setText(reductionListT.get(AppConstants.CamSettings.reductionIndex));
        // contains matches the name anywhere in netCtrlModel, unlike the startsWith test above.
        if (AppConstants.netCtrlModel.contains("GS63E-Xblitz")) {
            mOsd.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when the parsed reply has no value key, which onSuccess treats as nothing to
     * show.
     */
    private String parseValue(String result) {
        Map<String, String> map = new TreeMap<>();
        ResponseParser.parse(result, map);
        return map.get("value");
    }
}
