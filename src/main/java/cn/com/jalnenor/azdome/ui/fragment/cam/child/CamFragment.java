/*
 * Drives the camera connect screen. When Wi-Fi is on, a tap on the status label starts three
 * request chains through one CamClient, each probing a different kind of camera. The register
 * chain ends in HiVideoActivity; the live-link chain goes through an SD-card check and a file-list
 * request to NovaVideoActivity; the preview chain selects the front source and opens
 * MstarVideoActivity. Each success records connectMode 1, 2 or 3 in AppConstants. Failures set
 * connectFailed, registerFailed and previewFailed, and onConnectFailed sends the user to Wi-Fi
 * settings only once all three are set. Addresses, links and flags are written to static
 * AppConstants fields.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.AppConstants.BrowseConfig;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.util.CamResponseParser;
import cn.com.jalnenor.azdome.util.FileUriUtils;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamRtspBean;
import cn.com.jalnenor.azdome.service.MessageService;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraLinkActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.HiVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.MstarVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.NovaVideoActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.jalnenor.azdome.ui.widgets.dialog.LoadingDialog;
import cn.com.library.base.fragment.BaseCompatFragment;
import cn.com.library.util.ToastUtil;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;

import com.gyf.barlibrary.ImmersionBar;
import com.orhanobut.logger.Logger;

import java.net.SocketTimeoutException;
import java.util.Arrays;

public class CamFragment extends BaseCompatFragment {
    private static final String TAG = "CamFragment";
    @BindView(R.id.isonline)
    TextView isOnline;
    @BindView(R.id.cam_link)
    TextView cam_link;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * One dialog is shared by all chains, and later successes call show again with a new message.
     */
    private LoadingDialog loadingDialog;

    /**
     * Failure flags, one per chain, all cleared at the start of each connect tap.
     */
    private boolean connectFailed = false;
    private boolean registerFailed = false;
    private boolean previewFailed = false;
    /**
     * Lets the Wi-Fi prompt fire at most once per tap; onConnectFailed clears it and the next tap
     * sets it again.
     */
    private boolean needWifiPrompt = true;
    /**
     * One client serves every request, so cancelling the dialog calls cancel on this same client.
     */
    private CamClient camClient = new CamClient();

    public static CamFragment newInstance() {
        Bundle args = new Bundle();
        CamFragment fragment = new CamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cam_;
    }

    @Override
    public void initData() {
        super.initData();
        // Paired with unregister in onDestroy. The dialog must exist before the first tap, because
        // the tap shows it.
        RxBus.getDefault().register(this);
        createLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View view, @Nullable Bundle saveInstance) {
        // The label follows the shared AppConstants.isConnecting flag when the view is built.
        if (AppConstants.isConnecting) {
            isOnline.setText(getResources().getString(R.string.main_connecting));
        } else{
            isOnline.setText(getResources().getString(R.string.main_connect));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reads the addresses each time the fragment starts, for example after coming back from
        // the Wi-Fi picker.
        updateIpAddress();
    }

    @OnClick({R.id.isonline, R.id.cam_link})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.isonline:
                // Each tap starts fresh: the prompt is re-armed and all three failure flags are
                // cleared.
                needWifiPrompt = true;
                connectFailed = registerFailed = previewFailed = false;

                if (AppConstants.deviceIp.equals("0.0.0.0")) {
                    updateIpAddress();
                }

                if (FileUriUtils.isWifiConnected(mActivity)) {
                    // The three calls below are made one after another; each reports only through
                    // its own callbacks and flags.
                    loadingDialog.show(getResources().getString(R.string.main_sweep_connecting));

                    // 注册摄像机
                    registerCamera();
                    // 获取直播地址
                    fetchRtspLink();
                    // 校验预览
                    verifyPreview();
                } else {

                    // Without Wi-Fi, a dialog with the mobile_off message is shown if mobile data
                    // is on; otherwise the system Wi-Fi picker opens.
                    if (com.blankj.utilcode.util.NetworkUtils.getMobileDataEnabled()) {
                        ConfirmDialog dialog = ConfirmDialog.getInstance(mContext);
                        String title = getResources().getString(R.string.dialog_activity_title);
                        String message = getResources().getString(R.string.mobile_off);
                        dialog.showDialog(dialog, false, title, message, dialog::dismiss);
                    } else {
                        startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                    }
                }
                break;
            case R.id.cam_link:
                startActivity(CameraLinkActivity.class);
                break;
            default:
                break;
        }

    }

    private void createLoadingDialog() {
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setStyle(2)
                .setCancelable(true)
                .build();
        // The dialog can be cancelled; cancelling calls camClient.cancel and then dismisses it.
        loadingDialog.setOnCancelListener(() -> {
            camClient.cancel();
            loadingDialog.dismiss();
        });
    }

    private void dismissLoading() {
        // Guarded so a chain that finishes after the dialog has closed does not dismiss it again.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**去配置wifi*/
    private void onConnectFailed() {
        // Prompts only when all three chains have failed and no prompt has appeared this tap. If
        // register and preview have failed but the live-link chain is still pending, the dialog
        // stays up.
        if (connectFailed) {
            if (registerFailed) {
                if (previewFailed) {
                    if (needWifiPrompt) {
                        dismissLoading();
                        ToastUtil.showLong(getResources().getString(R.string.dash_connect_error));
                        startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                        // This is reached only while the flag is true, so it sets it to false
                        // until the next tap.
                        needWifiPrompt = !needWifiPrompt;
                    }
                }
            }
        }
    }

    private void updateIpAddress() {
        // Reads the phone's Wi-Fi address; the gateway is that address with its last part replaced
        // by 1, so a.b.c.d gives a.b.c.1.
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ipAddress = Formatter.formatIpAddress(wifiInfo.getIpAddress());
        String ip = ipAddress.substring(0, ipAddress.lastIndexOf('.')) + ".1";
        AppConstants.gatewayIp = ip;
        AppConstants.deviceIp = ipAddress;

        Logger.d(ip);
        Logger.d(ipAddress);
    }

    private void registerCamera() {
        // The shared setting lists are reset before registering, and registration sends the
        // phone's own address.
        initCmdLists();
        camClient.register("register",AppConstants.deviceIp, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String data) {
                loadingDialog.show(getResources().getString(R.string.main_connecting));
                // A reply containing Success goes on to the channel query. Replies containing 6666
                // or 7777 show the USB-mode or occupied messages, and any other reply shows the
                // dash_cam_registered message.
                if (data.contains("Success")) {
                    camClient.getChannel(new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String data) {
                            // The browse URL is the base URL plus the value parsed from the
                            // camchnl field of the reply.
                            BrowseConfig.browseUrl = BrowseConfig.baseUrl + CamResponseParser.parseValue(data, "camchnl");

                            // Switches the camera to NORM_REC before the player opens.
                            camClient.setWorkMode("NORM_REC", new ResultCallback<String>() {
                                @Override
                                protected void onSuccess(String data) {
                                    dismissLoading();
                                    isOnline.setText(getResources().getString(R.string.main_connecting));
                                    registerFailed = false;

                                    // Marks MessageService as not running and records connect mode
                                    // 1, then opens HiVideoActivity with the browse URL.
                                    MessageService.isRunning = false;
                                    AppConstants.connectMode = 1;

                                    Intent intent = new Intent();
                                    intent.putExtra("arg_key_file_browse_url",
                                            BrowseConfig.browseUrl);

                                    startActivity(HiVideoActivity.class, intent);
                                }

                                @Override
                                protected void onError(Throwable e) {
                                    dismissLoading();
                                    // Failures at this step do not set registerFailed, so they
                                    // never lead to the Wi-Fi prompt.
                                    if (e instanceof SocketTimeoutException) {
                                        ToastUtil.showLong(getResources().getString(R.string.dash_hi_setting_response));
                                    } else{
                                        ToastUtil.showLong(getResources().getString(R.string.dash_cam_registered));
                                    }
                                }
                            });
                        }

                        @Override
                        protected void onError(Throwable e) {
                            // A failed channel query counts as a register failure.
                            registerFailed = true;
                            onConnectFailed();
                        }
                    });
                } else {
                    if (data.contains("6666")) {
                        dismissLoading();
                        ToastUtil.showLong(R.string.main_usb_mode_now);
                    } else {
                        if (data.contains("7777")) {
                            dismissLoading();
                            ToastUtil.showLong(R.string.main_occupied);
                        } else {
                            dismissLoading();
                            ToastUtil.showLong(getResources().getString(R.string.dash_cam_registered));
                        }
                    }
                }
            }

            @Override
            protected void onError(Throwable e) {
                Log.e(TAG, String.valueOf(e));
                registerFailed = true;
                // 判断是否需要提示去配置网络
                onConnectFailed();
            }
        });
    }

    /**
     * Fills the shared key and value lists with twelve entries each, "s00" and "0". Arrays.asList
     * gives fixed-size lists, so entries can be replaced but not added or removed.
     */
    private void initCmdLists() {
        String[] keys = new String[]{"s00", "s00",
                "s00", "s00",
                "s00", "s00",
                "s00", "s00",
                "s00", "s00",
                "s00", "s00"};
        String[] values = new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};

        AppConstants.settingKeys = Arrays.asList(keys);
        AppConstants.settingValues = Arrays.asList(values);
    }

    private void fetchRtspLink() {
        // On success, liveReady marks the link as obtained; MessageService is stopped, the link is
        // stored and the SD-card check follows.
        camClient.getRtspLink(1, 2019, new ResultCallback<CamRtspBean>() {
            @Override
            protected void onSuccess(CamRtspBean data) {
                loadingDialog.show(getResources().getString(R.string.main_connecting));
                // 标记已经获取直播链接
                AppConstants.liveReady = true;
                mActivity.stopService(new Intent(getContext(), MessageService.class));

                AppConstants.liveViewLink = data.getMovieLiveViewLink();
                checkTfCard();
            }

            @Override
            protected void onError(Throwable e) {

                connectFailed = true;
                isOnline.setText(R.string.main_connect);
                // 判断是否需要提示去配置网络
                onConnectFailed();
            }
        });
    }

    private void checkTfCard() {
        camClient.sendCommand(1, 3024, new ResultCallback<CamCmdBean>() {
            @Override
            protected void onSuccess(CamCmdBean data) {
                // Only 0 and 1 are accepted, with 1 recorded as a card being present; any other
                // value ends the chain with the live_no_tf message.
                if (data.getValue() == 1 || data.getValue() == 0) {
                    // check if sdcard exists
                    AppConstants.hasSdCard = (data.getValue() == 1);
                    isOnline.setText(R.string.main_connecting);
                    fetchFileList();
                } else {
                    dismissLoading();
                    ToastUtil.showLong(R.string.live_no_tf);
                }
            }

            @Override
            protected void onError(Throwable e) {
                // 标记摄像机联接失败
                connectFailed = true;
                // Sets the flag without calling onConnectFailed, so this failure alone does not
                // open the Wi-Fi prompt; the same holds for a failed file list.
                dismissLoading();
            }
        });
    }

    private void fetchFileList() {
        camClient.sendListCommand(1, 3001, 1,new ResultCallback<CamListCmdBean>() {
            @Override
            protected void onSuccess(CamListCmdBean data) {

                // Mode 2; NovaVideoActivity then plays the live link that fetchRtspLink saved.
                AppConstants.connectMode = 2;

                dismissLoading();
                // Besides the connect tap, this is the only place connectFailed is cleared.
                connectFailed = false;

                Intent intent = new Intent();
                intent.putExtra("arg_key_file_browse_url", AppConstants.liveViewLink);
                startActivity(NovaVideoActivity.class, intent);
            }

            @Override
            protected void onError(Throwable e) {
                // 标记摄像机联接失败
                connectFailed = true;
                dismissLoading();
            }
        });
    }

    private void verifyPreview() {
        isOnline.setText(getResources().getString(R.string.main_connecting));
        // GET TO VERFIY IF PREVIEW STREAM OF MSTAR EXISTS
        camClient.queryProperty("get", "Camera.Preview.RTSP.av", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String data) {
                loadingDialog.show(getResources().getString(R.string.main_connecting));
                // A reply containing OK goes on to select the front camera source; any other reply
                // counts as a preview failure.
                if (data.contains("OK")) {
                    // 选择前视
                    camClient.setProperty("setcamid", "Camera.Preview.Source.1.Camid", "front",  new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String data) {
                            dismissLoading();
                            previewFailed = false;
                            // Mode 3, opening MstarVideoActivity with a fixed RTSP address.
                            AppConstants.connectMode = 3;

                            Intent intent = new Intent();
                            intent.putExtra("arg_key_file_browse_url",
                                    "rtsp://192.72.1.1/liveRTSP/v1");
                            startActivity(MstarVideoActivity.class, intent);
                        }

                        @Override
                        protected void onError(Throwable e) {
                            previewFailed = true;
                            // 判断是否需要提示去配置网络
                            onConnectFailed();
                        }
                    });
                } else {
                    previewFailed = true;
                    // 判断是否需要提示去配置网络
                    onConnectFailed();
                }
            }

            @Override
            protected void onError(Throwable e) {
                previewFailed = true;
                // 判断是否需要提示去配置网络
                onConnectFailed();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    /**
     * "0" sets the connect label and "1" the connecting label; any other value is ignored.
     */
    @RxSubscribe(tag = 10006)
    public void rxBusEvent(String state) {
        switch (state) {
            case "0":
                // 离线模式
                isOnline.setText(getResources().getString(R.string.main_connect));

                break;
            case "1":
                // 在线模式
                isOnline.setText(getResources().getString(R.string.main_connecting));
                break;
            default:
                break;
        }
    }
}
