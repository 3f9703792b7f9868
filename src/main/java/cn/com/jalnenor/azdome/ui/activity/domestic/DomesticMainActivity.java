/*
 * Runs the domestic home screen: it reads the current Wi-Fi connection into shared AppConstants
 * fields, switches between the connected and disconnected cards based on the SSID, and routes card
 * taps to the local album, the about screen, the app store or a connect attempt. A connect attempt
 * starts three independent request chains through one CamClient. Each chain either opens its own
 * live activity or sets its failure flag and calls onConnectFailed, which shows the Wi-Fi dialog
 * once every chain has failed. A WaitDialog shown at the start of the attempt is dismissed as
 * chains finish.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamRtspBean;
import cn.com.jalnenor.azdome.service.MessageService;
import cn.com.jalnenor.azdome.ui.activity.personal.PersonalAboutActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.jalnenor.azdome.util.CamResponseParser;
import cn.com.jalnenor.azdome.util.FileUriUtils;
import cn.com.jalnenor.azdome.util.ResponseParser;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ToastUtil;

import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.v3.WaitDialog;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Home screen for the domestic models. Tapping the device card or the Wi-Fi card starts three
 * camera-protocol probes in parallel. Each probe's success path opens its own live screen and sets
 * AppConstants.connectMode to 1, 2 or 3. The Wi-Fi dialog waits for all three failure flags.
 */
public class DomesticMainActivity extends BaseCompatActivity {

    @BindView(R.id.cv_domestic_wifi)
    CardView mOnLine;
    @BindView(R.id.cv_domestic_disconnect)
    ConstraintLayout unConnection;
    @BindView(R.id.cv_domestic_connect)
    ConstraintLayout onConnection;
    @BindView(R.id.cv_domestic_device_pic)
    CardView cv_connect;
    @BindView(R.id.cv_domestic_update)
    CardView mUpdate;
    @BindView(R.id.cv_domestic_about)
    CardView mAbout;
    @BindView(R.id.cv_domestic_local_album)
    CardView mLocalVideo;
    @BindView(R.id.tv_domestic_device)
    TextView mDashCamWiFi;
    @BindView(R.id.iv_domestic_device)
    ImageView ivDevice;

    private final String TAG = "DomesticMainActivity";
    /**
     * A single client shared by every request chain below, so the three probes issue their calls
     * through it at the same time.
     */
    private CamClient api = new CamClient();
    /**
     * Each connect tap clears the three failure flags, and each protocol's success path clears its
     * own. onConnectFailed needs all three set, plus connectPending.
     */
    private boolean liveFailed = false;
    private boolean deviceFailed = false;
    private boolean cameraFailed = false;
    /**
     * Starts true and is set true again on each connect tap. A successful Hi or Nova chain clears
     * it, and so does onConnectFailed after showing the dialog, so later failure callbacks of the
     * same attempt show nothing.
     */
    private boolean connectPending = true;
    /**
     * Holds the most recent dialog so onResume and onStop can close it; showConnectWifiDialog
     * replaces it with a new instance on each call.
     */
    private ConfirmDialog wifiDialog;

