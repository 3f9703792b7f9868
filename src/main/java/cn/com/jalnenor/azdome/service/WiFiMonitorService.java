/*
 * Foreground service that runs check on each connectivity or Wi-Fi state broadcast. check reads
 * the connected SSID, stores the result in AppConstants.deviceWifiConnected and posts it on RxBus
 * 10006. The receiver lives from onCreate to onDestroy, and onStartCommand only keeps the service
 * in the foreground.
 */
package cn.com.jalnenor.azdome.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.library.rxbus.RxBus;

/**
 * Foreground service run while a live or settings screen is up: on every Wi-Fi change it posts
 * RxBus 10006 "1" when the phone is on a camera's Wi-Fi, "0" otherwise.
 */
public class WiFiMonitorService extends Service {
    private static final String CHANNEL = "camera_wifi";
    private static final int NOTIFICATION_ID = 10006;

    /**
     * Every broadcast leads to a full check, so repeated broadcasts repeat the same post.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            check();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Listens for both connectivity changes and Wi-Fi network state changes, so a change
        // reported by either one triggers a check.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // Android O and later need a notification channel. Older versions build the notification
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Camera Wi-Fi", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        // Runs on every start command. It uses the app's own icon and label, so no extra resources
        // are needed.
        startForeground(NOTIFICATION_ID, builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager())).build());
        // START_NOT_STICKY means a killed service is not recreated; only a new start call brings
        // it back.
        return START_NOT_STICKY;
    }

    /** Same rule as DashCamApplication: connected Wi-Fi whose SSID names a camera model. */
    void check() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing Wi-Fi network or one not connected leaves ssid null, which counts as not a
        // camera.
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        String ssid = null;
        if (wifi != null && wifi.isConnected()) {
            ssid = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
        }
        boolean camera = isCameraSsid(ssid);
        // The flag is set before the post, so subscribers that read AppConstants see the new
        // value.
        AppConstants.deviceWifiConnected = camera;
        RxBus.getDefault().post(10006, camera ? "1" : "0");
    }

    static boolean isCameraSsid(String ssid) {
        // A null SSID, meaning Wi-Fi is not connected, is never treated as a camera.
        if (ssid == null) {
            return false;
        }
        for (String model : new String[]{DashCamApplication.modelA305, DashCamApplication.modelZ360, DashCamApplication.modelLS01,
                DashCamApplication.modelGS63, DashCamApplication.modelKPT, DashCamApplication.modelZ320,
                DashCamApplication.modelV380, DashCamApplication.modelZ350, "VIETMAP"}) {
            // This is a substring test, so quotes or prefixes around the SSID do not matter. Any
            // SSID that contains one of the listed names counts as a camera.
            if (ssid.contains(model)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate, so no broadcast reaches a destroyed service.
        unregisterReceiver(receiver);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
