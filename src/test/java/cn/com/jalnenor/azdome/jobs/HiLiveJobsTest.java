/*
 * Tests Hi live view behaviour on both live screens against the camera from CameraRule, reached
 * through CgiClient. open() resets the shared static AppConstants, builds the screen with the
 * browse URL, and waits until it has loaded and all opening HTTP calls are done, so a test's later
 * changes to the camera are not overwritten by late replies. Tests then tap controls and poll with
 * waitFor until the camera's state (recording, settings, requests, listeners) and the views agree.
 * Every controller is kept in screens and torn down in @After so no screen stays subscribed.
 */
package cn.com.jalnenor.azdome.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.com.jalnenor.azdome.CameraRule;
import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.service.MessageService;
import cn.com.jalnenor.azdome.ui.activity.cam.HiVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveHiActivity;
import cn.com.jalnenor.azdome.util.CgiClient;
import cn.com.library.net.RetrofitFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static cn.com.jalnenor.azdome.CameraRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hi live view jobs (J6, J9-J13, J15) on HiVideoActivity (international) and LiveHiActivity (domestic). */
@RunWith(RobolectricTestRunner.class)
public class HiLiveJobsTest {

    @Rule
    public CameraRule cam = new CameraRule();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Closed screens leave RxBus: later tests post other families' events on the same bus. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Full teardown in order, pause then stop then destroy, so each screen runs its
            // release code.
            screen.pause().stop().destroy();
        }
    }

    /** A follow-up request to the camera, e.g. "getrecstate.cgi". */
    private static String camera(String cgi) {
        // Prefixes the slash, sends the request to the camera's address and returns the reply
        // text.
        return CgiClient.sendCgi("/" + cgi, "192.168.0.1");
    }

    private <T extends Activity> T open(Class<T> screen, boolean domestic) {
        // AppConstants is static and outlives a test, so open() sets every field the screen reads
        // at start instead of keeping an earlier test's values.
        AppConstants.connectMode = 1;
        AppConstants.fixedResolution = false; // j12 leaves the rear camera's fixed resolution behind
        AppConstants.isDomestic = domestic;
        AppConstants.deviceModel = AppConstants.netCtrlModel = domestic ? "FAKECAM" : null;
        // The browse URL is the base URL plus "0", and the intent carries the same value.
        AppConstants.BrowseConfig.browseUrl = AppConstants.BrowseConfig.baseUrl + "0";
        Intent intent = new Intent().putExtra("arg_key_file_browse_url", AppConstants.BrowseConfig.browseUrl);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        T a = controller.get();
        View rec = a.findViewById(domestic ? R.id.linear_gif_rec : R.id.tv_rec);
        // Loading is done once the recording indicator shows and the progress view is hidden.
        waitFor(() -> rec.isShown() && !a.findViewById(domestic ? R.id.live_progress : R.id.progress).isShown());
        // the opening replies (record start, card state) are handled before a test changes the camera
        waitFor(() -> RetrofitFactory.client().dispatcher().runningCallsCount() == 0);
        // Runs main-thread tasks posted by those replies.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void j06_liveView() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (boolean domestic : new boolean[]{false, true}) {
            // Clearing started services lets each pass check only its own services.
            app.clearStartedServices();
            Activity a = domestic ? open(LiveHiActivity.class, true) : open(HiVideoActivity.class, false);
            waitFor(() -> a.findViewById(domestic ? R.id.live_iv_sd_card : R.id.ijk_img_sd).isShown() && cam.camera.isRecording());
            String started = app.getAllStartedServices().toString();
            assertTrue(started.contains("service.MessageService") && started.contains("service.WiFiMonitorService"));
            int listeners = cam.camera.hiListeners();
            // Starting MessageService must register one more Hi event listener at the camera.
            ServiceController<MessageService> events = Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
            waitFor(() -> cam.camera.hiListeners() > listeners);
            // Stopping recording at the camera must hide the indicator through that event path.
            camera("workmodecmd.cgi?-cmd=stop");
            waitFor(() -> !a.findViewById(domestic ? R.id.linear_gif_rec : R.id.tv_rec).isShown());
            events.destroy();
            a.findViewById(R.id.ijk_back).performClick();
            waitFor(a::isFinishing);
            // Leaving the live screen stops the Wi-Fi monitor service.
            assertTrue(app.getNextStoppedService().getComponent().getClassName().endsWith("WiFiMonitorService"));
        }
    }

    @Test
    public void j06_settingsReadOnEachStart() {
        cam.camera.model = "M06P-ZX"; // its OSD is the TimeOSD parameter
        // OSD is switched off at the camera, while the app's copies hold the opposite or -1, so
        // only a fresh read can satisfy the wait.
        camera("setmodeparam.cgi?-workmode=NORM_REC&-type=TimeOSD&-value=0");
        AppConstants.CamSettings.osdEnabled = true;
        AppConstants.CamSettings.resolutionIndex = AppConstants.CamSettings.sensitivityIndex = -1;
        open(HiVideoActivity.class, false);
        // 1080P30, then MIDDLE, the last read of its chain
        waitFor(() -> !AppConstants.CamSettings.osdEnabled && AppConstants.CamSettings.resolutionIndex == 2 && AppConstants.CamSettings.sensitivityIndex == 1);
        camera("setmodeparam.cgi?-workmode=NORM_REC&-type=MEDIAMODE&-value=1440P30");
        // A restart must read the settings again, picking up the resolution changed at the camera.
        screens.get(0).pause().stop().start().resume(); // back from another screen
        waitFor(() -> AppConstants.CamSettings.resolutionIndex == 1); // 1440P30
    }

    @Test
    public void j09_takePhoto() {
        HiVideoActivity a = open(HiVideoActivity.class, false);
        a.findViewById(R.id.ijk_img_capture).performClick();
        waitFor(() -> a.getString(R.string.live_captured).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(cam.camera.requests.toString().contains("-cmd=trigger"));
        // Clearing the log makes the domestic check see only its own trigger.
        cam.camera.requests.clear();
        View card = open(LiveHiActivity.class, true).findViewById(R.id.tv_live_snap); // the portrait Capture card
        // performClick returns true only when a click listener is set.
        assertTrue(card.isShown() && card.performClick());
        waitFor(() -> cam.camera.requests.toString().contains("-cmd=trigger"));
    }

    @Test
    public void j10_recordStopStart() throws Exception {
        HiVideoActivity a = open(HiVideoActivity.class, false);
        a.findViewById(R.id.ijk_snap_shot).performClick();
        // A tap while recording stops it and shows the start icon.
        waitFor(() -> a.findViewById(R.id.ijk_snap_img_start).isShown() && !cam.camera.isRecording());
        Thread.sleep(1600);
        a.findViewById(R.id.ijk_snap_shot).performClick();
        waitFor(() -> a.findViewById(R.id.ijk_snap_img_stop).isShown() && cam.camera.isRecording());
        AppConstants.sdStatus = null; // the card status is not known: record and gallery taps do nothing
        Thread.sleep(1600);
        a.findViewById(R.id.ijk_snap_shot).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1600);
        a.findViewById(R.id.ijk_gallery).performClick();
        assertFalse(a.isFinishing());
        LiveHiActivity d = open(LiveHiActivity.class, true);
        // Opening the domestic screen can set the card status again, so it is cleared after open.
        AppConstants.sdStatus = null;
        d.findViewById(R.id.cv_live_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1100);
        d.findViewById(R.id.cv_live_galley).performClick();
        assertFalse(d.isFinishing());
    }

    @Test
    public void j11_microphone() {
        HiVideoActivity a = open(HiVideoActivity.class, false);
        View mic = a.findViewById(R.id.ijk_record);
        // The microphone starts selected.
        waitFor(mic::isSelected);
        a.findViewById(R.id.ijk_rel_record).performClick();
        waitFor(() -> !mic.isSelected() && "0".equals(cam.camera.setting("AUDIO")));
        a.findViewById(R.id.ijk_rel_record).performClick();
        waitFor(() -> mic.isSelected() && "1".equals(cam.camera.setting("AUDIO")));

        LiveHiActivity d = open(LiveHiActivity.class, true);
        waitFor(() -> AppConstants.CamSettings.audioEnabled);
        d.findViewById(R.id.cv_live_mic_v).performClick();
        waitFor(() -> "0".equals(cam.camera.setting("AUDIO")) && !AppConstants.CamSettings.audioEnabled);
        camera("setcommparam.cgi?-type=AUDIO&-value=1"); // switched on at the camera while the app is away
        // Restarting the screen must read the audio setting anew.
        screens.get(screens.size() - 1).pause().stop().start().resume();
        waitFor(() -> AppConstants.CamSettings.audioEnabled);
    }

    @Test
    public void j12_switchCamera() {
        LiveHiActivity a = open(LiveHiActivity.class, true);
        a.findViewById(R.id.cv_live_s_camera).performClick();
        // The reply must name preview camera 1.
        waitFor(() -> camera("getpreviewcam.cgi").contains("\"1\""));
        TextView cams = a.findViewById(R.id.tv_live_s_camera);
        // Index 1 of the compound drawables is the top drawable, which must switch to the
        // rear-camera icon.
        waitFor(() -> shadowOf(cams.getCompoundDrawables()[1]).getCreatedFromResId() == R.mipmap.domestic_live_camera_r);
    }

    @Test
    public void j13_resolution() {
        LiveHiActivity a = open(LiveHiActivity.class, true);
        TextView res = a.findViewById(R.id.live_resolution_text);
        // the screen reads the resolution again once the preview camera is set: act after that read's reply
        waitFor(() -> "1080P30".contentEquals(res.getText()) && cam.camera.requests.toString().matches(".*setpreviewcam.*getmodeparamcap.*")
                && ReflectionHelpers.<Set<?>>getField(ReflectionHelpers.getField(a, "hiCommander"), "calls").isEmpty());
        a.findViewById(R.id.cv_live_record).performClick();
        // Recording is stopped before the resolution is changed.
        waitFor(() -> !cam.camera.isRecording() && !a.findViewById(R.id.linear_gif_rec).isShown());
        a.findViewById(R.id.cv_live_resolution).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The list is the first child of the popup content's first child; item 1 is taken as the
        // new resolution.
        ViewGroup root = (ViewGroup) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(0)).performItemClick(null, 1, 1);
        waitFor(() -> "1440P30".contentEquals(res.getText()));
        assertEquals("1440P30", cam.camera.setting("MEDIAMODE"));
    }

    @Test
    public void j15_fullScreenClock() throws Exception {
        LiveHiActivity a = open(LiveHiActivity.class, true);
        // The camera has recorded for some time, so the clock has a nonzero value to show.
        waitFor(() -> !camera("getrectime.cgi").contains("\"0\""));
        a.findViewById(R.id.live_horizontal_screen).performClick();
        Chronometer clock = a.findViewById(R.id.live_tv_video_time_h);
        waitFor(() -> !"00:00".contentEquals(clock.getText()));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        assertTrue(clock.isShown() && a.findViewById(R.id.live_video).isShown());
        assertFalse(a.findViewById(R.id.app_bar).isShown());
        // In landscape, back returns to portrait instead of closing the screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertTrue(a.findViewById(R.id.ijk_back).isShown() && a.findViewById(R.id.cv_live_record).isShown());

        // The camera object is used as the lock while its settings map is changed.
        synchronized (cam.camera) { // a camera without the loop length setting, recording for a while
            ReflectionHelpers.<Map<String, String>>getField(cam.camera, "common").remove("REC_SPLIT_TIME");
        }
        LiveHiActivity b = open(LiveHiActivity.class, true);
        b.findViewById(R.id.live_horizontal_screen).performClick();
        Chronometer bClock = b.findViewById(R.id.live_tv_video_time_h);
        // Even without that setting, the full-screen clock must start counting once every reply
        // has arrived.
        waitFor(() -> RetrofitFactory.client().dispatcher().runningCallsCount() == 0 && !"00:00".contentEquals(bClock.getText()));
    }
}
