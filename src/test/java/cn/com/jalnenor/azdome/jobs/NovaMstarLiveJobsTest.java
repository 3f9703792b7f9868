/*
 * Runs the Nova and MStar live screens under Robolectric against the camera simulated by
 * CameraRule. It checks that taps become camera requests and that camera state changes become
 * visible indicators. Each test sets the shared AppConstants flags through nova() or mstar(), then
 * opens a screen with open(), which waits until the spinner is hidden and no HTTP call is running.
 * It acts through click() and pick(), then polls with waitFor until the camera's request log, its
 * settings or the views match. Requests made through nova(String) and get() go straight to the
 * camera, changing its state behind the screen.
 */
package cn.com.jalnenor.azdome.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

import cn.com.jalnenor.azdome.CameraRule;
import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.service.NovaMessageService;
import cn.com.jalnenor.azdome.ui.activity.cam.MstarVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.NovaVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveMStarActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveNovaActivity;
import cn.com.library.net.RetrofitFactory;

import static cn.com.jalnenor.azdome.CameraRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nova and MStar live view jobs (J7-J15) on NovaVideoActivity / MstarVideoActivity (international) and LiveNova / LiveMStar (domestic). */
@RunWith(RobolectricTestRunner.class)
public class NovaMstarLiveJobsTest {

    /**
     * Supplies cam.camera, whose request log, settings and flags (sdCard, family, pip) the tests
     * read and change; JUnit builds a new rule for each test.
     */
    @Rule
    public CameraRule cam = new CameraRule();

    /**
     * This is the sorted, bracketed text that services() yields through TreeSet.toString(), so it
     * matches both the started and the stopped lists in any order.
     */
    private static final String SERVICES = "[NovaMessageService, WiFiMonitorService]";

    /** The intent and flags the Nova connect flow (2019 movie link, 3024 card present) gives the live screen. */
    private static Intent nova() {
        // These are static fields, so the values stay for later screens in the same test. mstar()
        // only changes connectMode and keeps whatever the last nova() call left in the other
        // three.
        AppConstants.connectMode = 2;
        AppConstants.hasSdCard = true;
        AppConstants.isVideoMode = true;
        AppConstants.liveViewLink = "http://192.168.1.254:8192";
        return new Intent().putExtra("arg_key_file_browse_url", AppConstants.liveViewLink);
    }

    /** The intent and flags the MStar connect flow gives the live screen. */
    private static Intent mstar() {
        AppConstants.connectMode = 3;
        return new Intent().putExtra("arg_key_file_browse_url", "rtsp://192.72.1.1/liveRTSP/v1");
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible on the main looper, so the
        // screen has already sent its opening requests when this returns.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        // Domestic screens, whose class names start with "Live", use live_progress as their
        // spinner id, and the others use progress. Waiting for it to hide and for the OkHttp
        // dispatcher to report zero running calls means the first reads have landed.
        waitFor(() -> !shown(c.get().findViewById(screen.getSimpleName().startsWith("Live") ? R.id.live_progress : R.id.progress))
                && RetrofitFactory.client().dispatcher().runningCallsCount() == 0); // no late opening reply redraws it
        return c;
    }

    /** Opens NovaVideoActivity once both its status reads (initView and onStart) are answered, so no late reply redraws it. */
    private Activity openNovaVideo() {
        // The count is taken before opening, so the wait below requires exactly two new status
        // reads whatever earlier steps logged. For example, 3 logged before means waiting for 5.
        long reads = cam.camera.requests.stream().filter(r -> r.contains("cmd=3014")).count();
        Activity n = open(NovaVideoActivity.class, nova()).get();
        waitFor(() -> cam.camera.requests.stream().filter(r -> r.contains("cmd=3014")).count() == reads + 2
                && RetrofitFactory.client().dispatcher().runningCallsCount() == 0);
        return n;
    }

    /** A request made on the camera itself (its own buttons), e.g. nova("2001&par=1"). */
    private static String nova(String cmd) throws IOException {
        // This goes to the camera directly, not through the app's Retrofit client, so the screen
        // only learns of the change through its own reads or the notice service.
        return get("http://192.168.1.254/?custom=1&cmd=" + cmd);
    }

