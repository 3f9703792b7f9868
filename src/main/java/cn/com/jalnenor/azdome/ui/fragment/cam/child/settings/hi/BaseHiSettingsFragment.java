/*
 * Runs the Hi camera settings screen. initView fills the labels and switches from the static
 * AppConstants.CamSettings values and VideoMainPresenter.wifiInfo, and starts a background
 * HandlerThread that later carries CGI work and the delayed dismissal. onCheckedChanged writes
 * each switch change back to AppConstants.CamSettings and then sends it to the camera through the
 * shared CamClient. onViewClicked opens HiSettinglistActivity with request codes 24 to 30, which
 * onActivityResult maps back to the same labels, opens an SSID screen chosen by the "Domestic"
 * preference, or confirms a format or reset first. onDestroyView stops the background looper.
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
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.presenter.main.VideoMainPresenter;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.activity.MainActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewHiSGActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.HiSSIDActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.HiSettinglistActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticHiSSIDActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.jalnenor.azdome.ui.activity.personal.HiPersonalAboutActivity;
import cn.com.jalnenor.azdome.util.CamUtils;
import cn.com.jalnenor.azdome.util.CgiClient;
import cn.com.library.base.fragment.BaseCompatFragment;
import cn.com.library.util.ConfigStore;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ToastUtil;
import cn.com.library.widgets.LoadingDialog;

import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.v3.TipDialog;
import com.orhanobut.logger.Logger;

import java.util.Arrays;

/**
 * Abstract base for the Hi camera settings screen. Switch toggles are sent to the camera one at a
 * time, list choices open HiSettinglistActivity, and the SD card actions depend on
 * AppConstants.sdStatus.
 */
