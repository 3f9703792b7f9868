/*
 * Sets up process-wide state when the app starts: the config store, video and FFmpeg settings,
 * logging, crash reporting chosen by the manifest channel, screen metrics and a Wi-Fi broadcast
 * receiver. It keeps static file and setting lists that other screens read and replace through the
 * setters. Wi-Fi changes flow from ConnectionChangeReceiver to checkWifiSsid and handleWifiSsid,
 * which match the SSID against model names, update AppConstants.deviceWifiConnected and post event
 * 10006 on RxBus with "1" or "0". The static fields hold their defaults until onCreate has run.
 */
package cn.com.jalnenor.azdome.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.com.jalnenor.azdome.api.CameraAddress;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.DashCamFile;
import cn.com.jalnenor.azdome.constant.DashCamFileLocal;
import cn.com.jalnenor.azdome.constant.DashCamFilePreview;
import cn.com.jalnenor.azdome.constant.DeviceType;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingListBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingBean;
import cn.com.jalnenor.azdome.ui.widgets.video.VideoConfig;
import cn.com.library.util.ConfigStore;
import cn.com.library.util.LogUtil;
import cn.com.library.global.GlobalApplication;
import cn.com.library.rxbus.RxBus;

import com.kongzue.dialog.util.DialogSettings;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.Bugly;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DashCamApplication extends GlobalApplication {

    /**
     * Assigned only in onCreate; getAppContext returns it, so it is null before that point.
     */
    public static DashCamApplication instance;

    /**
     * Model names that handleWifiSsid looks for as substrings of the Wi-Fi SSID; most of them are
     * tested there.
     */
    public static String modelA305 = "A305";
    public static String modelZ350 = "Z350";
    public static String modelZ360 = "Z360";
    public static String modelLS01 = "LS01";
    public static String modelGS63 = "GS63";
    public static String modelZ320 = "Z320";
    public static String modelKPT = "KPT";
    public static String modelV380 = "V380";
    public static String modelXblitzTrue4K = "XblitzTrue4K";
    /**
     * While true, an SSID containing A305 sets AppConstants.standardDevice to false.
     */
    public static boolean wifiCheckEnabled = true;


    public static ConfigStore configStore;

    /**
     * -1 means not measured yet; initScreenMetrics stores the shorter and the longer pixel side,
     * whatever the current orientation.
     */
    public static int screenShortSide = -1;
    public static int screenLongSide = -1;
    public static float displayDensity = -1f;
    public static int displayDensityDpi = -1;
    public ConnectionChangeReceiver connectionReceiver;
    /**
     * Setting lists shared across screens; each starts empty.
     */
    public static List<NovaCamSettingBean> novaSettings = new ArrayList<>();
    public static List<HiSettingListBean.MainTopicBean> hiSettingTopics = new ArrayList<>();
    public static List<HiGetSettingBean.CurrentValuesBean> hiCurrentValues = new ArrayList<>();

    /**
     * Null until onCreate assigns an empty list.
     */
    public static List<DashCamFileLocal> localFiles;
    /** The image entries of localFiles (no header rows), paged by LocalImageBrowseActivity. */
    public static List<DashCamFileLocal> localImages = new ArrayList<>();

    public static List<DashCamFilePreview> previewFiles;

    public static List<DashCamFile> remoteFiles;

    public static List<DashCamFile> eventFiles;

    public static List<DashCamFile> parkingFiles;

    /**
     * Instance setters that write static fields, so every reader sees the new list; the caller's
     * reference is stored as is.
     */
    public void setLocalFiles(List<DashCamFileLocal> localFiles) {
        this.localFiles = localFiles;
    }

    public void setRemoteFiles(List<DashCamFile> remoteFiles) {
        this.remoteFiles = remoteFiles;
    }

    public void setEventFiles(List<DashCamFile> eventFiles) {
        this.eventFiles = eventFiles;
    }

    public void setParkingFiles(List<DashCamFile> parkingFiles) {
        this.parkingFiles = parkingFiles;
    }


    @Override
    public void onCreate() {
        // Called ahead of super.onCreate, so it runs before any setup in GlobalApplication.
        CameraAddress.install();
        super.onCreate();
        configStore = new ConfigStore(this, true);
        VideoConfig.init(this);
        RxFFmpegInvoke.getInstance().setDebug(true);

        // Set only here, after the calls above, so getAppContext returns null to anything that
        // runs before this line.
        instance = this;

        Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter());

        // The manifest channel picks the crash reporting app id; a value outside these four cases
        // skips Bugly.init.
        switch (getChannel(this)){
            case "Domestic"://国内版
                Bugly.init(getApplicationContext(), "BUGLY_APP_ID_DOMESTIC", true);
                break;
            case "AZDOME":
                Bugly.init(getApplicationContext(), "BUGLY_APP_ID_AZDOME", true);
                break;
            case "Player":
                Bugly.init(getApplicationContext(), "BUGLY_APP_ID_PLAYER", true);
                break;
            case "Ling":
                Bugly.init(getApplicationContext(), "BUGLY_APP_ID_LING", true);
                break;
            default:
                break;
        }

        initScreenMetrics();

        // The receiver is registered first, then the current SSID is checked once, so the
        // connection state is known at startup without waiting for a broadcast.
        registerWifiReceiver();
        checkWifiSsid();

        // Each process start replaces the static file lists with new empty lists.
        localFiles = new ArrayList<>();
        previewFiles = new ArrayList<>();
        remoteFiles = new ArrayList<>();
        eventFiles = new ArrayList<>();
        parkingFiles = new ArrayList<>();


        DeviceType.setType(DeviceType.Devices.DRIVING_RECORD);


        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;

        LogUtil.setEnabled(false);
    }

    /**
     * Reads the default display metrics; for example a 2340x1080 landscape reading is swapped so
     * that screenShortSide is 1080 and screenLongSide is 2340.
     */
    public void initScreenMetrics() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        displayDensity = dm.density;
        displayDensityDpi = dm.densityDpi;
        screenShortSide = dm.widthPixels;
        screenLongSide = dm.heightPixels;

        if (screenShortSide > screenLongSide) {
            int temp = screenLongSide;
            screenLongSide = screenShortSide;
            screenShortSide = temp;
        }
    }

    /**
     * Any exception from the Wi-Fi service or connection info is printed and ignored, so the
     * previous connection state stays in place.
     */
    private void checkWifiSsid() {
        try {
            WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            handleWifiSsid(wm.getConnectionInfo().getSSID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 10006: 设备 WiFi 连接状态事件，"1" 为已连接，"0" 为未连接
    private void handleWifiSsid(String ssid) {
        // getSSID usually returns the name in quotes, and contains() still matches it; for example
        // "Z360_1234" in quotes matches Z360, sets deviceWifiConnected to true and posts "1". A
        // null or unmatched SSID falls to the last branch, which posts "0" and clears the flag.
        if (ssid != null && (ssid.contains(modelA305) || ssid.contains(modelZ360) || ssid.contains(modelLS01)
                || ssid.contains(modelGS63) || ssid.contains(modelKPT) || ssid.contains(modelZ320)|| ssid.contains(modelV380)|| ssid.contains(modelZ350))) {
            AppConstants.deviceWifiConnected = true;
            RxBus.getInstance().post(10006, "1");
            // Only this path changes standardDevice, and nothing here sets it back to true.
            if (wifiCheckEnabled && ssid.contains(modelA305)){
                AppConstants.standardDevice = false;
            }
        }
        else if (ssid != null &&ssid.contains("VIETMAP")){
            RxBus.getInstance().post(10006, "1");
        }
        else {
            RxBus.getInstance().post(10006, "0");
            AppConstants.deviceWifiConnected = false;
        }
    }

    //监听wifi状态广播
    private void registerWifiReceiver() {
        // The receiver ignores which of the four actions arrived and re-reads the current Wi-Fi
        // state each time.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION); // 网络状态变化广播
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        connectionReceiver = new ConnectionChangeReceiver();
        registerReceiver(connectionReceiver, filter);
    }

    private void unregisterWifiReceiver() {
        // Pairs with registerWifiReceiver and is called from onTerminate.
        unregisterReceiver(connectionReceiver);
    }

    /**
     * Inner class, so it can call the enclosing application's getApplicationContext and
     * checkWifiSsid.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo connectedInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // wifi未连接
            if (!connectedInfo.isConnected()) {
                // Wi-Fi not connected: posts "0" and clears the flag without looking at the SSID.
                RxBus.getInstance().post(10006, "0");
                AppConstants.deviceWifiConnected = false;
            } else {
                // 有网络连接上了
                if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                    // Connected with Wi-Fi enabled: the SSID decides the state. If Wi-Fi is
                    // connected but not in the enabled state, nothing is posted.
                    checkWifiSsid();
                }
            }
        }
    }


    /**
     * Reads the "channel" meta-data entry of this package and returns "" if the package lookup
     * fails.
     */
    public static String getChannel(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        String channel = "";
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = ai.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
        }
        return channel;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String language;
        // Android 7.0 and later read the first entry of the locale list, and older versions read
        // the single locale field; both build a "language-country" string such as "en-US".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            // 7.0 及以上
            language = getResources().getConfiguration().getLocales().get(0).getLanguage() + "-" + getResources().getConfiguration().getLocales().get(0).getCountry();
        else
            // 7.0 以下
            language = getResources().getConfiguration().locale.getLanguage() + "-" + getResources().getConfiguration().locale.getCountry();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Unregisters the receiver that onCreate registered.
        unregisterWifiReceiver();
    }
}
