/*
 * Tests the connect tap from the cam tab and the domestic home against the camera served by
 * CameraRule, whose family, sdCard, usbMode and client fields choose how it answers. Each test
 * sets those fields, taps connect, polls with CameraRule.waitFor, and then checks the started live
 * activity and its URL extra, AppConstants fields, toasts or the connect-to-Wi-Fi dialog. wifi()
 * writes the network state into the ConnectivityManager shadow. The @Before turns Wi-Fi on, so
 * only tests that switch it off see a disconnected network.
 */
package cn.com.jalnenor.azdome.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import cn.com.jalnenor.azdome.CameraRule;
import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.MainActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.HiVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.MstarVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.NovaVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveHiActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveMStarActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveNovaActivity;
import cn.com.library.net.RetrofitFactory;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connecting from the cam tab and the domestic home (J5) and the Wi-Fi watch (J39) against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class ConnectJobsTest {
    @Rule
    public CameraRule cam = new CameraRule();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void wifiOn() {
        wifi(true);
    }

    private void wifi(boolean on) {
        // Registers a Wi-Fi NetworkInfo, connected or disconnected, which the shadow returns for
        // TYPE_WIFI.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                        on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Opens the cam tab (domestic=false) or the domestic home and taps connect. */
    private static Activity tapConnect(boolean domestic) {
        Class<? extends Activity> home = domestic ? DomesticMainActivity.class : MainActivity.class;
        Activity a = Robolectric.buildActivity(home).setup().get();
        // Clearing toasts after setup means any toast seen afterwards comes from the tap.
        ShadowToast.reset();
        a.findViewById(domestic ? R.id.cv_domestic_wifi : R.id.isonline).performClick();
        return a;
    }

    /** Whether the domestic home has shown its connect-to-Wi-Fi dialog. */
    private boolean wifiPrompt() {
        // A dialog without a message view is skipped, because null fails instanceof.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(android.R.id.message) instanceof TextView
                && app.getString(R.string.connect_wifi).equals(((TextView) d.findViewById(android.R.id.message)).getText().toString()));
    }

    /** The live screen the connect tap opens. */
    private static Intent connect(boolean domestic) {
        Activity a = tapConnect(domestic);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it consumed; polling continues
        // until some activity is started.
        CameraRule.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Both entry points open the family's live screen with its stream URL; returns the cam tab's start. */
    private Intent opens(String family, Class<?> live, Class<?> domesticLive, String url) {
        // The family chooses which protocol the camera answers.
        cam.camera.family = family;
        Intent first = null;
        for (boolean domestic : new boolean[]{false, true}) {
            Intent intent = connect(domestic);
            assertEquals((domestic ? domesticLive : live).getName(), intent.getComponent().getClassName());
            assertEquals(url, intent.getStringExtra("arg_key_file_browse_url"));
            // Keeps the first pass's intent, which is the cam tab's because false runs first.
            first = first == null ? intent : first;
        }
        return first;
    }

    @Test
    public void j5_hiOpensItsLiveScreen() {
        opens("hi", HiVideoActivity.class, LiveHiActivity.class, "rtsp://192.168.0.1/livestream/0");
        assertEquals(1, AppConstants.connectMode);
    }

    @Test
    public void j5_novaOpensItsLiveScreen() {
        // The camera reports no card, which must reach AppConstants.hasSdCard and, later, the live
        // screen's toast.
        cam.camera.sdCard = false;
        Intent live = opens("nova", NovaVideoActivity.class, LiveNovaActivity.class, "http://192.168.1.254:8192");
        assertEquals(2, AppConstants.connectMode);
        assertFalse(AppConstants.hasSdCard);
        // Builds the cam tab's Nova screen from its start intent so the screen shows the card
        // toast itself.
        Robolectric.buildActivity(NovaVideoActivity.class, live).setup();
        CameraRule.waitFor(() -> app.getString(R.string.not_inserted_sd).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j5_mstarOpensItsLiveScreen() {
        opens("mstar", MstarVideoActivity.class, LiveMStarActivity.class, "rtsp://192.72.1.1/liveRTSP/v1");
        assertEquals(3, AppConstants.connectMode);
    }

    @Test
    public void j5_busyUsbAndNoWifiMessages() {
        cam.camera.family = "hi";
        // With client set, taps 0 and 1 (cam tab, then domestic) expect main_occupied; once
        // usbMode is on, taps 2 and 3 expect main_usb_mode_now.
        cam.camera.client = "192.168.0.99";
        for (int i = 0; i < 4; i++) {
            cam.camera.usbMode = i >= 2;
            tapConnect(i % 2 == 1);
            CameraRule.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(app.getString(i >= 2 ? R.string.main_usb_mode_now : R.string.main_occupied), ShadowToast.getTextOfLatestToast());
        }
        wifi(false);
        // Without Wi-Fi the domestic home shows a dialog, while the cam tab opens the system Wi-Fi
        // picker.
        tapConnect(true);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.connect_wifi), message.getText().toString());
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(tapConnect(false)).getNextStartedActivity().getAction());
    }

    @Test
    public void j5_secondTapWaitsForEveryPath() {
        for (boolean domestic : new boolean[]{false, true}) {
            cam.camera.family = "none"; // no path answers: the Wi-Fi prompt
            Activity a = tapConnect(domestic);
            // After the failed first tap, the domestic home shows the prompt and the cam tab
            // starts an activity; the dialog list is then reset so wifiPrompt sees only later
            // dialogs.
            CameraRule.waitFor(() -> domestic ? wifiPrompt() : shadowOf(a).getNextStartedActivity() != null);
            ShadowDialog.reset();
            cam.camera.family = "nova"; // the second tap: Hi and MStar fail, Nova answers
            a.findViewById(domestic ? R.id.cv_domestic_wifi : R.id.isonline).performClick();
            List<String> opened = new ArrayList<>();
            CameraRule.waitFor(() -> {
                // Drains every started intent; intents without a component, such as the Wi-Fi
                // picker, are recorded by their action.
                for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
                    opened.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
                }
                return opened.contains((domestic ? LiveNovaActivity.class : NovaVideoActivity.class).getName())
                        && RetrofitFactory.client().dispatcher().runningCallsCount() == 0;
            });
            // Once Nova has answered, neither the picker nor the prompt may appear.
            assertFalse(opened.contains(WifiManager.ACTION_PICK_WIFI_NETWORK) || wifiPrompt());
        }
    }

    @Test
    public void j39_wifiChangeShowsConnectedState() {
        wifi(false);
        // The cam tab's label is kept to watch its text change with the broadcasts.
        TextView label = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.isonline);
        Activity home = Robolectric.buildActivity(DomesticMainActivity.class).setup().get();
        ShadowDialog.reset();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // Wi-Fi lost: the home offers the Wi-Fi dialog
        CameraRule.waitFor(this::wifiPrompt);
        assertEquals(app.getString(R.string.main_connect), label.getText().toString());
        WifiInfo info = ShadowWifiInfo.newInstance();
        // With this SSID, the domestic home must show the device name GS63.
        shadowOf(info).setSSID("GS63-1234");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        wifi(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // After the reconnect broadcast, the cam tab reads main_connecting and the home shows its
        // connect card.
        CameraRule.waitFor(() -> label.getText().toString().equals(app.getString(R.string.main_connecting)));
        assertTrue(home.findViewById(R.id.cv_domestic_connect).isShown());
        assertEquals("GS63", ((TextView) home.findViewById(R.id.tv_domestic_device)).getText().toString());
    }
}