public abstract class BaseHiSettingsFragment extends BaseCompatFragment implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.hi_resolution_get)
    TextView hi_resolution_get;
    @BindView(R.id.hi_video_get)
    TextView hi_video_get;
    @BindView(R.id.hi_ldc_set)
    SwitchCompat hi_ldc_set;
    @BindView(R.id.hi_record_set)
    SwitchCompat hi_record_set;
    @BindView(R.id.hi_osd_set)
    SwitchCompat hi_osd_set;
    @BindView(R.id.hi_sleep_get)
    TextView hi_sleep_get;
    @BindView(R.id.hi_sens_get)
    TextView hi_sens_get;
    @BindView(R.id.hi_ssid_get)
    TextView hi_ssid_get;
    @BindView(R.id.hi_time_set)
    RelativeLayout hi_time_set;
    @BindView(R.id.hi_dashcam_set)
    SwitchCompat hi_dashcam_set;
    @BindView(R.id.hi_monitor_set)
    RelativeLayout hi_monitor_set;
    @BindView(R.id.hi_monitor_get)
    TextView hi_monitor_get;
    @BindView(R.id.hi_reduction_set)
    RelativeLayout hi_reduction_set;
    @BindView(R.id.hi_reduction_get)
    TextView hi_reduction_get;
    @BindView(R.id.hi_duration_get)
    TextView hi_duration_get;
    @BindView(R.id.hi_ldc)
    RelativeLayout mLdc;
    @BindView(R.id.hi_osd_e)
    RelativeLayout mOsd;
    @BindView(R.id.hi_pass_get)
    TextView hi_pass_get;

    /**
     * Handler on the "Thread for Setting CGI" looper. It stays null until initView runs, so the
     * reset confirmation and onDestroyView both rely on initView having run first.
     */
    private Handler cgiHandler;
    /**
     * Read here only for the "Domestic" int, which picks between the domestic and the default
     * screens for SSID editing and for the return after a reset.
     */
    private ConfigStore prefs;

    /**
     * A dark theme turns the dark status-bar font off, so the text is light; otherwise the dark
     * font is used. The bar always takes the toolbar colour and fits system windows.
     */
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar = ImmersionBar.with(this);
        if (AppConstants.isDarkTheme) {
            immersionBar.statusBarDarkFont(false);
        } else {
            immersionBar.statusBarDarkFont(true);
        }
        immersionBar.fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }

    /**
     * One client shared by every camera call from this fragment: parameter and switch writes, time
     * sync and SD format.
     */
    private CamClient dashCamApi = new CamClient();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hi_setting;
    }

    /**
     * Builds the screen: shows the wait dialog, starts the CGI thread, then fills switches and
     * labels from static state. The listeners are attached before setChecked is called. So any
     * setChecked below that changes a switch's current state also runs onCheckedChanged, which
     * stores the same value and sends it to the camera again.
     */
    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        com.kongzue.dialog.v3.WaitDialog.show(((AppCompatActivity) this.activity), R.string.main_loading);
        HandlerThread handlerThreadCgi = new HandlerThread("Thread for Setting CGI");
        handlerThreadCgi.start();
        cgiHandler = new Handler(handlerThreadCgi.getLooper());
        prefs = new ConfigStore(activity, true);
        hi_ldc_set.setOnCheckedChangeListener(this);
        hi_osd_set.setOnCheckedChangeListener(this);
        hi_record_set.setOnCheckedChangeListener(this);
        hi_dashcam_set.setOnCheckedChangeListener(this);
        hi_ldc_set.setChecked(AppConstants.CamSettings.ldcEnabled);
        hi_osd_set.setChecked(AppConstants.CamSettings.osdEnabled);
        hi_record_set.setChecked(AppConstants.CamSettings.audioEnabled);
        hi_dashcam_set.setChecked(AppConstants.CamSettings.bootSoundEnabled);
        hi_ssid_get.setText(VideoMainPresenter.wifiInfo.getWifissid());
        hi_ssid_get.setText(VideoMainPresenter.wifiInfo.getWifissid());
        hi_pass_get.setText(VideoMainPresenter.wifiInfo.getWifiPassword());
        // Each label takes the entry at a stored index in a string array. Arrays.asList(...).get
        // throws ArrayIndexOutOfBoundsException when the index is out of range, and the catch ends
        // the whole block. For example, if resolutionIndex is too large, the resolution, sleep and
        // sensitivity labels keep their layout text, while the labels set before it still show
        // their values.
        try {
            hi_video_get.setText(Arrays.asList(getResources()
                    .getStringArray(R.array.cam_settings_format))
                    .get(AppConstants.CamSettings.encodeType));
            // Only models whose name contains "M06P-ZX" use the m06p monitor list. A null model
            // falls through to the default list.
            if (AppConstants.netCtrlModel != null && AppConstants.netCtrlModel.contains("M06P-ZX")) {
                hi_monitor_get.setText(Arrays.asList(getResources()
                        .getStringArray(R.array.hi_sensitivity_list_m06p))
                        .get(AppConstants.CamSettings.monitorIndex));
            } else {
                hi_monitor_get.setText(Arrays.asList(getResources()
                        .getStringArray(R.array.hi_sensitivity_list))
                        .get(AppConstants.CamSettings.monitorIndex));
            }
            hi_reduction_get.setText(Arrays.asList(getResources()
                    .getStringArray(R.array.hi_reduction_list_t))
                    .get(AppConstants.CamSettings.reductionIndex));
            hi_duration_get.setText(Arrays.asList(getResources()
                    .getStringArray(R.array.hi_duration_list))
                    .get(AppConstants.CamSettings.durationIndex));
            hi_resolution_get.setText(Arrays.asList(getResources()
                    .getStringArray(R.array.hi_resolution_list))
                    .get(AppConstants.CamSettings.resolutionIndex));
            hi_sleep_get.setText(Arrays.asList(getResources()
                    .getStringArray(R.array.hi_cam_settings_sleep))
                    .get(AppConstants.CamSettings.sleepIndex));
            // The sensitivity label reads hi_sensitivity_list for every model, unlike the monitor
            // label above.
            hi_sens_get.setText(Arrays.asList(getResources()
                    .getStringArray(R.array.hi_sensitivity_list))
                    .get(AppConstants.CamSettings.sensitivityIndex));
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger.d("%s, %s", "error: ", e.toString());
            e.printStackTrace();
        }
        // Hiding the time row means its click case below cannot be reached while the row stays
        // gone.
        hi_time_set.setVisibility(View.GONE);
        // Runs TipDialog::dismiss on the CGI thread after 2000 ms, whether or not the labels above
        // loaded.
        cgiHandler.postDelayed(TipDialog::dismiss, 2000L);
    }

    /**
     * Request codes tie each list screen to its label in onActivityResult: 24 resolution, 25
     * sensitivity, 26 video, 27 sleep, 28 monitor, 29 reduction, 30 duration. A new list row needs
     * a matching case in both places.
     */
    @OnClick({R.id.hi_ssid_set, R.id.hi_password_set,
            R.id.hi_resolution_set, R.id.hi_video_set,
            R.id.hi_reduction_set, R.id.hi_duration_set, R.id.hi_time_set,
            R.id.hi_sleep_set, R.id.hi_sens_set, R.id.hi_monitor_set,
            R.id.hi_format_set, R.id.hi_sd_set, R.id.hi_reset_set,
            R.id.hi_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hi_ssid_set: {
                startSsidActivity("ssidactivity");
                break;
            }
            case R.id.hi_password_set: {
                startSsidActivity("passwordactivity");
                break;
            }
            case R.id.hi_resolution_set: {
                startSettingList("resolution", 24);
                break;
            }
            case R.id.hi_video_set: {
                startSettingList("videoactivtiy", 26);
                break;
            }
            case R.id.hi_reduction_set: {
                startSettingList("reductionactivity", 29);
                break;
            }
            case R.id.hi_duration_set: {
                startSettingList("durationactivity", 30);
                break;
            }
            case R.id.hi_time_set: {
                // Sends the phone's current date and time to the camera. Success shows the
                // settings toast and failure shows the error toast; both are also logged.
                dashCamApi.syncTime(CamUtils.getCurrentDate(), CamUtils.getCurrentTime(), new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        LogUtil.log("nq", result);
                        ToastUtil.show(R.string.dash_setting_toast);
                    }

                    @Override
                    protected void onError(Throwable t) {
                        LogUtil.log("nq", String.valueOf(t));
                        ToastUtil.show(getResources().getString(R.string.dash_setting_error));
                    }
                });
                break;
            }
            case R.id.hi_sleep_set: {
                startSettingList("sleepactivity", 27);
                break;
            }
            case R.id.hi_sens_set: {
                startSettingList("sensitivity", 25);
                break;
            }
            case R.id.hi_monitor_set: {
                startSettingList("monitoractivity", 28);
                break;
            }
            case R.id.hi_format_set: {
                // "0" means no SD card is inserted
                switch (AppConstants.sdStatus) {
                    case "0": {
                        ToastUtil.show(getResources().getString(R.string.not_inserted_sd));
                        break;
                    }
                    // Status "1" to "4" all lead to the format confirmation. A value matched by no
                    // case does nothing, since there is no default branch.
                    case "1":
                    case "2":
                    case "3":
                    case "4": {
                        showConfirmDialog(context.getResources().getString(R.string.hi_dash_setting_sd), "hi_format_set");
                        break;
                    }
                }
                break;
            }
            case R.id.hi_sd_set: {
                // The storage row is narrower than the format row. Only status "1" opens the
                // storage-space screen, "2" to "4" show the format-needed toast, and any other
                // value does nothing.
                switch (AppConstants.sdStatus) {
                    case "0": {
                        ToastUtil.show(getResources().getString(R.string.not_inserted_sd));
                        break;
                    }
                    case "1": {
                        // The screen title passes as the "NEW_HI_SG" extra, and the slide
                        // transition matches the one used for the list screens.
                        Intent intent = new Intent(getActivity(), NewHiSGActivity.class);
                        intent.putExtra("NEW_HI_SG", getResources().getString(R.string.hi_setting_bean_storage_space));
                        startActivity(intent);
                        activity.overridePendingTransition(R
                                .anim.slide_in_from_right, R.anim
                                .slide_out_from_left);
                        break;
                    }
                    case "2":
                    case "3":
                    case "4": {
                        ToastUtil.show(getResources().getString(R.string.dash_hi_setting_format));
                        break;
                    }
                }

                break;
            }
            case R.id.hi_reset_set: {
                showConfirmDialog(context.getResources().getString(R.string.preference_restore), "hi_reset_set");
                break;
            }
            case R.id.hi_about: {
                startNewActivity(HiPersonalAboutActivity.class);
                break;
            }
        }
    }

    /**
     * Every case sets the static flag before the camera call. Other code that reads
     * AppConstants.CamSettings sees the new value even when the call then fails, because the error
     * callback only logs and toasts.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // LDC is sent as "ON"/"OFF" under the NORM_REC page, while the other switches send
            // "1"/"0".
            case R.id.hi_ldc_set: {
                if (isChecked) {
                    AppConstants.CamSettings.ldcEnabled = true;
                    sendSetting("NORM_REC", "LDC", "ON");
                } else {
                    AppConstants.CamSettings.ldcEnabled = false;
                    sendSetting("NORM_REC", "LDC", "OFF");
                }
                break;
            }
            case R.id.hi_osd_set: {
                // Models containing "M06P-ZX" take the TimeOSD key and others take OSD. Both use
                // the same flag and the same "1"/"0" values.
                if (AppConstants.netCtrlModel.contains("M06P-ZX")) {
                    if (isChecked) {
                        AppConstants.CamSettings.osdEnabled = true;
                        sendSetting("NORM_REC", "TimeOSD", "1");
                    } else {
                        AppConstants.CamSettings.osdEnabled = false;
                        sendSetting("NORM_REC", "TimeOSD", "0");
                    }
                } else {
                    if (isChecked) {
                        AppConstants.CamSettings.osdEnabled = true;
                        sendSetting("NORM_REC", "OSD", "1");
                    } else {
                        AppConstants.CamSettings.osdEnabled = false;
                        sendSetting("NORM_REC", "OSD", "0");
                    }
                }
                break;
            }
            // Audio and boot sound go through setSwitch, which takes only a key and a value and no
            // page.
            case R.id.hi_record_set: {
                if (isChecked) {
                    AppConstants.CamSettings.audioEnabled = true;
                    sendSwitchSetting("AUDIO", "1");
                } else {
                    AppConstants.CamSettings.audioEnabled = false;
                    sendSwitchSetting("AUDIO", "0");
                }
                break;
            }
            case R.id.hi_dashcam_set: {
                if (isChecked) {
                    AppConstants.CamSettings.bootSoundEnabled = true;
                    sendSwitchSetting("BOOTSOUND", "1");
                } else {
                    AppConstants.CamSettings.bootSoundEnabled = false;
                    sendSwitchSetting("BOOTSOUND", "0");
                }
                break;
            }
        }
    }


    /**
     * msg is the text shown in the dialog, and action picks what runs on confirm:
     * "hi_format_set" or "hi_reset_set". Any other value leaves the loading dialog open with
     * nothing to dismiss it.
     */
    private void showConfirmDialog(String msg, String action) {
        com.kongzue.dialog.v3.MessageDialog.show((AppCompatActivity) BaseHiSettingsFragment.this.activity, getResources().getString(R.string.album_note), msg,
                getResources().getString(R.string.cam_album_confirm), getResources().getString(R.string.cam_album_cancel))
                .setOnOkButtonClickListener((dialog, v) -> {
            // The loading dialog opens before the branch. The format path closes it in
            // formatSdCard's callbacks, and the reset path closes it at the start of the UI block.
            LoadingDialog.show(getActivity(), getResources().getString(R.string.cam_album_loading), false);
            switch (action) {
                case "hi_format_set": {
                    formatSdCard();
                    break;
                }
                case "hi_reset_set": {
                    // The reset CGI is queued on the background thread. The UI block is already on
                    // the main thread, so it runs at once and does not wait for the CGI call to
                    // finish.
                    cgiHandler.post(() -> CgiClient.sendCgi("/reset.cgi?", "192.168.0.1"));
                    activity.runOnUiThread(() -> {
                        LoadingDialog.dismiss();
                        // Stops the Wi-Fi monitor service and starts MainActivity. It then starts
                        // a second screen by the "Domestic" value: 1 or 2 gives
                        // DomesticMainActivity, and 3 or anything else gives MainActivity. Finally
                        // it finishes the current activity.
                        BaseHiSettingsFragment.this.activity.stopService(new Intent(getActivity(), WiFiMonitorService.class));
                        BaseHiSettingsFragment.this.startActivity(new Intent(getActivity(), MainActivity.class));
                        switch (prefs.getInt("Domestic", 0)) {
                            case 1:
                            case 2: {
                                startNewActivity(DomesticMainActivity.class);
                                break;
                            }
                            case 3: {
                                startNewActivity(MainActivity.class);

                                break;
                            }
                            default: {
                                startNewActivity(MainActivity.class);

                                break;
                            }
                        }
                        BaseHiSettingsFragment.this.activity.finish();
                    });
                    break;
                }
            }
            return false;
        });

    }

    /**
     * key tells HiSettinglistActivity which list to show. The choice returns through
     * onActivityResult under the same requestCode.
     */
    private void startSettingList(String key, int requestCode) {
        Intent intent = new Intent(getContext(), HiSettinglistActivity.class);
        intent.putExtra("arg_key_hi_setting", key);
        startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    /**
     * The intent carries only the setting key, and the target class goes to startNewActivity
     * separately. "Domestic" 1 or 2 opens DomesticHiSSIDActivity, and 3 or any other value,
     * including the default 0, opens HiSSIDActivity.
     */
    private void startSsidActivity(String key) {
        Intent intent = new Intent();
        intent.putExtra("arg_key_hi_setting", key);
        switch (prefs.getInt("Domestic", 0)) {
            case 1:
            case 2: {
                startNewActivity(DomesticHiSSIDActivity.class, intent);
                break;
            }
            case 3: {
                startNewActivity(HiSSIDActivity.class, intent);

                break;
            }
            default: {
                startNewActivity(HiSSIDActivity.class, intent);

                break;
            }
        }
    }

    /**
     * Any resultCode except 0 (RESULT_CANCELED), such as RESULT_OK (-1), is read as a choice, and
     * data must then carry a "value" string. For example, request 28 with value "High" sets the
     * monitor label to "High". Unknown request codes change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 0) {
            String value = data.getStringExtra("value");
            switch (requestCode) {
                case 24: {
                    hi_resolution_get.setText(value);
                    break;
                }
                case 25: {
                    hi_sens_get.setText(value);
                    break;
                }
                case 26: {
                    hi_video_get.setText(value);
                    break;
                }
                case 27: {
                    hi_sleep_get.setText(value);
                    break;
                }
                case 28: {
                    hi_monitor_get.setText(value);
                    break;
                }
                case 29: {
                    hi_reduction_get.setText(value);
                    break;
                }
                case 30: {
                    hi_duration_get.setText(value);
                    break;
                }
            }
        }
    }

    /**
     * Writes one camera parameter under a page. Success only logs the reply; failure logs it and
     * shows the error toast.
     */
    private void sendSetting(String page, String setting, String value) {
        dashCamApi.setParam(page, setting, value, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                LogUtil.log("nq", result);
            }

            @Override
            protected void onError(Throwable t) {
                LogUtil.log("nq", String.valueOf(t));
                ToastUtil.show(getResources().getString(R.string.dash_setting_error));
            }
        });
    }

    /**
     * Same reporting as sendSetting, for keys set through setSwitch.
     */
    private void sendSwitchSetting(String page, String value) {
        dashCamApi.setSwitch(page, value, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                LogUtil.log("nq", result);
            }

            @Override
            protected void onError(Throwable t) {
                LogUtil.log("nq", String.valueOf(t));
                ToastUtil.show(getResources().getString(R.string.dash_setting_error));
            }
        });
    }

    /**
     * Both callbacks close the loading dialog opened in showConfirmDialog, so it is closed once
     * the camera answers either way.
     */
    private void formatSdCard() {
        dashCamApi.formatSd(new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                LoadingDialog.dismiss();
                LogUtil.log("nq", String.valueOf(result));
                ToastUtil.show(R.string.dash_setting_toast);

            }

            @Override
            protected void onError(Throwable t) {
                LoadingDialog.dismiss();
                LogUtil.log("nq", String.valueOf(t));
                ToastUtil.show(getResources().getString(R.string.dash_setting_error));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the CGI thread started in initView; work already due on it still runs.
        cgiHandler.getLooper().quitSafely();
    }
}