    /**
     * Used only by getDeviceImage, when a supported SSID is shown.
     */
    private CamResponseParser deviceHelper = new CamResponseParser();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_domestic_main;
    }

    @Override
    protected void init2(Bundle savedInstanceState) {
        // Registering lets rxBusEvent receive bus events; onDestroy undoes it.
        RxBus.getInstance().register(this);
        // Mode 1 also offers the Wi-Fi dialog when there is no Wi-Fi address.
        refreshWifiState(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mode 2 refreshes the cards and AppConstants without offering the dialog, for example
        // after returning from the system Wi-Fi picker; any open dialog is then closed below.
        refreshWifiState(2);
        if(wifiDialog != null && wifiDialog.isShowing()){
            wifiDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the dialog when the screen stops being visible, so it is not left attached to a
        // stopped activity.
        if(wifiDialog != null && wifiDialog.isShowing()){
            wifiDialog.dismiss();
        }
    }

    @OnClick({R.id.cv_domestic_wifi,
            R.id.cv_domestic_update,
            R.id.cv_domestic_local_album,
            R.id.cv_domestic_about,
            R.id.cv_domestic_device_pic
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv_domestic_update:
                openAppStore();
                break;
            case R.id.cv_domestic_local_album:
                openActivity(LocalVideoActivity.class);
                break;
            case R.id.cv_domestic_about:
                Bundle bundle = new Bundle();
                bundle.putBoolean("NovaAbout", false);
                openActivityWithBundle(PersonalAboutActivity.class, bundle);
                break;
            // The device picture and the Wi-Fi card both start the same connect attempt.
            case R.id.cv_domestic_device_pic:
            case R.id.cv_domestic_wifi:
                connectDevice();
                break;
            default:
                break;
        }
    }

    private void connectDevice() {
        // Reset for each attempt so that flags left from an earlier attempt cannot complete the
        // all-failed check early.
        connectPending = true;
        liveFailed = deviceFailed = cameraFailed = false;
        // Re-reads the Wi-Fi state, without the dialog, when the last reading had no address.
        if (AppConstants.deviceIp.equals("0.0.0.0")) {
            refreshWifiState(2);
        }
        // Shown before any request is sent; the success, error and toast branches below dismiss
        // it.
        WaitDialog.show(this, getResources().getString(R.string.main_connecting));
        // Without Wi-Fi no request is sent, and the dialog is offered straight away.
        if (FileUriUtils.isWifiConnected(getApplicationContext())) {
            if (AppConstants.deviceIp == null) {
                refreshWifiState(1);
            }
            // try all three camera protocols at once
            fetchDeviceInfo();
            fetchRtspLink();
            configureCamera();

        } else {
            showConnectWifiDialog();
        }
    }

    private void fetchDeviceInfo() {

        //initial lists
        initChannelLists();
        api.getDeviceInfo(new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                // The reply is parsed into key/value pairs. Absent keys give null, so softVersion
                // and deviceModel can end up null.
                Map<String, String> responseParams = new TreeMap<>();
                ResponseParser.parseToMap(response, responseParams);
                AppConstants.CamSettings.softVersion = responseParams.get("softversion");
                AppConstants.deviceModel = responseParams.get("model");
                // netCtrlModel falls back to model when the device reports no netctrlmodel key.
                if (responseParams.get("netctrlmodel") == null) {
                    AppConstants.netCtrlModel = responseParams.get("model");
                } else {
                    AppConstants.netCtrlModel = responseParams.get("netctrlmodel");
                }
                LogUtil.debug("dbg 版本model",AppConstants.deviceModel);
                LogUtil.debug("dbg 版本model WIFI名称",AppConstants.wifiName);
                LogUtil.debug("dbg 版本netctrlmodel",AppConstants.netCtrlModel);
                // Device info is only the first step; this chain connects only after registration
                // succeeds.
                registerCamera();
            }
            @Override
            protected void onError(Throwable throwable) {
                LogUtil.error(TAG, String.valueOf(throwable));
                deviceFailed = true;
                onConnectFailed();
            }
        });
    }

    /**
     * Seeds the shared setting lists with twelve placeholder keys and twelve "0" values, and each
     * attempt replaces both lists. Arrays.asList gives fixed-size lists, so their elements can be
     * replaced but none can be added or removed.
     */
    private void initChannelLists() {
        String fakeList[] = {"s00", "s00", "s00", "s00", "s00", "s00", "s00", "s00", "s00", "s00", "s00", "s00"};
        String fakeStatus[] = {"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        AppConstants.settingKeys = Arrays.asList(fakeList);
        AppConstants.settingValues = Arrays.asList(fakeStatus);
    }

    private void registerCamera() {
        // Registers the phone's own Wi-Fi address (deviceIp) with the camera. The text of the
        // reply picks the branch.
        api.clientCommand("register", AppConstants.deviceIp, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                if (response.contains("Success")) {
                    api.getChannelInfo(new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String response) {
                            // The browse URL is baseUrl with the camchnl value from the reply
                            // appended directly, with no separator added.
                            AppConstants.BrowseConfig.browseUrl = AppConstants.BrowseConfig.baseUrl + CamResponseParser.parseValue(response, "camchnl");
                            // The live screen opens only after the work mode is set. A failure at
                            // this step shows a toast and does not set deviceFailed.
                            api.setWorkMode("NORM_REC", new ResultCallback<String>() {

                                @Override
                                protected void onSuccess(String response) {
                                    WaitDialog.dismiss();
                                    // With connectPending cleared, later failure callbacks from
                                    // the other chains cannot open the Wi-Fi dialog for this
                                    // attempt.
                                    connectPending = false;
                                    deviceFailed = false;
                                    MessageService.isRunning = false;
                                    // connectMode tells later screens which protocol connected: 1 here, 2
                                    // for Nova, 3 for MStar.
                                    AppConstants.connectMode = 1;
                                    Intent intent = new Intent();
                                    intent.putExtra("arg_key_file_browse_url", AppConstants.BrowseConfig.browseUrl);
                                    openActivityWithIntent(LiveHiActivity.class, intent);
                                }

                                @Override
                                protected void onError(Throwable throwable) {
                                    WaitDialog.dismiss();
                                    ToastUtil.showToast(getResources().getString(R.string.dash_cam_registered));
                                }
                            });
                        }

                        @Override
                        protected void onError(Throwable throwable) {
                            deviceFailed = true;
                            onConnectFailed();
                        }
                    });
                } else if (response.contains("6666")) {
                    WaitDialog.dismiss();
                    ToastUtil.showToastRes(R.string.main_usb_mode_now);
                } else if (response.contains("7777")) {
                    WaitDialog.dismiss();
                    ToastUtil.showToastRes(R.string.main_occupied);
                } else {
                    WaitDialog.dismiss();
                    ToastUtil.showToast(getResources().getString(R.string.dash_cam_registered));
                }
            }

            @Override
            protected void onError(Throwable throwable) {
                LogUtil.error(TAG, String.valueOf(throwable));
                deviceFailed = true;
                onConnectFailed();
            }
        });
    }

    private void fetchRtspLink() {
        // The second chain asks for the live-view link, then checks the card, then lists cameras
        // before it opens the live screen.
        api.novaRtspCommand(1, 2019, new ResultCallback<CamRtspBean>() {
            @Override
            protected void onSuccess(CamRtspBean parsed) {
                // Marks live view as available and stops MessageService before the rest of this
                // chain runs.
                AppConstants.liveReady = true;
                mContext.stopService(new Intent(mContext, MessageService.class));
                AppConstants.liveViewLink = parsed.getMovieLiveViewLink();
                checkTfCard();
            }

            @Override
            protected void onError(Throwable t) {
                liveFailed = true;
                onConnectFailed();
            }
        });
    }

    private void checkTfCard() {
        api.novaCommand(1, 3024, new ResultCallback<CamCmdBean>() {
            @Override
            protected void onSuccess(CamCmdBean parsed) {
                // Only the values 0 and 1 are accepted: 1 sets hasSdCard true, 0 sets it false,
                // and both go on to the camera list. Any other value ends the chain with the
                // live_no_tf toast.
                if (parsed.getValue() == 1 || parsed.getValue() == 0) {
                    AppConstants.hasSdCard = parsed.getValue() == 1;
                    fetchCameraList();
                } else {
                    WaitDialog.dismiss();
                    ToastUtil.showToastRes(R.string.live_no_tf);
                }
            }

            @Override
            protected void onError(Throwable t) {
                // Here, and in the error handler of fetchCameraList, liveFailed is set without
                // calling onConnectFailed, so the all-failed check runs only when another chain
                // reports a failure later.
                liveFailed = true;
                WaitDialog.dismiss();
            }
        });
    }

    private void fetchCameraList() {
        api.novaListCommand(1, 3001, 1, new ResultCallback<CamListCmdBean>() {
            @Override
            protected void onSuccess(CamListCmdBean parsed) {
                AppConstants.connectMode = 2;
                WaitDialog.dismiss();
                liveFailed = false;
                connectPending = false;
                Intent intent = new Intent();
                // Under the same extra key, the live screen receives the RTSP link stored by
                // fetchRtspLink rather than a browse URL.
                intent.putExtra("arg_key_file_browse_url", AppConstants.liveViewLink);
                openActivityWithIntent(LiveNovaActivity.class, intent);
            }

            @Override
            protected void onError(Throwable t) {
                liveFailed = true;
                WaitDialog.dismiss();
            }
        });
    }

    private void configureCamera() {
        // The third chain continues only on a reply containing OK. Any other reply counts as a
        // failure of this chain.
        api.mstarGet("get", "Camera.Preview.RTSP.av", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                if (response.contains("OK")) {
                    // Selects the front source before the live screen is opened.
                    api.mstarSet("setcamid", "Camera.Preview.Source.1.Camid", "front", new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String response) {
                            WaitDialog.dismiss();
                            cameraFailed = false;
                            AppConstants.connectMode = 3;
                            Intent intent = new Intent();
                            intent.putExtra("arg_key_file_browse_url", "rtsp://192.72.1.1/liveRTSP/v1");
                            openActivityWithIntent(LiveMStarActivity.class, intent);
                        }

                        @Override
                        protected void onError(Throwable throwable) {
                            cameraFailed = true;
                            onConnectFailed();
                        }
                    });
                } else {
                    cameraFailed = true;
                    onConnectFailed();
                }
            }

            @Override
            protected void onError(Throwable throwable) {
                cameraFailed = true;
                onConnectFailed();
            }
        });
    }

    // shows the Wi-Fi dialog once, after every protocol has failed
    private void onConnectFailed() {
        // Example: if the Hi and MStar chains have failed but the live chain has not reported yet,
        // nothing happens here. When the live chain fails too, the dialog shows.
        if (connectPending && liveFailed && cameraFailed && deviceFailed) {
            WaitDialog.dismiss();
            showConnectWifiDialog();
            // connectPending is always true at this point, so this sets it false, and later calls
            // for the same attempt do nothing.
            connectPending = !connectPending;
        }
    }

    private void openAppStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * 刷新WIFI状态
     * 刷新Dash cam连接性及关联信息
     *
     * @param mode 启动模式
     */
    private void refreshWifiState(int mode) {
        try {
            // Any exception, such as a null service or null connection info, is caught below and
            // only printed. Fields not yet reached then keep their earlier values.
            WifiInfo wifiInfo = ((WifiManager) DomesticMainActivity.this.getApplicationContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            String ipAddr = Formatter.formatIpAddress(ipAddress);
            // The gateway is the address with its last octet replaced by 1, so a.b.c.57 becomes
            // a.b.c.1. Formatter renders a missing address (0) as 0.0.0.0.
            AppConstants.gatewayIp = ipAddr.substring(0, ipAddr.lastIndexOf('.')) + ".1";
            AppConstants.deviceIp = ipAddr;
            String ssid = wifiInfo.getSSID();
            // Without a Wi-Fi address mode 1 also offers the Wi-Fi dialog; the cards follow the
            // SSID either way.
            if ("0.0.0.0".equals(ipAddr)) {
                if (mode == 1) {
                    showConnectWifiDialog();
                }
            }
            // The cards are updated in both modes.
            updateWifiName(ssid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateWifiName(String ssid) {
        // A null SSID leaves the cards and wifiName untouched.
        if (ssid == null) return;
        LogUtil.debug("dbg wifi",ssid);
        String wifi;
        // the SSID comes quoted; keep the part before the first separator
        if (ssid.contains("-")) {
            // For the quoted SSID "ABC-1234", the characters from index 1 up to the dash give ABC.
            // A dash takes priority over an underscore.
            wifi = ssid.substring(1, ssid.indexOf("-"));
            AppConstants.wifiName = wifi.trim();
        } else if (ssid.contains("_")) {
            wifi = ssid.substring(1, ssid.indexOf("_"));
            AppConstants.wifiName = wifi.trim();
        } else {
            // With neither separator, the raw SSID becomes wifiName with its quotes included.
            AppConstants.wifiName = ssid;
        }
        LogUtil.debug("dbg wifi->",AppConstants.wifiName);
        // A supported name switches to the connected card with a per-model image and sets
        // AppConstants.connected.
        if (CamResponseParser.isSupportedDevice(AppConstants.wifiName)) {
            ivDevice.setImageDrawable(getResources().getDrawable(deviceHelper.getDeviceImage(AppConstants.wifiName.trim())));
            mDashCamWiFi.setText(AppConstants.wifiName);
            AppConstants.connected = true;
            unConnection.setVisibility(View.GONE);
            onConnection.setVisibility(View.VISIBLE);
            // This only ever clears standardDevice, and only when the check is enabled and the raw
            // SSID contains modelA305.
            if (DashCamApplication.wifiCheckEnabled && ssid.contains(DashCamApplication.modelA305)) {
                AppConstants.standardDevice = false;
            }
        } else if (ssid.contains("VIETMAP")) {
            if (ssid.length() >= 11) {
                // Shows the characters of the raw SSID from index 1 up to index 12, which is the
                // marker's length plus five.
                mDashCamWiFi.setText(ssid.substring(1, "VIETMAP".length() + 5));
            } else {
                mDashCamWiFi.setText(R.string.main_connect);
            }
            ivDevice.setImageResource(R.mipmap.domestic_d_s04);
            unConnection.setVisibility(View.GONE);
            onConnection.setVisibility(View.VISIBLE);
        } else {
            // Any other network shows the disconnected card and clears connected.
            unConnection.setVisibility(View.VISIBLE);
            onConnection.setVisibility(View.GONE);
            AppConstants.connected = false;
        }
    }

    private void showConnectWifiDialog(){
        WaitDialog.dismiss();
        // A fresh dialog is built on each call, and the field keeps the latest one so onResume and
        // onStop can close it. One action dismisses the dialog; the other opens the system Wi-Fi
        // picker.
        wifiDialog = ConfirmDialog.newInstance(this);
        wifiDialog.showConfirm(wifiDialog,false,R.string.dialog_activity_title,R.string.connect_wifi,wifiDialog::dismiss,() -> startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK")));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @Override
    protected void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // Reads the stored Domestic setting, which defaults to 0. A value of 1 gives a red bar
        // with light text, 2 gives a gray bar with dark text, and any other value keeps only the
        // base style.
        int commandSet = DashCamApplication.configStore.getInt("Domestic", 0);
        switch (commandSet) {
            case 1:
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.domestic_main_red)
                        .init();
                break;
            case 2:
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.bg_gray)
                        .init();
                break;
            default:
                break;
        }
    }

    /**
     * Called through RxBus for events with code 10006 while the activity is registered. The action
     * string is ignored, and the Wi-Fi state is re-read in mode 1, which may show the dialog.
     */
    @RxSubscribe(code = 10006)
    public void rxBusEvent(String action) {
        refreshWifiState(1);
    }
}
