/*
 * Settings screen for a camera that replies in newline-separated key=value text. Each time the
 * screen resumes, it fetches the Camera.Menu.* values through CamClient and keeps the current
 * video resolution and exposure strings. Clicks on the four rows do one of three things: open a
 * list activity seeded with the current value, open the SSID screen, or run an SD card format
 * behind a confirmation dialog and a wait dialog.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.MstarSSIDActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.MstarSettinglistActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.library.base.fragment.BaseCompatFragment;
import cn.com.library.util.ToastUtil;

import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.v3.WaitDialog;

public class MstarSettingsFragment extends BaseCompatFragment {
    /**
     * One client shared by the menu load and the format request.
     */
    private CamClient camClient = new CamClient();
    /**
     * Raw value after the "Camera.Menu.VideoRes=" prefix in the last menu reply; it stays null
     * until a reply with that line arrives, and it is passed as-is to the list activity.
     */
    private String videoResolution;
    /**
     * Raw value after the "Camera.Menu.EV=" prefix; null until a reply carries that line.
     */
    private String exposure;
    private int resolutionIndex;
    private int exposureIndex;
    /**
     * Filled from resources in initView. loadCameraMenu reads resolutionOptions[0] and walks
     * exposureOptions, so it relies on initView having run before a menu reply is handled.
     */
    private String[] resolutionOptions;
    private String[] exposureOptions;
    private String ssid;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mstar_setting;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {

        resolutionOptions = getResources().getStringArray(R.array.mstar_reduction_list);

        exposureOptions = getResources().getStringArray(R.array.mstar_exposure_list);

        // The lookup goes through the application context, not the activity.
        WifiManager wifiMgr = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiMgr.getConnectionInfo();
        // The SSID comes back quoted, and every double quote is removed: "\"ABC\"" becomes ABC.
        ssid = info.getSSID().replace("\"", "");

    }

    @OnClick({R.id.mstar_resolution_set, R.id.mstar_exposure_set, R.id.mstar_ssid_set, R.id.mstar_format_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mstar_resolution_set:
                openSettingList("resolution", 31);
                break;
            case R.id.mstar_exposure_set:
                openSettingList("exposure", 32);
                break;
            case R.id.mstar_ssid_set:
                openActivity(MstarSSIDActivity.class);
                break;
            case R.id.mstar_format_set:
                formatSdCard();
                break;
        }
    }

    /**
     * Launches the option list for one setting. The same extra key carries the current value for
     * either setting, taken from the last menu load. Any setting other than the two known names
     * sends only the setting name.
     */
    private void openSettingList(String setting, int requestCode) {
        Intent intent = new Intent(getContext(), MstarSettinglistActivity.class);
        intent.putExtra("arg_key_mstar_setting", setting);
        if ("resolution".equals(setting)) {
            intent.putExtra("arg_key_mstar_setting_position", videoResolution);
        }
        if ("exposure".equals(setting)) {
            intent.putExtra("arg_key_mstar_setting_position", exposure);
        }

        startActivityForResult(intent, requestCode);
        // Called right after the launch so the slide animation applies to it.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        immersionBar = ImmersionBar.with(this);

        // Domestic builds get light status-bar text on the red colour, the others dark text on the
        // toolbar colour. fitsSystemWindows and init then apply whichever was chosen.
        if (AppConstants.isDomestic) {
            immersionBar.statusBarDarkFont(false).statusBarColor(R.color.domestic_main_red);
        } else {
            immersionBar.statusBarDarkFont(true).statusBarColor(R.color.ic_toolbar_);
        }

        immersionBar.fitsSystemWindows(true).init();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the kept values after a return from the list or SSID
        // screens.
        loadCameraMenu();
    }

    private void loadCameraMenu() {
        camClient.get("get", "Camera.Menu.*", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String data) {
                // Each line is checked for both keys, so one reply can set both values; a line
                // without either key is skipped.
                String[] split = data.split("\\n");
                for (String s : split) {
                    if (s.contains("Camera.Menu.VideoRes=")) {
                        // contains plus replace lets the prefix sit anywhere in the line and cuts
                        // every copy of it: the line Camera.Menu.VideoRes=A gives A.
                        videoResolution = s.replace("Camera.Menu.VideoRes=", "");
                        // resolutionIndex is 0 only on an exact match with the first option; any
                        // other value, including one that matches a later option, gives 1.
                        if (resolutionOptions[0].equals(videoResolution)) {
                            resolutionIndex = 0;
                        } else {
                            resolutionIndex = 1;
                        }
                    }
                    if (s.contains("Camera.Menu.EV=")) {
                        exposure = s.replace("Camera.Menu.EV=", "");
                    }
                }

                // The first matching option wins. If nothing matches, or no EV line came yet,
                // exposureIndex keeps its previous value.
                for (int i = 0; i < exposureOptions.length; i++) {
                    if (exposureOptions[i].equals(exposure)) {
                        exposureIndex = i;
                        break;
                    }
                }
            }

            @Override
            protected void onError(Throwable error) {
            }
        });
    }

    private void formatSdCard() {
        ConfirmDialog dialog = ConfirmDialog.create(activity);
        // One listener only closes the dialog; the lambda runs the format.
        dialog.init(dialog, false, 0, R.string.settings_f_tf_undone, 0, DismissDialogListener.create(dialog), () -> {
            WaitDialog.show((AppCompatActivity) activity, R.string.settings_in_settings);

            // The wait dialog stays up until one of the two callbacks dismisses it.
            camClient.set("set", "SD0", "format", new ResultCallback<String>() {
                @Override
                protected void onSuccess(String data) {
                    WaitDialog.dismiss();
                    ToastUtil.showText(getResources().getString(R.string.mstar_settings_restart_format_confirm));
                }

                @Override
                protected void onError(Throwable error) {
                    WaitDialog.dismiss();
                    ToastUtil.showErrorRes(R.string.mstar_settings_restart_format_fail);
                }
            });
            // Closes the confirm dialog once the request is issued; the result is reported by the
            // callbacks through the wait dialog and a toast.
            dialog.dismiss();
        });
    }
}
