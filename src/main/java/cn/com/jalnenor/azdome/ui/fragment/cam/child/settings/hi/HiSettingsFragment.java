/*
 * Camera settings screen that shows current values from the shared CamSettings state, hides rows
 * according to the model name, and sends changes to the camera through CamClient. initView fills
 * the labels and switches from CamSettings indexes and flags. It also starts a background
 * HandlerThread, which only the reset action uses and which onDestroyView quits. Tapping a list
 * row opens HiSettinglistActivity with a request code from 24 to 30, and onActivityResult writes
 * the returned label into the matching TextView. Switch toggles update a CamSettings flag and send
 * the matching command, while format and reset first go through a confirmation dialog.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.AppConstants.CamSettings;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.util.CamUtils;
import cn.com.jalnenor.azdome.util.CgiClient;
import cn.com.jalnenor.azdome.util.ResponseParser;
import cn.com.jalnenor.azdome.presenter.main.VideoMainPresenter;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.activity.MainActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewHiSGActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.HiSSIDActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.HiSettinglistActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.jalnenor.azdome.ui.activity.personal.PersonalAboutActivity;
import cn.com.library.base.fragment.BaseCompatFragment;
import cn.com.library.util.ConfigStore;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ToastUtil;
import cn.com.library.widgets.LoadingDialog;

import com.gyf.barlibrary.ImmersionBar;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HiSettingsFragment extends BaseCompatFragment implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.mLdc)
    RelativeLayout mLdc;
    @BindView(R.id.hi_ldc_set)
    SwitchCompat hi_ldc_set;
    @BindView(R.id.mOsd)
    RelativeLayout mOsd;
    @BindView(R.id.hi_osd_set)
    SwitchCompat hi_osd_set;
    @BindView(R.id.hi_record_set)
    SwitchCompat hi_record_set;
    @BindView(R.id.hi_dashcam_set)
    SwitchCompat hi_dashcam_set;
    @BindView(R.id.hi_ssid_get)
    TextView hi_ssid_get;
    @BindView(R.id.hi_pass_get)
    TextView hi_pass_get;
    @BindView(R.id.hi_resolution_get)
    TextView hi_resolution_get;
    @BindView(R.id.hi_sens_get)
    TextView hi_sens_get;
    @BindView(R.id.hi_video_get)
    TextView hi_video_get;
    @BindView(R.id.hi_sleep_get)
    TextView hi_sleep_get;
    @BindView(R.id.hi_monitor_get)
    TextView hi_monitor_get;
    @BindView(R.id.hi_reduction_get)
    TextView hi_reduction_get;
    @BindView(R.id.hi_duration_get)
    TextView hi_duration_get;
    @BindView(R.id.hi_monitor_set)
    RelativeLayout hi_monitor_set;
    @BindView(R.id.hi_reduction_set)
    RelativeLayout hi_reduction_set;
    @BindView(R.id.hi_duration_set)
    RelativeLayout hi_duration_set;
    @BindView(R.id.hi_ssid_set)
    RelativeLayout hi_ssid_set;
    @BindView(R.id.hi_password_set)
    RelativeLayout hi_password_set;
    @BindView(R.id.hi_resolution_set)
    RelativeLayout hi_resolution_set;
    @BindView(R.id.hi_video_set)
    RelativeLayout hi_video_set;
    @BindView(R.id.hi_sd_set)
    RelativeLayout hi_sd_set;
    @BindView(R.id.hi_format_set)
    RelativeLayout hi_format_set;
    @BindView(R.id.hi_time_set)
    RelativeLayout hi_time_set;
    @BindView(R.id.hi_sleep_set)
    RelativeLayout hi_sleep_set;
    @BindView(R.id.hi_sens_set)
    RelativeLayout hi_sens_set;
    @BindView(R.id.hi_reset_set)
    RelativeLayout hi_reset_set;
    @BindView(R.id.hi_about)
    RelativeLayout hi_about;

    /**
     * Carries every command this screen sends except the reset request, which goes through
     * CgiClient on cgiHandler.
     */
    private CamClient cgiClient = new CamClient();
    /**
     * Posts work to the HandlerThread created in initView; it stays null until initView runs, and
     * both the reset action and onDestroyView use it.
     */
    private Handler cgiHandler;
    /**
     * Only the Domestic key is read from it, to choose which screen opens after a reset.
     */
    private ConfigStore prefs;

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // A dedicated looper thread lets the reset request run off the UI thread.
        final HandlerThread cgiThread = new HandlerThread("Thread for Setting CGI");
        cgiThread.start();
        cgiHandler = new Handler(cgiThread.getLooper());
        prefs = new ConfigStore(getActivity(), true);
        // Listeners are attached before setChecked, so the setChecked calls below do reach
        // onCheckedChanged. They send nothing, because that method ignores changes that did not
        // come from a press.
        hi_ldc_set.setOnCheckedChangeListener(this);
        hi_osd_set.setOnCheckedChangeListener(this);
        hi_record_set.setOnCheckedChangeListener(this);
        hi_dashcam_set.setOnCheckedChangeListener(this);
        hi_ldc_set.setChecked(CamSettings.ldcEnabled);
        hi_osd_set.setChecked(CamSettings.osdEnabled);
        hi_record_set.setChecked(CamSettings.audioEnabled);
        hi_dashcam_set.setChecked(CamSettings.bootSoundEnabled);
        List<String> resolutionListS;
        // netCtrlModel is tested before deviceModel, so the ZX array wins when the first test
        // matches. When neither prefix matches, hi_resolution_get keeps the text it already has.
        if (AppConstants.netCtrlModel.startsWith("GS63S-ZX")) {
            resolutionListS = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_s_zx));
            // resolutionIndex is a position in the chosen array: index 1 shows the array's second
            // entry. An index past the end throws IndexOutOfBoundsException, and the same holds
            // for every index lookup below.
            hi_resolution_get.setText(resolutionListS.get(AppConstants.CamSettings.resolutionIndex));
        } else if (AppConstants.deviceModel.startsWith("GS63S")) {
            resolutionListS = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_s));
            hi_resolution_get.setText(resolutionListS.get(AppConstants.CamSettings.resolutionIndex));
        }
        List<String> sensitivityListS;
        List<String> reductionListRove;
        List<String> durationListRove;
        List<String> sensitivityListRoveL;
        // ROVE models use their own sensitivity, duration and reduction arrays, and every other
        // model uses the shared lists. The stored CamSettings indexes must fit the arrays of
        // whichever branch runs.
        if (AppConstants.netCtrlModel != null && AppConstants.netCtrlModel.startsWith("GS63E-ROVE")) {
            // The sensitivity label is hidden but still filled, so sensitivityIndex must still be
            // valid for the ROVE array.
            hi_sens_get.setVisibility(View.GONE);
            sensitivityListRoveL = Arrays.asList(getResources().getStringArray(R.array.hi_sensitivity_list_rove_l));
            hi_sens_get.setText(sensitivityListRoveL.get(CamSettings.sensitivityIndex));
            durationListRove = Arrays.asList(getResources().getStringArray(R.array.hi_duration_list_rove));
            hi_duration_get.setText(durationListRove.get(CamSettings.durationIndex));
            reductionListRove = Arrays.asList(getResources().getStringArray(R.array.hi_reduction_list_rove));
            hi_reduction_get.setText(reductionListRove.get(AppConstants.CamSettings.reductionIndex));

        } else {
            sensitivityListS = Arrays.asList(getResources().getStringArray(R.array.hi_sensitivity_list));
            hi_sens_get.setText(sensitivityListS.get(CamSettings.sensitivityIndex));
            List<String> durationListEn = Arrays.asList(getResources().getStringArray(R.array.hi_duration_list_en));
            hi_duration_get.setText(durationListEn.get(CamSettings.durationIndex));
            List<String> reductionListT = Arrays.asList(getResources().getStringArray(R.array.hi_reduction_list_t));
            hi_reduction_get.setText(reductionListT.get(CamSettings.reductionIndex));
        }
        // These labels are filled the same way for every model: sleep, Wi-Fi name and password
        // from VideoMainPresenter.wifiInfo, and video format from encodeType.
        List<String> sleepList = Arrays.asList(getResources().getStringArray(R.array.hi_cam_settings_sleep));
        hi_sleep_get.setText(sleepList.get(CamSettings.sleepIndex));
        hi_ssid_get.setText(VideoMainPresenter.wifiInfo.getWifissid());
        hi_pass_get.setText(VideoMainPresenter.wifiInfo.getWifiPassword());
        List<String> formatList = Arrays.asList(getResources().getStringArray(R.array.cam_settings_format));
        hi_video_get.setText(formatList.get(CamSettings.encodeType));
        // The monitor label is looked up in the sensitivity array, so monitorIndex is read against
        // hi_sensitivity_list.
        List<String> monitorList = Arrays.asList(getResources().getStringArray(R.array.hi_sensitivity_list));
        hi_monitor_get.setText(monitorList.get(CamSettings.monitorIndex));
        // The time row is hidden for every model before the model-specific rules run.
        hi_time_set.setVisibility(View.GONE);
        // The model rules below only hide rows and never show one again, so a row hidden by any
        // one rule stays hidden.
        if (AppConstants.netCtrlModel.startsWith("GS63S-KAPKAM") || AppConstants.netCtrlModel.startsWith("GS63S-UNIDEN")) {
            mLdc.setVisibility(View.GONE);
        }
        // A KPT deviceModel takes precedence: the ZX and GS63S rules for the monitor and reduction
        // rows run only for other devices.
        if (AppConstants.deviceModel.startsWith("KPT")) {
            mLdc.setVisibility(View.GONE);
            mOsd.setVisibility(View.GONE);
        } else {
            if (AppConstants.netCtrlModel.startsWith("GS63S-ZX")) {
                hi_monitor_set.setVisibility(View.GONE);
            } else if (AppConstants.deviceModel.startsWith("GS63S")) {
                hi_monitor_set.setVisibility(View.GONE);
                hi_reduction_set.setVisibility(View.GONE);
            }
        }
        // Sets fixedResolution when the camera reports 1080P30. It is never set back to false here,
        // and errors leave the flag as it was.
        cgiClient.queryValue("NORM_REC", "MEDIAMODE", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                Map<String, String> map = new TreeMap<>();
                ResponseParser.parse(result, map);
                if ("1080P30".equals(map.get("capability"))) {
                    AppConstants.fixedResolution = true;
                }
            }

            @Override
            protected void onError(Throwable e) {
            }
        });
    }

    /**
     * One handler serves every tappable row. The number passed to openSettingList is the request
     * code onActivityResult uses to pick the label to update, so the two switches must stay in
     * step.
     */
    @OnClick({R.id.hi_ssid_set, R.id.hi_password_set, R.id.hi_resolution_set, R.id.hi_video_set, R.id.hi_reduction_set, R.id.hi_duration_set, R.id.hi_time_set, R.id.hi_sleep_set, R.id.hi_sens_set, R.id.hi_monitor_set, R.id.hi_format_set, R.id.hi_sd_set, R.id.hi_reset_set, R.id.hi_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hi_ssid_set:
                openSsidSettings("ssidactivity");
                break;
            case R.id.hi_password_set:
                openSsidSettings("passwordactivity");
                break;
            case R.id.hi_resolution_set:
                // Codes run from 24 to 30 in this order: resolution, sensitivity, video, sleep,
                // monitor, reduction, duration.
                openSettingList("resolution", 24);
                break;
            case R.id.hi_sens_set:
                openSettingList("sensitivity", 25);
                break;
            case R.id.hi_video_set:
                openSettingList("videoactivtiy", 26);
                break;
            case R.id.hi_sleep_set:
                openSettingList("sleepactivity", 27);
                break;
            case R.id.hi_monitor_set:
                openSettingList("monitoractivity", 28);
                break;
            case R.id.hi_reduction_set:
                openSettingList("reductionactivity", 29);
                break;
            case R.id.hi_duration_set:
                openSettingList("durationactivity", 30);
                break;
            case R.id.hi_format_set:
                // sdStatus "0" only shows the not-inserted toast, "1" to "4" ask for confirmation,
                // and any other value does nothing.
                switch (AppConstants.sdStatus) {
                    case "0":
                        ToastUtil.showShortText(getResources().getString(R.string.not_inserted_sd));
                        break;
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                        showConfirmDialog(context.getResources().getString(R.string.hi_dash_setting_sd), "hi_format_set");
                        break;
                }
                break;
            case R.id.hi_sd_set:
                // Only status "1" opens the storage screen. "2" to "4" show the
                // dash_hi_setting_format toast instead, and other values do nothing.
                switch (AppConstants.sdStatus) {
                    case "0":
                        ToastUtil.showShortText(getResources().getString(R.string.not_inserted_sd));
                        break;
                    case "1":
                        Intent newHiSgIntent = new Intent(getActivity(), NewHiSGActivity.class);
                        // NEW_HI_SG carries the hi_setting_bean_storage_space string to
                        // NewHiSGActivity.
                        newHiSgIntent.putExtra("NEW_HI_SG", getResources().getString(R.string.hi_setting_bean_storage_space));
                        startActivity(newHiSgIntent);
                        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                        break;
                    case "2":
                    case "3":
                    case "4":
                        ToastUtil.showShortText(getResources().getString(R.string.dash_hi_setting_format));
                        break;
                }
                break;
            case R.id.hi_reset_set:
                showConfirmDialog(context.getResources().getString(R.string.preference_restore), "hi_reset_set");
                break;
            case R.id.hi_time_set:
                // Sends the phone's current date and time as given by CamUtils. The reply is only
                // logged and reported by toast.
                String date = CamUtils.getCurrentDate();
                String time = CamUtils.getCurrentTime();
                cgiClient.syncTime(date, time, new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        LogUtil.log("nq", result);
                        ToastUtil.showShort(R.string.dash_setting_toast);
                    }

                    @Override
                    protected void onError(Throwable e) {
                        LogUtil.log("nq", String.valueOf(e));
                        ToastUtil.showLong(R.string.dash_setting_error);
                    }
                });
                break;
            case R.id.hi_about:
                Bundle bundle = new Bundle();
                bundle.putBoolean("NovaAbout", true);
                launchActivityWithBundle(PersonalAboutActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is true only while the user presses the switch, so setChecked calls made in
        // code return here without sending anything.
        if (!buttonView.isPressed()) return;

        // Each case writes the CamSettings flag first and then sends the command, and the flag is
        // not changed back if the camera rejects it or the request fails. LDC is sent as ON or
        // OFF, while OSD, AUDIO and BOOTSOUND use 1 or 0.
        switch (buttonView.getId()) {
            case R.id.hi_ldc_set:
                if (isChecked) {
                    CamSettings.ldcEnabled = true;
                    sendCgiSetting("NORM_REC", "LDC", "ON");
                } else {
                    CamSettings.ldcEnabled = false;
                    sendCgiSetting("NORM_REC", "LDC", "OFF");
                }
                break;
            case R.id.hi_osd_set:
                if (isChecked) {
                    CamSettings.osdEnabled = true;
                    sendCgiSetting("NORM_REC", "OSD", "1");
                } else {
                    CamSettings.osdEnabled = false;
                    sendCgiSetting("NORM_REC", "OSD", "0");
                }
                break;
            case R.id.hi_record_set:
                if (isChecked) {
                    CamSettings.audioEnabled = true;
                    sendCgiKeyValue("AUDIO", "1");
                } else {
                    CamSettings.audioEnabled = false;
                    sendCgiKeyValue("AUDIO", "0");
                }
                break;
            case R.id.hi_dashcam_set:
                if (isChecked) {
                    CamSettings.bootSoundEnabled = true;
                    sendCgiKeyValue("BOOTSOUND", "1");
                } else {
                    CamSettings.bootSoundEnabled = false;
                    sendCgiKeyValue("BOOTSOUND", "0");
                }
                break;
        }
    }

    /**
     * Confirm dialog for formatting or resetting. action chooses what runs, and any other
     * key only shows the loading dialog.
     */
    private void showConfirmDialog(String msg, String action) {
        com.kongzue.dialog.v3.MessageDialog.show((AppCompatActivity) activity,
                getResources().getString(R.string.hi_dash_setting_caveat),
                msg,
                getResources().getString(R.string.cam_album_confirm),
                getResources().getString(R.string.cam_album_cancel))
                .setOnOkButtonClickListener((dialog, v) -> {
                    // The loading dialog opens before either action. For formatting, formatSdCard
                    // shows it again and closes it when the camera answers.
                    LoadingDialog.show(getActivity(), getResources().getString(R.string.cam_album_loading), false);
                    switch (action) {
                        case "hi_format_set":
                            formatSdCard();
                            break;
                        case "hi_reset_set":
                            // The reset request runs on the CGI thread, while the UI work below is
                            // queued or run at once without waiting for that request. The app
                            // therefore leaves this screen whether or not the reset succeeded.
                            cgiHandler.post(() -> CgiClient.sendRequest("/reset.cgi?", "192.168.0.1"));
                            activity.runOnUiThread(() -> {
                                LoadingDialog.dismiss();
                                activity.stopService(new Intent(getActivity(), WiFiMonitorService.class));
                                // Domestic 1 or 2 opens DomesticMainActivity; 3, the default 0 and
                                // any other value open MainActivity.
                                switch (prefs.getInt("Domestic", 0)) {
                                    case 1:
                                    case 2:
                                        launchActivity(DomesticMainActivity.class);
                                        break;
                                    case 3:
                                        launchActivity(MainActivity.class);
                                        break;
                                    default:
                                        launchActivity(MainActivity.class);
                                        break;
                                }
                                // finish removes this activity once the next screen has been
                                // launched.
                                activity.finish();
                            });
                            break;
                    }
                    return false;
                });
    }

    /**
     * typeName tells HiSettinglistActivity which list to show. Because the fragment itself calls
     * startActivityForResult, the result comes back to this fragment's onActivityResult.
     */
    private void openSettingList(String typeName, int requestCode) {
        Intent intent = new Intent(getContext(), HiSettinglistActivity.class);
        intent.putExtra("arg_key_hi_setting", typeName);
        startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);

    }

    /**
     * onActivityResult has no case for these screens, so the SSID and password labels set in
     * initView are not updated from here.
     */
    private void openSsidSettings(String typeName) {
        Intent intent = new Intent();
        intent.putExtra("arg_key_hi_setting", typeName);
        launchActivityWithIntent(HiSSIDActivity.class, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, so any other result code, such as RESULT_OK, is read. For
        // example, returning from the sleep list with a result gives code 27, and the value extra
        // replaces the text of hi_sleep_get.
        if (resultCode != 0) {
            String result = data.getStringExtra("value");
            switch (requestCode) {
                case 24:
                    hi_resolution_get.setText(result);
                    break;
                case 25:
                    hi_sens_get.setText(result);
                    break;
                case 26:
                    hi_video_get.setText(result);
                    break;
                case 27:
                    hi_sleep_get.setText(result);
                    break;
                case 28:
                    hi_monitor_get.setText(result);
                    break;
                case 29:
                    hi_reduction_get.setText(result);
                    break;
                case 30:
                    hi_duration_get.setText(result);
                    break;
            }
        }
    }

    /**
     * Success is judged only by the reply text containing Success. Any other reply shows the error
     * toast, as do request failures reported through onError.
     */
    private void sendCgiSetting(String tag, String key, String value) {
        cgiClient.setValue(tag, key, value, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                if (result.contains("Success")) {
                    ToastUtil.showShort(R.string.dash_setting_toast);
                } else {
                    ToastUtil.showShortText(getResources().getString(R.string.dash_setting_error));
                }
                LogUtil.log("nq", result);
            }

            @Override
            protected void onError(Throwable e) {
                LogUtil.log("nq", String.valueOf(e));
                ToastUtil.showLong(R.string.dash_setting_error);
            }
        });
    }

    /**
     * Handles the reply the same way as sendCgiSetting, but sends the key without a section tag
     * through setKeyValue.
     */
    private void sendCgiKeyValue(String key, String value) {
        cgiClient.setKeyValue(key, value, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                if (result.contains("Success")) {
                    ToastUtil.showShort(R.string.dash_setting_toast);
                } else {
                    ToastUtil.showShortText(getResources().getString(R.string.dash_setting_error));
                }
                LogUtil.log("nq", result);
            }

            @Override
            protected void onError(Throwable e) {
                LogUtil.log("nq", String.valueOf(e));
                ToastUtil.showLong(R.string.dash_setting_error);
            }
        });
    }

    /**
     * The loading dialog is dismissed on both the success path and the error path, so it does not
     * stay open once the camera answers.
     */
    private void formatSdCard() {
        LoadingDialog.show(getActivity(), getResources().getString(R.string.cam_album_loading), false);
        cgiClient.formatCard(new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                LoadingDialog.dismiss();
                ToastUtil.showShort(R.string.dash_setting_toast);
            }

            @Override
            protected void onError(Throwable e) {
                LoadingDialog.dismiss();
                LogUtil.log("nq", String.valueOf(e));
                ToastUtil.showLong(R.string.dash_setting_error);
            }
        });
    }

    /**
     * 默认着色状态栏
     */
    @Override
    protected void setupImmersionBar() {
        super.setupImmersionBar();
        // Dark status bar icons are drawn over the toolbar colour, and fitsSystemWindows keeps the
        // layout below the status bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    public int getLayoutId() {
        // Every @BindView id above must exist in this layout, since ButterKnife fails when a
        // required view is missing.
        return R.layout.fragment_hi_setting;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the CGI thread started in initView; work already due on it still runs.
        cgiHandler.getLooper().quitSafely();
    }
}
