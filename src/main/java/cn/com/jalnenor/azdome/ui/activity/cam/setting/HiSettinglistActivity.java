/*
 * Lets the user pick one value for a camera setting, chosen by the "arg_key_hi_setting" extra,
 * from a single-choice list. initData uses that key and the model strings in AppConstants to pick
 * the title, the option labels, the starting index and a per-setting result code, then builds one
 * ResolutionBean row per label. initView wraps those rows in a ResolutionAdapter and turns each
 * tapped position into a fixed device value, sent through CamClient. When the reply contains
 * "Success", each setter writes the position back into AppConstants.CamSettings. Leaving by the
 * back view or the back key returns the label at selectedIndex under the result code and finishes.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.setting.ResolutionAdapter;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.ResolutionBean;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.util.ToastUtil;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HiSettinglistActivity extends BaseCompatActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;
    @BindView(R.id.hi_setting_text)
    TextView hi_setting_text;

    /**
     * One row per entry of optionList, in the same order, so row positions and optionList indices
     * match; the adapter built in initView wraps this same list.
     */
    private ArrayList<ResolutionBean> resolutionBeans = new ArrayList<>();

    /**
     * Labels shown in the list and the text returned on exit; setResolution(int) also sends the
     * label itself as the camera value.
     */
    private List<String> optionList;
    private String settingKey;
    /**
     * Starts at the index stored in AppConstants.CamSettings for the chosen setting. Each tap
     * overwrites it at once, before the camera replies, and the back paths return the label at
     * this index.
     */
    private int selectedIndex = 0;
    /**
     * Passed to setResult as the result code, so it tells the caller which setting the returned
     * label belongs to. It stays 0 for "picture" and for any key no case matches.
     */
    private int requestCode = 0;

    private CamClient settingsApi = new CamClient();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_hi_resolution_setting;
    }

    /**
     * Reads the setting key from the intent, fills optionList, selectedIndex and requestCode for
     * that key, then builds the rows and wires the back view to return the current choice.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (null != intent) {
            this.settingKey = intent.getStringExtra("arg_key_hi_setting");
        }

        // Each case sets the title text, the starting index, the labels and the result code.
        // Inside a case the model checks are tested in order and the first match wins.
        switch (settingKey) {
            case "resolution":
                hi_setting_text.setText(getResources().getString(R.string.settings_resolution));
                selectedIndex = AppConstants.CamSettings.resolutionIndex;
                requestCode = 24;
                // The order of these tests matters. GS63S-ZX and GS63S-V380 versions are caught
                // before the general fixedResolution test and before the deviceModel "GS63S"
                // test, so they never get hi_resolution_list_s.
                if (AppConstants.netCtrlModel.startsWith("GS63S-ZX") || (AppConstants.netCtrlModel.startsWith("GS63S-V380"))) {
                    // With a fixed resolution the index is forced to 0 and list_t is used,
                    // whatever resolutionIndex holds.
                    if (AppConstants.fixedResolution) {
                        selectedIndex = 0;
                        optionList = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_t));
                    } else {
                        optionList = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_s_zx));
                    }
                } else if (AppConstants.fixedResolution) {
                    selectedIndex = 0;
                    optionList = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_t));
                } else if (AppConstants.deviceModel.startsWith("GS63S")) {
                    optionList = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_s));
                } else if (AppConstants.netCtrlModel.startsWith("GS63E-ROVE")) {
                    optionList = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_rove));
                } else if (AppConstants.deviceModel.startsWith("KPT")) {
                    optionList = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_kpt));
                } else if (AppConstants.netCtrlModel.startsWith("M06P-ZX")) {
                    optionList = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_s_m06p));
                } else if (AppConstants.netCtrlModel.startsWith("GS63E-Xblitz")) {
                    // This list comes from AppConstants.CamSettings.resolutionList, not a
                    // resource array, so its length and order follow that array.
                    optionList = Arrays.asList(AppConstants.CamSettings.resolutionList);
                }  else {
                    optionList = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list));
                }
                break;
            case "sensitivity":
                // Both branches set the same title, index and code and differ only in the labels.
                // The ROVE array must hold ten rows, to match tap positions 0–9 in initView, and
                // the other array four rows, to match 0–3.
                if (null != AppConstants.netCtrlModel && AppConstants.netCtrlModel.startsWith("GS63E-ROVE")) {
                    hi_setting_text.setText(getResources().getString(R.string.settings_g_sensor_sensitivity));
                    selectedIndex = AppConstants.CamSettings.sensitivityIndex;
                    requestCode = 25;
                    optionList = Arrays.asList(getResources().getStringArray(R.array.hi_sensitivity_list_rove));
                } else {
                    hi_setting_text.setText(getResources().getString(R.string.settings_g_sensor_sensitivity));
                    selectedIndex = AppConstants.CamSettings.sensitivityIndex;
                    requestCode = 25;
                    optionList = Arrays.asList(getResources().getStringArray(R.array.hi_sensitivity_list));
                }
                break;
            // The key is matched exactly as spelled here, so callers must send this same spelling.
            case "videoactivtiy":
                hi_setting_text.setText(getResources().getString(R.string.settings_encoding_format));
                // encodeType is the stored index here: 0 is the H264 row and 1 the H265 row,
                // following the tap handler.
                selectedIndex = AppConstants.CamSettings.encodeType;
                optionList = Arrays.asList(getResources().getStringArray(R.array.cam_settings_format));
                requestCode = 26;
                break;
            case "sleepactivity":
                hi_setting_text.setText(getResources().getString(R.string.settings_auto_sleep));
                selectedIndex = AppConstants.CamSettings.sleepIndex;
                optionList = Arrays.asList(getResources().getStringArray(R.array.hi_cam_settings_sleep));
                requestCode = 27;
                break;
            case "monitoractivity":
                hi_setting_text.setText(getResources().getString(R.string.settings_parking_mode));
                selectedIndex = AppConstants.CamSettings.monitorIndex;

                // Parking mode shows the sensitivity label arrays. The tap handler sends HIGH,
                // MIDDLE, LOW or OFF for positions 0–3 whichever labels are shown.
                if (AppConstants.netCtrlModel.startsWith("M06P-ZX")) {
                    optionList = Arrays.asList(getResources().getStringArray(R.array.hi_sensitivity_list_m06p));
                } else {
                    optionList = Arrays.asList(getResources().getStringArray(R.array.hi_sensitivity_list));
                }
                requestCode = 28;
                break;
            case "reductionactivity":
                // Both branches share the title, index and code 29. The ROVE labels must line up
                // with the frame-rate values sent on tap, and the other labels with the interval
                // values.
                if (null != AppConstants.netCtrlModel && AppConstants.netCtrlModel.startsWith("GS63E-ROVE")) {
                    hi_setting_text.setText(getResources().getString(R.string.settings_time_lapse));
                    selectedIndex = AppConstants.CamSettings.reductionIndex;
                    optionList = Arrays.asList(getResources().getStringArray(R.array.hi_reduction_list_rove));
                    requestCode = 29;
                } else {
                    hi_setting_text.setText(getResources().getString(R.string.settings_time_lapse));
                    selectedIndex = AppConstants.CamSettings.reductionIndex;
                    optionList = Arrays.asList(getResources().getStringArray(R.array.hi_reduction_list_t));
                    requestCode = 29;
                }

                break;
            case "durationactivity":
                // Labels are chosen before the title and index. The ROVE list must have seven
                // rows, matching split times OFF to 20MIN, and the other list four rows.
                if (null != AppConstants.netCtrlModel && AppConstants.netCtrlModel.startsWith("GS63E-ROVE")) {
                    optionList = Arrays.asList(getResources().getStringArray(R.array.hi_duration_list_rove));
                } else {
                    optionList = Arrays.asList(getResources().getStringArray(R.array.hi_duration_list));
                }
                hi_setting_text.setText(getResources().getString(R.string.settings_loop_recording));
                selectedIndex = AppConstants.CamSettings.durationIndex;
                requestCode = 30;
                break;
            // Only the title and labels are set here, so selectedIndex stays 0 and requestCode 0.
            // initView has no case for "picture", so a tap only moves selectedIndex.
            case "picture":
                hi_setting_text.setText(getResources().getString(R.string.dash_setting_picture_effect));
                optionList = Arrays.asList(getResources().getStringArray(R.array.cam_settings_post_record));
                break;
            default:
                break;
        }

        // Marks only the row at selectedIndex as chosen. Example: selectedIndex 2 with four labels
        // gives rows false, false, true, false. A stored index outside the list marks no row.
        for (int i = 0; i < optionList.size(); i++) {
            resolutionBeans.add(new ResolutionBean(getApplicationContext(), optionList.get(i), selectedIndex == i));
        }

        // The on-screen back button returns the same result as the hardware back key, except that
        // it never swaps to the ROVE sensitivity labels that onKeyDown uses.
        ijk_back.setOnClickListener(v -> {
            returnResult(optionList.get(selectedIndex), requestCode);
        });
    }


    /**
     * Sets up the list and maps each tap to a device value. Values come from fixed strings, not
     * from optionList, except for the resolution case.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ResolutionAdapter adapter = new ResolutionAdapter(resolutionBeans);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((list, itemView, position) -> {
            // Set before any request is sent, so the returned label follows the tap even if the
            // camera rejects the value; AppConstants is updated only on success.
            selectedIndex = position;
            switch (settingKey) {
                case "resolution":
                    // For KPT models row 0 sends the fixed value "2160P30" instead of its label.
                    // Every other row, and every other model, sends the label itself.
                    if (AppConstants.deviceModel.startsWith("KPT")) {
                        if (position == 0) {
                            setResolution("2160P30", position);
                        } else {
                            setResolution(position);
                        }
                    } else {
                        setResolution(position);
                    }
                    break;
                case "sensitivity":
                     // ROVE models send percentage strings for positions 0–9, and other models
                     // send HIGH, MIDDLE, LOW or OFF for positions 0–3. A position outside those
                     // ranges sends nothing.
                     if (null != AppConstants.netCtrlModel && AppConstants.netCtrlModel.startsWith("GS63E-ROVE")) {
                        switch (position) {
                            case 0:
                                setSensitivity("OFF", position);
                                break;
                            case 1:
                                setSensitivity("10% Low Impact", position);
                                break;
                            case 2:
                                setSensitivity("20%", position);
                                break;
                            case 3:
                                setSensitivity("30%", position);
                                break;
                            case 4:
                                setSensitivity("40%", position);
                                break;
                            case 5:
                                setSensitivity("50% Med Impact", position);
                                break;
                            case 6:
                                setSensitivity("60%", position);
                                break;
                            case 7:
                                setSensitivity("70%", position);
                                break;
                            case 8:
                                setSensitivity("80%", position);
                                break;
                            case 9:
                                setSensitivity("90% High Impact", position);
                                break;
                        }
                     } else {
                        switch (position) {
                            case 0:
                                setSensitivity("HIGH", position);
                                break;
                            case 1:
                                setSensitivity("MIDDLE", position);
                                break;
                            case 2:
                                setSensitivity("LOW", position);
                                break;
                            case 3:
                                setSensitivity("OFF", position);
                                break;
                        }
                    }
                    break;
                case "videoactivtiy":
                    switch (position) {
                        case 0:
                            // Unlike the other settings, encodeType is written here before the
                            // request, and setEncodingFormat never writes it. A failed request
                            // still leaves the new index stored.
                            AppConstants.CamSettings.encodeType = position;
                            setEncodingFormat("H264");
                            break;
                        case 1:
                            AppConstants.CamSettings.encodeType = position;
                            setEncodingFormat("H265");
                            break;
                    }
                    break;
                case "sleepactivity":
                    // Positions 0–3 map to OFF, 1MIN, 3MIN and 5MIN; this must match the order of
                    // hi_cam_settings_sleep.
                    switch (position) {
                        case 0:
                            setSleepTime("OFF", position);
                            break;
                        case 1:
                            setSleepTime("1MIN", position);
                            break;
                        case 2:
                            setSleepTime("3MIN", position);
                            break;
                        case 3:
                            setSleepTime("5MIN", position);
                            break;
                    }
                    break;
                case "monitoractivity":
                    // The same four values as sensitivity, sent under a different key by
                    // setParkingMode.
                    switch (position) {
                        case 0:
                            setParkingMode("HIGH", position);
                            break;
                        case 1:
                            setParkingMode("MIDDLE", position);
                            break;
                        case 2:
                            setParkingMode("LOW", position);
                            break;
                        case 3:
                            setParkingMode("OFF", position);
                            break;
                    }
                    break;
                case "reductionactivity":
                    // Both branches send under LAPSE_INTERVAL. ROVE models send a frame rate (1, 2
                    // or 4 fps) and others an interval (1/2S, 1/5S or 1S), with OFF at position 0
                    // in both.
                    if (null != AppConstants.netCtrlModel && AppConstants.netCtrlModel.startsWith("GS63E-ROVE")) {
                        switch (position) {
                            case 0:
                                setLapseInterval("LAPSE_INTERVAL", "OFF", position);
                                break;
                            case 1:
                                setLapseInterval("LAPSE_INTERVAL", "1fps", position);
                                break;
                            case 2:
                                setLapseInterval("LAPSE_INTERVAL", "2fps", position);
                                break;
                            case 3:
                                setLapseInterval("LAPSE_INTERVAL", "4fps", position);
                                break;
                        }
                    } else {
                        switch (position) {
                            case 0:
                                setLapseInterval("LAPSE_INTERVAL", "OFF", position);
                                break;
                            case 1:
                                setLapseInterval("LAPSE_INTERVAL", "1/2S", position);
                                break;
                            case 2:
                                setLapseInterval("LAPSE_INTERVAL", "1/5S", position);
                                break;
                            case 3:
                                setLapseInterval("LAPSE_INTERVAL", "1S", position);
                                break;
                        }
                    }
                    break;
                case "durationactivity":
                    // ROVE models get seven split times including 2, 10 and 20 minutes; other
                    // models get four, and their position 2 means 3MIN rather than 2MIN.
                    if (null != AppConstants.netCtrlModel && AppConstants.netCtrlModel.startsWith("GS63E-ROVE")) {
                        switch (position) {
                            case 0:
                                setSplitTime("OFF", position);
                                break;
                            case 1:
                                setSplitTime("1MIN", position);
                                break;
                            case 2:
                                setSplitTime("2MIN", position);
                                break;
                            case 3:
                                setSplitTime("3MIN", position);
                                break;
                            case 4:
                                setSplitTime("5MIN", position);
                                break;
                            case 5:
                                setSplitTime("10MIN", position);
                                break;
                            case 6:
                                setSplitTime("20MIN", position);
                                break;
                        }
                    } else {
                        switch (position) {
                            case 0:
                                setSplitTime("OFF", position);
                                break;
                            case 1:
                                setSplitTime("1MIN", position);
                                break;
                            case 2:
                                setSplitTime("3MIN", position);
                                break;
                            case 3:
                                setSplitTime("5MIN", position);
                                break;
                        }
                    }

                    break;
            }

        });
    }

    /**
     * Sends the label at position as MEDIAMODE in the NORM_REC section. A reply is a success only
     * if its text contains "Success"; only then is resolutionIndex updated. Any other reply or an
     * error shows the error toast.
     */
    private void setResolution(int position) {
        String value = optionList.get(position);
        settingsApi.setSectionValue("NORM_REC", "MEDIAMODE", value, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                if (result.contains("Success")) {
                    ToastUtil.showToast(getResources().getString(R.string.note_settings_done));
                    AppConstants.CamSettings.resolutionIndex = position;
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.dash_setting_error));
                }
            }

            @Override
            protected void onError(Throwable throwable) {
                ToastUtil.showToast(getResources().getString(R.string.dash_setting_error));
            }
        });
    }

    /**
     * Same request as setResolution(int), but with the caller's value instead of the label, for
     * rows whose label is not the device value.
     */
    private void setResolution(String value, int position) {

        settingsApi.setSectionValue("NORM_REC", "MEDIAMODE", value, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                if (result.contains("Success")) {
                    ToastUtil.showToast(getResources().getString(R.string.note_settings_done));
                    AppConstants.CamSettings.resolutionIndex = position;
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.dash_setting_error));
                }
            }

            @Override
            protected void onError(Throwable throwable) {
                ToastUtil.showToast(getResources().getString(R.string.dash_setting_error));
            }
        });
    }

    /**
     * Sent with setValue under GSR_SENSITIVITY, with no section name. sensitivityIndex changes
     * only on a "Success" reply.
     */
    private void setSensitivity(String value, int position) {
        settingsApi.setValue("GSR_SENSITIVITY", value, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                if (result.contains("Success")) {
                    ToastUtil.showToast(getResources().getString(R.string.note_settings_done));
                    AppConstants.CamSettings.sensitivityIndex = position;
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.dash_setting_error));
                }
            }

            @Override
            protected void onError(Throwable throwable) {
                ToastUtil.showToast(getResources().getString(R.string.dash_setting_error));
            }
        });
    }

    /**
     * Sends the sleep time under SCREEN_DORMANT and stores sleepIndex only on a "Success" reply.
     */
    private void setSleepTime(String time, int position) {
        settingsApi.setValue("SCREEN_DORMANT", time, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                if (result.contains("Success")) {
                    ToastUtil.showToast(getResources().getString(R.string.note_settings_done));
                    AppConstants.CamSettings.sleepIndex = position;
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.dash_setting_error));
                }
            }

            @Override
            protected void onError(Throwable throwable) {
                ToastUtil.showToast(getResources().getString(R.string.dash_setting_error));
            }
        });
    }

    /**
     * Sends H264 or H265 as ENC_PAYLOAD_TYPE in the NORM_REC section. Only the toast depends on
     * the reply, because the caller has already set encodeType.
     */
    private void setEncodingFormat(String format) {
        settingsApi.setSectionValue("NORM_REC", "ENC_PAYLOAD_TYPE", format, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                if (result.contains("Success")) {
                    ToastUtil.showToast(getResources().getString(R.string.note_settings_done));
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.dash_setting_error));
                }
            }

            @Override
            protected void onError(Throwable throwable) {
                ToastUtil.showToast(getResources().getString(R.string.dash_setting_error));
            }
        });
    }

    /**
     * Sends HIGH, MIDDLE, LOW or OFF under GSR_PARKING and stores monitorIndex only on a "Success"
     * reply.
     */
    private void setParkingMode(String method, int position) {
        settingsApi.setValue("GSR_PARKING", method, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                if (result.contains("Success")) {
                    ToastUtil.showToast(getResources().getString(R.string.note_settings_done));
                    AppConstants.CamSettings.monitorIndex = position;
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.dash_setting_error));
                }
            }

            @Override
            protected void onError(Throwable throwable) {
                ToastUtil.showToast(getResources().getString(R.string.dash_setting_error));
            }
        });
    }

    private void setLapseInterval(String key, String value, int position) {
        // The key is passed in, but both callers pass "LAPSE_INTERVAL"; success updates reductionIndex.
        settingsApi.setValue(key, value, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                if (result.contains("Success")) {
                    ToastUtil.showToast(getResources().getString(R.string.note_settings_done));
                    AppConstants.CamSettings.reductionIndex = position;
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.dash_setting_error));
                }
            }

            @Override
            protected void onError(Throwable throwable) {
                ToastUtil.showToast(getResources().getString(R.string.dash_setting_error));
            }
        });
    }

    /**
     * Sends the split time under REC_SPLIT_TIME; durationIndex follows only a "Success" reply.
     */
    private void setSplitTime(String time, int position) {
        settingsApi.setValue("REC_SPLIT_TIME", time, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                if (result.contains("Success")) {
                    ToastUtil.showToast(getResources().getString(R.string.note_settings_done));
                    AppConstants.CamSettings.durationIndex = position;
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.dash_setting_error));
                }
            }

            @Override
            protected void onError(Throwable throwable) {
                ToastUtil.showToast(getResources().getString(R.string.dash_setting_error));
            }
        });
    }

    /**
     * Light status-bar text on the dark theme and dark text otherwise, over the toolbar color.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar = ImmersionBar.with(this);
        if (AppConstants.isDarkTheme)
            immersionBar.statusBarDarkFont(false);
        else
            immersionBar.statusBarDarkFont(true);
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }


    /**
     * The back key returns the current label and finishes instead of the default back handling;
     * every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For ROVE sensitivity, the returned label is read from hi_sensitivity_list_rove_l at
            // the same index, so that array must line up row for row with
            // hi_sensitivity_list_rove.
            if (requestCode == 25 && AppConstants.netCtrlModel.contains("GS63E-ROVE")) {
                // optionList is replaced just before finishing, so the shown list is not affected.
                optionList = Arrays.asList(getResources().getStringArray(R.array.hi_sensitivity_list_rove_l));
                returnResult(optionList.get(selectedIndex), requestCode);
            } else {
                returnResult(optionList.get(selectedIndex), requestCode);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Reached only after the back key has already finished the activity.
        return false;
    }

    /**
     * Puts the label under "value" and uses the per-setting code (24–30, or 0) as the result code
     * rather than RESULT_OK, then closes the screen.
     */
    private void returnResult(String result, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("value", result);
        setResult(requestCode, intent);
        finish();
    }
}