    private static String get(String url) throws IOException {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // response body as one token; an empty body makes next() throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /** Runs the Nova notice service the screen started (Robolectric only records the start). */
    private ServiceController<NovaMessageService> notices() {
        // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1. The wait holds until the camera has at least one listener, so later camera-side
        // changes reach the screen.
        ServiceController<NovaMessageService> service = Robolectric.buildService(NovaMessageService.class).create().startCommand(0, 1);
        waitFor(() -> cam.camera.novaListeners() > 0);
        return service;
    }

    private static Set<String> services(Supplier<Intent> next) {
        Set<String> names = new TreeSet<>();
        // Drains the given queue: each get() removes one intent and the loop ends at null, so a
        // second call only sees intents recorded since the first. The regex keeps the text after
        // the last dot, giving the simple class name.
        for (Intent i = next.get(); i != null; i = next.get()) {
            names.add(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return names;
    }

    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /** Taps a control the screen shows. */
    private static void click(Activity a, int id) {
        // isShown needs the view and all its ancestors visible, so tapping a control that full
        // screen or a layout switch has hidden fails here instead of clicking silently.
        assertTrue(a.findViewById(id).isShown());
        a.findViewById(id).performClick();
        // Idling runs the work the click posted, such as dialogs and handler messages, before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a row of the list popup the screen shows (xpopup list). */
    private static void pick(int row) {
        // Takes the latest dialog's content root, whose first child is the popup box, and expects
        // the ListView to be the box's last child. performItemClick gets a null view and passes
        // row as both position and id.
        ViewGroup box = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) box.getChildAt(box.getChildCount() - 1)).performItemClick(null, row, row);
    }

    private boolean sent(String request) {
        // Substring match over every request logged since the last clear, so a request from an
        // earlier screen still counts unless the log was cleared.
        return cam.camera.requests.stream().anyMatch(r -> r.contains(request));
    }

    /** Waits until the camera's replies are all handled, so no late one redraws the screen. */
    private static void settled() {
        // Used before the camera is made to stop answering, so a pending success reply from the
        // step before can't land afterwards and hide the failure.
        waitFor(() -> RetrofitFactory.client().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tip (TipDialog) last shown says this. */
    private static boolean tip(int id) {
        // Compares the latest alert's title with the string resource. It is false while no alert
        // has been shown, so waitFor keeps polling.
        return ShadowAlertDialog.getLatestAlertDialog() != null && string(id).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** LiveMStar's record button once its resume chain has read the camera: "Stop" while it records. */
    private static boolean mstarRecording(Activity a, boolean on) {
        return text(a, R.id.tv_live_record).equals(string(on ? R.string.live_video_stop : R.string.live_video_start));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void j07_novaLiveView() throws IOException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The camera state is set before opening, so the screen's first status reads already see
        // it.
        nova("2001&par=1");
        Activity a = openNovaVideo();
        // The start queue holds every service started so far, so exactly these two must have been
        // started by this screen.
        assertEquals(SERVICES, services(app::getNextStartedService).toString());
        View rec = a.findViewById(R.id.tv_rec);
        waitFor(() -> shown(rec) && shown(a.findViewById(R.id.ijk_img_sd)));
        // The notice service is run by hand so the camera-side change below reaches the screen; it
        // is destroyed at the end of the test.
        ServiceController<NovaMessageService> service = notices();
        nova("2001&par=0");
        waitFor(() -> !shown(rec));
        click(a, R.id.ijk_back);
        assertTrue(a.isFinishing());
        // Draining the stop queue here means the domestic screen's exit must stop the same two
        // services again.
        assertEquals(SERVICES, services(app::getNextStoppedService).toString());

        Activity d = open(LiveNovaActivity.class, nova()).get();
        View dRec = d.findViewById(R.id.linear_gif_rec);
        // The camera-side request above left the record indicator off, so this screen must open
        // with it hidden.
        waitFor(() -> !shown(dRec) && shown(d.findViewById(R.id.live_iv_sd_card)));
        nova("2001&par=1");
        waitFor(() -> shown(dRec));
        click(d, R.id.ijk_back);
        assertTrue(d.isFinishing());
        assertEquals(SERVICES, services(app::getNextStoppedService).toString());
        service.destroy();
    }

    @Test
    public void j08_mstarLiveView() throws IOException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Only create() runs, so the check sees what onCreate alone hands to the video view before
        // any start or resume.
        ActivityController<MstarVideoActivity> created = Robolectric.buildActivity(MstarVideoActivity.class, mstar()).create();
        assertEquals("rtsp://192.72.1.1/liveRTSP/v1", ReflectionHelpers.getField(created.get().findViewById(R.id.video_view), "url")); // the first load plays the stream
        created.destroy();
        get("http://192.72.1.1/cgi-bin/Config.cgi?action=set&property=Video&value=record");
        Activity a = open(MstarVideoActivity.class, mstar()).get();
        waitFor(() -> shown(a.findViewById(R.id.tv_rec)));
        assertFalse(shown(a.findViewById(R.id.ijk_horizontal))); // no full screen on this screen
        click(a, R.id.ijk_back);
        assertTrue(a.isFinishing());
        // Leaving this screen only stops the monitor service, unlike the Nova screens, which stop
        // both.
        assertEquals("[WiFiMonitorService]", services(app::getNextStoppedService).toString());

        get("http://192.72.1.1/cgi-bin/Config.cgi?action=set&property=Video&value=record"); // stops: LiveMStar starts it on resume
        ActivityController<LiveMStarActivity> c = open(LiveMStarActivity.class, mstar());
        Activity d = c.get();
        waitFor(() -> mstarRecording(d, true) && shown(d.findViewById(R.id.live_iv_sd_card)));
        // isRecording checks the camera itself, not only the label, so the start sent on resume
        // really reached it.
        assertTrue(cam.camera.isRecording() && shown(d.findViewById(R.id.linear_gif_rec)));
        click(d, R.id.ijk_back);
        assertTrue(d.isFinishing());
        // Finishing does not drive the lifecycle under Robolectric; pausing and stopping the
        // controller runs onPause and onStop, after which both services appear stopped.
        c.pause().stop();
        assertEquals(SERVICES, services(app::getNextStoppedService).toString());
    }

    @Test
    public void j09_takePhoto() throws IOException {
        nova("2001&par=1");
        Activity n = open(NovaVideoActivity.class, nova()).get();
        waitFor(() -> shown(n.findViewById(R.id.ijk_img_capture)));
        click(n, R.id.ijk_img_capture);
        waitFor(() -> sent("cmd=2017"));
        assertEquals(string(R.string.dash_hi_setting_capture), ShadowToast.getTextOfLatestToast());
        // Cleared so the next sent("cmd=2017") can only match the request from the domestic
        // screen.
        cam.camera.requests.clear();
        Activity d = open(LiveNovaActivity.class, nova()).get();
        click(d, R.id.tv_live_snap);
        waitFor(() -> sent("cmd=2017") && ShadowAlertDialog.getLatestAlertDialog() != null // the tip shows once the reply is in
                && string(R.string.live_captured).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

        Activity m = open(MstarVideoActivity.class, mstar()).get();
        waitFor(() -> shown(m.findViewById(R.id.ijk_img_capture)));
        click(m, R.id.ijk_img_capture);
        waitFor(() -> string(R.string.live_captured).equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the capture request checked below can only come from the LiveMStar screen.
        cam.camera.requests.clear();
        click(open(LiveMStarActivity.class, mstar()).get(), R.id.tv_live_snap);
        waitFor(() -> sent("property=Video&value=capture"));
    }

    @Test
    public void j10_recordStartStop() throws Exception {
        Activity d = open(LiveNovaActivity.class, nova()).get();
        View rec = d.findViewById(R.id.linear_gif_rec);
        waitFor(() -> !shown(rec));
        click(d, R.id.cv_live_record);
        waitFor(() -> cam.camera.isRecording() && shown(rec));
        Thread.sleep(1000);
        click(d, R.id.cv_live_record);
        waitFor(() -> !cam.camera.isRecording() && !shown(rec));
        cam.camera.sdCard = false; // the camera refuses to record: the screen stays stopped
        Thread.sleep(1000);
        click(d, R.id.cv_live_record);
        waitFor(() -> tip(R.string.dash_setting_operate_error));
        // Both the indicator and the activity's private recording field must stay off after the
        // refusal; the cast expects that field to hold a Boolean.
        assertFalse(shown(rec) || (Boolean) ReflectionHelpers.getField(d, "recording"));
        assertEquals(string(R.string.live_video_start), text(d, R.id.tv_live_record));
        cam.camera.sdCard = true;
        nova("2001&par=1");
        Activity n = openNovaVideo();
        waitFor(() -> shown(n.findViewById(R.id.tv_rec)));
        // On this screen ijk_snap_shot toggles recording, so one tap ends the recording that was
        // running before it opened.
        click(n, R.id.ijk_snap_shot);
        waitFor(() -> !cam.camera.isRecording() && !shown(n.findViewById(R.id.tv_rec)));

        Activity m = open(MstarVideoActivity.class, mstar()).get();
        // The same control on the MStar screen starts recording, since the Nova step above left
        // the camera stopped.
        click(m, R.id.ijk_snap_shot);
        waitFor(() -> cam.camera.isRecording() && shown(m.findViewById(R.id.tv_rec)));
        Activity l = open(LiveMStarActivity.class, mstar()).get();
        waitFor(() -> mstarRecording(l, true));
        Thread.sleep(1000);
        click(l, R.id.cv_live_record);
        waitFor(() -> !cam.camera.isRecording() && mstarRecording(l, false) && !shown(l.findViewById(R.id.linear_gif_rec)));
    }

    @Test
    public void j11_novaMicrophone() {
        Activity n = open(NovaVideoActivity.class, nova()).get();
        assertTrue(n.findViewById(R.id.ijk_record).isSelected()); // the camera records sound: one tap turns it off
        click(n, R.id.ijk_rel_record);
        // The tap lands on the surrounding layout, not the icon. It must both set the camera
        // setting to 0 and clear the icon's selected state.
        waitFor(() -> "0".equals(cam.camera.setting("2007")) && !n.findViewById(R.id.ijk_record).isSelected());
        Activity d = open(LiveNovaActivity.class, nova()).get();
        waitFor(() -> !shown(d.findViewById(R.id.linear_gif_rec)));
        click(d, R.id.cv_live_mic_v);
        // The domestic mic control sets the same camera setting back to 1.
        waitFor(() -> "1".equals(cam.camera.setting("2007")));
    }

    @Test
    public void j12_switchCamera() {
        cam.camera.pip = true;
        Activity d = open(LiveNovaActivity.class, nova()).get();
        // The label leaving its placeholder string shows the screen has read the camera's
        // resolution.
        waitFor(() -> !text(d, R.id.live_resolution_text).equals(string(R.string.label_resolution_value)));
        assertTrue(d.findViewById(R.id.cv_live_s_camera).isEnabled());
        click(d, R.id.cv_live_s_camera);
        pick(1);
        waitFor(() -> "1".equals(cam.camera.setting("3028")));
        // The success reply must be handled in full before the camera stops answering, or it could
        // mask the error tip.
        settled();
        cam.camera.family = "hi"; // the camera does not answer
        click(d, R.id.cv_live_s_camera);
        pick(2);
        waitFor(() -> tip(R.string.dash_setting_error));
        cam.camera.family = null;
        click(d, R.id.cv_live_resolution);
        pick(2); // past the two front-and-rear sizes
        // The expected label is the zh array entry at index 2, the same row that was picked.
        String zh = d.getResources().getStringArray(R.array.cam_settings_resolution_zh)[2];
        waitFor(() -> "2".equals(cam.camera.setting("2002")) && text(d, R.id.live_resolution_text).equals(zh));

        Activity m = open(LiveMStarActivity.class, mstar()).get();
        click(m, R.id.cv_live_s_camera);
        waitFor(() -> "rear".equals(cam.camera.setting("Camera.Preview.Source.1.Camid")));
    }

    @Test
    public void j13_resolution() throws Exception {
        Activity d = open(LiveNovaActivity.class, nova()).get();
        String[] labels = d.getResources().getStringArray(R.array.cam_settings_resolution_z);
        // labels[4] is the label the screen shows for the camera's starting setting.
        waitFor(() -> text(d, R.id.live_resolution_text).equals(labels[4]) && sent("cmd=3030")); // 3030: the picker's list
        click(d, R.id.cv_live_resolution);
        pick(0);
        waitFor(() -> "0".equals(cam.camera.setting("2002")) && text(d, R.id.live_resolution_text).equals(labels[0]));
        cam.camera.family = "hi"; // the camera does not answer
        click(d, R.id.cv_live_resolution);
        pick(1);
        // After the failed pick the label must still read labels[0], the last value the camera
        // accepted.
        waitFor(() -> tip(R.string.dash_setting_error) && text(d, R.id.live_resolution_text).equals(labels[0]));
        cam.camera.family = null;

        Activity m = open(LiveMStarActivity.class, mstar()).get();
        waitFor(() -> mstarRecording(m, true));
        Thread.sleep(1000);
        click(m, R.id.cv_live_record);
        waitFor(() -> mstarRecording(m, false));
        click(m, R.id.cv_live_resolution);
        pick(0);
        String res = m.getResources().getStringArray(R.array.mstar_reduction_list)[0];
        // The shown label drops the last two characters of the list entry: an entry of 7
        // characters shows its first 5.
        waitFor(() -> res.equals(cam.camera.setting("Camera.Menu.VideoRes")) && text(m, R.id.live_resolution_text).equals(res.substring(0, res.length() - 2)));
    }

    @Test
    public void j14_novaPhotoVideoMode() {
        Activity n = open(NovaVideoActivity.class, nova()).get();
        click(n, R.id.rl_mode);
        // The mode control sets the camera setting to 0 and must also send the 2019 request; the
        // shared isVideoMode flag follows it.
        waitFor(() -> "0".equals(cam.camera.setting("3001")) && sent("cmd=2019"));
        assertFalse(AppConstants.isVideoMode);
        click(n, R.id.ijk_snap_shot);
        // In photo mode the same control that toggled recording above sends the 1001 request
        // instead.
        waitFor(() -> sent("cmd=1001"));
        click(n, R.id.rl_mode);
        waitFor(() -> "1".equals(cam.camera.setting("3001")) && AppConstants.isVideoMode);

        Activity d = open(LiveNovaActivity.class, nova()).get();
        // Waits until the screen's first reads have left its private recording field false before
        // the mode taps.
        waitFor(() -> !(Boolean) ReflectionHelpers.getField(d, "recording"));
        click(d, R.id.cv_live_s_mode);
        waitFor(() -> "0".equals(cam.camera.setting("3001")) && !AppConstants.isVideoMode);
        click(d, R.id.cv_live_s_mode);
        waitFor(() -> "1".equals(cam.camera.setting("3001")) && AppConstants.isVideoMode);
        settled();
        cam.camera.family = "hi"; // the camera does not answer: the screen stays in video mode
        click(d, R.id.cv_live_s_mode);
        waitFor(() -> tip(R.string.dash_setting_error));
        assertTrue(AppConstants.isVideoMode && d.findViewById(R.id.cv_live_record).isEnabled());
        // The video view's private playState must stay above zero after the failed switch.
        assertTrue((int) ReflectionHelpers.getField(d.findViewById(R.id.live_video), "playState") > 0);
    }

    @Test
    public void j15_fullScreen() throws Exception {
        Activity n = open(NovaVideoActivity.class, nova()).get();
        click(n, R.id.ijk_horizontal);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, n.getRequestedOrientation());
        assertFalse(shown(n.findViewById(R.id.app_bar)));
        // onKeyDown is called directly with a back press; in full screen it must restore the app
        // bar and leave the activity open.
        n.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shown(n.findViewById(R.id.app_bar)) && !n.isFinishing());

        nova("2001&par=1");
        Activity d = open(LiveNovaActivity.class, nova()).get();
        waitFor(() -> sent("cmd=2016"));
        // Cleared so the 2016 request checked next can only come from the rotation.
        cam.camera.requests.clear();
        click(d, R.id.live_horizontal_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, d.getRequestedOrientation());
        waitFor(() -> sent("cmd=2016") && !shown(d.findViewById(R.id.app_bar)) && d.findViewById(R.id.live_tv_video_time_h).isShown());
        assertTrue(d.findViewById(R.id.live_video).isShown());
        Thread.sleep(1000);
        // This second screen is opened and torn down within a few seconds while the camera
        // records.
        ActivityController<LiveNovaActivity> left = open(LiveNovaActivity.class, nova()); // left within two seconds while recording
        left.pause().stop().destroy();
        // Advances the main looper's clock by three seconds so any delayed work queued before
        // destroy runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A null timerDisposable shows the screen's timer was released after teardown.
        assertNull(ReflectionHelpers.getField(left.get(), "timerDisposable"));

        Activity m = open(LiveMStarActivity.class, mstar()).get();
        waitFor(() -> mstarRecording(m, true));
        click(m, R.id.live_horizontal_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, m.getRequestedOrientation());
        // Full screen must hide both the function panel and the back control.
        assertFalse(shown(m.findViewById(R.id.cl_live_function)) || m.findViewById(R.id.ijk_back).isShown());
        assertTrue(m.findViewById(R.id.live_video).isShown() && m.findViewById(R.id.tv_live_record_h).isShown());
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back from full screen brings the function panel back without finishing the activity.
        waitFor(() -> shown(m.findViewById(R.id.cl_live_function)) && !m.isFinishing());
    }
}
