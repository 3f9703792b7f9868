/*
 * Drives the camera settings screens end to end under Robolectric. Each test first seeds the
 * global state that connecting would leave, through hi, nova or mstar. It then builds
 * CameraSettingsActivity and works it through views, dialogs and started activities. The camera
 * held by CameraRule logs every request and keeps the current setting values, so assertions read
 * cam.camera.setting(key) or count matching requests with sent. Child screens are reached through
 * start for plain starts, or through answer for for-result starts, which hands the child's result
 * back to the caller. Replies arrive asynchronously, so most checks wait on a condition through
 * waitFor instead of asserting at once.
 */
package cn.com.jalnenor.azdome.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import cn.com.jalnenor.azdome.CameraRule;
import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingListBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamBean;
import cn.com.jalnenor.azdome.parser.json.JsonParser;
import cn.com.jalnenor.azdome.presenter.main.VideoMainPresenter;
import cn.com.jalnenor.azdome.ui.activity.MainActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraSettingsActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.HiVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.MstarVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.NovaVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewHiLicensePlateActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewHiSGActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.nova.NovaWifiActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.HiSSIDActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.HiSettinglistActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.MstarSSIDActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.MstarSettinglistActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.NovaSettinglistActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticHiSSIDActivity;
import cn.com.jalnenor.azdome.ui.activity.personal.HiPersonalAboutActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi.GS63TSettingsFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi.NewHiSettingsFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar.MstarSettingsFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.nova.NovaSettingsFragment;
import cn.com.jalnenor.azdome.util.CamUtils;
import cn.com.library.util.ConfigStore;

import static cn.com.jalnenor.azdome.CameraRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings jobs (J24-J33) run as a user would, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own rule and its own
     * cam.camera with an empty request log and its own settings.
     */
    @Rule
    public CameraRule cam = new CameraRule();

    /** What the connect flow and the live view leave behind for a Hi camera. */
    private static void hi(String model) {
        // The three helpers differ mainly in connectMode (1, 2, 3). The fragment that
        // CameraSettingsActivity shows follows that mode and, for Hi, the model, as j24 checks.
        AppConstants.connectMode = 1;
        AppConstants.isDomestic = false;
        AppConstants.deviceModel = model;
        AppConstants.netCtrlModel = model;
        AppConstants.sdStatus = "1";
        // The model and this soft version come back in the about page text that j33 checks.
        AppConstants.CamSettings.softVersion = "FAKE_V1.0.1";
        // VideoMainPresenter.wifiInfo is static, so these values stay in place for every screen
        // the test opens afterwards.
        VideoMainPresenter.wifiInfo.setWifissid("CARDV-FAKE");
        VideoMainPresenter.wifiInfo.setWifiPassword("12345678");
    }

    /** Nova: the live view loads the 3031 menu before opening settings. */
    private static void nova() {
        AppConstants.connectMode = 2;
        AppConstants.isDomestic = false;
        AppConstants.hasSdCard = true;
        AppConstants.novaConnected = false;
        // The menu is fetched from the camera and blocked on with fetch before any screen opens.
        // Its items go into the static DashCamApplication.novaSettings, which the Nova settings
        // list reads. j26 later replaces or clears this field to try other menus.
        DashCamApplication.novaSettings = fetch((ResultCallback<NovaCamBean> c) -> new CamClient().getSettingItems(1, 3031, "all", c)).getItem();
    }

    /**
     * Only the mode is set for Mstar. Its settings fragment reads the camera menu itself on open,
     * as j27's request count shows.
     */
    private static void mstar() {
        AppConstants.connectMode = 3;
        AppConstants.isDomestic = false;
    }

    /**
     * Turns a callback-style CamClient call into a blocking one. The callback stores the result in
     * a one-element array, which the lambda may write to, and waitFor holds until it is filled.
     * Only onSuccess is overridden, so a call that fails or succeeds with null never meets the
     * wait's condition.
     */
    @SuppressWarnings("unchecked")
    private static <T> T fetch(Consumer<ResultCallback<T>> call) {
        Object[] box = new Object[1];
        call.accept(new ResultCallback<T>() {
            @Override
            protected void onSuccess(T result) {
                box[0] = result;
            }
        });
        waitFor(() -> box[0] != null);
        return (T) box[0];
    }

    /**
     * setup() runs the activity through create, start, resume and visible, so its fragment and
     * views exist on return. It reads whatever global state the helpers left.
     */
    private static CameraSettingsActivity open() {
        return Robolectric.buildActivity(CameraSettingsActivity.class).setup().get();
    }

    private static View settings(AppCompatActivity a) {
        // This assumes a fragment sits in settings_container; with none, findFragmentById gives
        // null and getView throws.
        return a.getSupportFragmentManager().findFragmentById(R.id.settings_container).getView();
    }

    /**
     * Matches by substring over the whole request log of this test, so counts are cumulative. In
     * j26, for example, two clock taps make sent("cmd=3006") reach 2.
     */
    private long sent(String part) {
        return cam.camera.requests.stream().filter(r -> r.contains(part)).count();
    }

    private static Intent next(Activity a) {
        Intent[] box = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call uses up one start.
        // The assignment inside the condition keeps the last polled value, which is returned once
        // it is non-null.
        waitFor(() -> (box[0] = shadowOf(a).getNextStartedActivity()) != null);
        return box[0];
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = next(from);
        // The child is built from the very intent the parent started, so the extras the parent set
        // reach it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen s asked a result of, lets use run it, and hands its result back to s. */
    private static <T extends Activity> void answer(Activity s, Class<T> type, Consumer<T> use) {
        // Takes the pending for-result request. receiveResult then passes the child's result code
        // and intent to s, which is how the parent updates the values it shows; j25 and j31
        // compare those values afterwards.
        Intent request = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), request.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, request).setup().get();
        use.accept(screen);
        shadowOf(s).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The label of the list's ticked row. */
    private static String ticked(Activity list) {
        // Only rows the RecyclerView has laid out are scanned. The first checked row's label is
        // returned, and null when none is checked.
        RecyclerView rv = list.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() > 0);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((Checkable) rv.getChildAt(i).findViewById(R.id.checkbox)).isChecked()) {
                return ((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
            }
        }
        return null;
    }

    /**
     * The wait needs row + 1 children, so a row index past the list keeps waiting instead of
     * failing in getChildAt.
     */
    private static void tapRow(Activity a, int recycler, int row) {
        RecyclerView rv = a.findViewById(recycler);
        waitFor(() -> rv.getChildCount() > row);
        click(rv.getChildAt(row));
    }

    /** A tap, then the main looper runs what it posted. */
    private static void click(View v) {
        // performClick runs the listener at once, but work it posts to the main looper, such as
        // dialog shows or fragment commits, runs only in idle. Without idle, the next check could
        // see the old state.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        // Presses the positive button of the most recent dialog Robolectric tracked. Both the
        // platform and the support AlertDialog are handled; any other dialog type fails the cast.
        Dialog d = ShadowDialog.getLatestDialog();
        click(d instanceof AlertDialog ? ((AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE));
    }

    private static void toast(int res) {
        // Only the latest toast is compared, so a matching toast followed by any other toast does
        // not satisfy the wait.
        String text = DashCamApplication.getAppContext().getString(res);
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void j24_hiSettingsFromLiveAndBack() {
        hi("FAKECAM");
        // -1 lets the wait below see the live view write a real index after it reads the camera.
        // Recording together with an index of 0 or more marks the live view as fully started.
        AppConstants.CamSettings.resolutionIndex = -1;
        HiVideoActivity live = Robolectric.buildActivity(HiVideoActivity.class).setup().get();
        waitFor(() -> cam.camera.isRecording() && AppConstants.CamSettings.resolutionIndex >= 0);
        click(live.findViewById(R.id.ijk_settings));
        Intent open = next(live);
        assertEquals(CameraSettingsActivity.class.getName(), open.getComponent().getClassName());
        // Opening settings stops recording at once; going back to the live view starts it again,
        // as checked below.
        assertFalse(cam.camera.isRecording());

        CameraSettingsActivity s = Robolectric.buildActivity(CameraSettingsActivity.class, open).setup().get();
        assertTrue(s.getSupportFragmentManager().findFragmentById(R.id.settings_container) instanceof NewHiSettingsFragment);
        // The camera's APP_SET_PAGE reads "1" while settings is open and "0" after leaving.
        waitFor(() -> "1".equals(cam.camera.setting("APP_SET_PAGE")));
        click(((ViewGroup) settings(s).findViewById(R.id.ll_hi_settings)).getChildAt(1)); // Resolution
        // The picker must tick the same label the camera reports for MEDIAMODE.
        assertEquals(cam.camera.setting("MEDIAMODE"), ticked(start(s, HiSettinglistActivity.class)));
        click(s.findViewById(R.id.ijk_back));
        // Back returns to HiVideoActivity, resumes recording and finishes the settings screen.
        assertEquals(HiVideoActivity.class.getName(), next(s).getComponent().getClassName());
        assertTrue(cam.camera.isRecording());
        assertEquals("0", cam.camera.setting("APP_SET_PAGE"));
        assertTrue(s.isFinishing());

        // Same Hi mode with model GS63T-ZX: open builds a fresh activity that reads the new model
        // and shows GS63TSettingsFragment.
        hi("GS63T-ZX");
        assertTrue(open().getSupportFragmentManager().findFragmentById(R.id.settings_container) instanceof GS63TSettingsFragment);
    }

    @Test
    public void j24_novaAndMstarSettingsBackToLive() {
        nova();
        CameraSettingsActivity s = open();
        assertTrue(s.getSupportFragmentManager().findFragmentById(R.id.settings_container) instanceof NovaSettingsFragment);
        click(s.findViewById(R.id.ijk_back));
        assertEquals(NovaVideoActivity.class.getName(), next(s).getComponent().getClassName());
        // Leaving Nova settings also leaves the camera's 3001 value at "1".
        assertEquals("1", cam.camera.setting("3001"));
        s = open(); // the camera starts recording: the screen offers the live view again
        ((NovaSettingsFragment) s.getSupportFragmentManager().findFragmentById(R.id.settings_container)).rxBusEvent("{\"Cmd\":\"3020\",\"Status\":1}");
        // The status message is fed straight to rxBusEvent. idle lets the dialog it posts show
        // before confirm looks it up, and confirming starts NovaVideoActivity.
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        assertEquals(NovaVideoActivity.class.getName(), next(s).getComponent().getClassName());

        mstar();
        s = open();
        assertTrue(s.getSupportFragmentManager().findFragmentById(R.id.settings_container) instanceof MstarSettingsFragment);
        click(s.findViewById(R.id.ijk_back));
        assertEquals(MstarVideoActivity.class.getName(), next(s).getComponent().getClassName());
    }

    @Test
    public void j25_changeHiSettings() {
        hi("GS63T-ZX");
        // All four switches start on, so one tap each must turn them off.
        AppConstants.CamSettings.ldcEnabled = AppConstants.CamSettings.osdEnabled = true;
        AppConstants.CamSettings.audioEnabled = AppConstants.CamSettings.bootSoundEnabled = true;
        CameraSettingsActivity s = open();
        View f = settings(s);
        String[] keys = {"LDC", "OSD", "AUDIO", "BOOTSOUND"};
        int[] switches = {R.id.hi_ldc_set, R.id.hi_osd_set, R.id.hi_record_set, R.id.hi_dashcam_set};
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            // Each switch key must first have been read exactly once, in a request carrying
            // "-type=KEY&", before its switch is tapped.
            waitFor(() -> sent("-type=" + key + "&") == 1);
            click(f.findViewById(switches[i]));
            assertFalse(((Checkable) f.findViewById(switches[i])).isChecked());
            // "Off" reads as "OFF" or "0" depending on the key.
            waitFor(() -> cam.camera.setting(key).matches("OFF|0"));
        }
        String[] params = {"MEDIAMODE", "GSR_SENSITIVITY", "ENC_PAYLOAD_TYPE", "SCREEN_DORMANT", "GSR_PARKING", "LAPSE_INTERVAL", "REC_SPLIT_TIME"};
        int[] rows = {R.id.hi_resolution_set, R.id.hi_sens_set, R.id.hi_video_set, R.id.hi_sleep_set, R.id.hi_monitor_set,
                R.id.hi_reduction_set, R.id.hi_duration_set};
        int[] values = {R.id.hi_resolution_get, R.id.hi_sens_get, R.id.hi_video_get, R.id.hi_sleep_get, R.id.hi_monitor_get,
                R.id.hi_reduction_get, R.id.hi_duration_get};
        for (int i = 0; i < params.length; i++) {
            String key = params[i];
            String before = cam.camera.setting(key);
            // Row 0 is picked for MEDIAMODE, row 2 for GSR_SENSITIVITY and row 1 for the rest; for
            // example, i = 1 gives row 2. The picked row must differ from the current value, or
            // the wait inside answer never sees a change.
            int row = i == 0 ? 0 : i == 1 ? 2 : 1;
            click(f.findViewById(rows[i]));
            answer(s, HiSettinglistActivity.class, list -> {
                tapRow(list, R.id.rv, row);
                waitFor(() -> !before.equals(cam.camera.setting(key)));
                click(list.findViewById(R.id.ijk_back));
            });
            // After the result comes back, the page's value label must equal the camera's value;
            // the key serves as the failure message.
            assertEquals(key, cam.camera.setting(key), ((TextView) f.findViewById(values[i])).getText().toString());
        }
    }

    @Test
    public void j26_changeNovaSettingAndClock() {
        nova();
        // Kept as a controller so that pause and resume can mimic coming back from the list.
        ActivityController<CameraSettingsActivity> c = Robolectric.buildActivity(CameraSettingsActivity.class).setup();
        CameraSettingsActivity s = c.get();
        tapRow(s, R.id.rv_setting, 2);
        NovaSettinglistActivity list = start(s, NovaSettinglistActivity.class);
        // Row 2 of rv_setting opens the list for command 2003, passed in the NovaSetting_cmd
        // extra.
        assertEquals(2003, list.getIntent().getIntExtra("NovaSetting_cmd", 0));
        tapRow(list, R.id.rv, 2);
        // Tapping option row 2 sets 2003 to "2" on the camera and ticks that row at once. After
        // resume, the settings row shows "5MIN".
        waitFor(() -> "2".equals(cam.camera.setting("2003")));
        assertTrue(((Checkable) ((RecyclerView) list.findViewById(R.id.rv)).getChildAt(2).findViewById(R.id.checkbox)).isChecked());
        c.pause().resume(); // back from the list
        View row = ((RecyclerView) s.findViewById(R.id.rv_setting)).getChildAt(2);
        waitFor(() -> "5MIN".equals(((TextView) row.findViewById(R.id.tv_value)).getText().toString()));

        click(s.findViewById(R.id.nova_setting_time));
        waitFor(() -> cam.camera.setting("3006") != null && cam.camera.setting("3005") != null); // sent together, answered in any order
        // 3005 carries the date string that CamUtils.getCurrentDate gives, and the done toast
        // follows.
        assertEquals(CamUtils.getCurrentDate(), cam.camera.setting("3005"));
        toast(R.string.note_settings_done);

        // a setting whose options come in two menu entries: one row, all its options
        DashCamApplication.novaSettings = JsonParser.fromJson("{\"Item\":[{\"Cmd\":2003,\"Name\":\"LoopRecord\",\"Menu\":[{\"Option\":[{\"Index\":\"0\","
                + "\"Id\":\"1MIN\"}]},{\"Option\":[{\"Index\":\"1\",\"Id\":\"3MIN\"}]}]},{\"Cmd\":2007,\"Name\":\"Audio\",\"Menu\":[]}]}", NovaCamBean.class).getItem();
        // Row 1 is LoopRecord. Its list extra must hold both options, one from each Menu entry,
        // and Audio must follow at position 2.
        CameraSettingsActivity two = open();
        tapRow(two, R.id.rv_setting, 1);
        assertEquals(2, ((List<?>) next(two).getSerializableExtra("NovaSetting")).size());
        assertEquals("Audio", ((TextView) ((RecyclerView) two.findViewById(R.id.rv_setting)).getChildAt(2).findViewById(R.id.tv_name)).getText().toString());

        DashCamApplication.novaSettings = null; // the live view could not read the menu: the clock row still works
        click(open().findViewById(R.id.nova_setting_time));
        // The count of 2 includes the clock tap made earlier in this test.
        waitFor(() -> sent("cmd=3006") == 2);
    }

    @Test
    public void j27_changeMstarSetting() {
        mstar();
        // Removes the EV entry from the camera's mstar map before the page reads the menu. Picking
        // the first exposure row still sets EV to EVN200.
        ReflectionHelpers.<Map<String, String>>getField(cam.camera, "mstar").remove("Camera.Menu.EV"); // a menu without exposure
        ActivityController<CameraSettingsActivity> c = Robolectric.buildActivity(CameraSettingsActivity.class).setup();
        CameraSettingsActivity s = c.get();
        // The page reads the menu once on open; the resume below adds a second read.
        waitFor(() -> sent("property=Camera.Menu.*") == 1);
        click(settings(s).findViewById(R.id.mstar_resolution_set));
        // Row 0 of the resolution picker sets VideoRes to 1440P30fps.
        answer(s, MstarSettinglistActivity.class, list -> tapRow(list, R.id.rv, 0));
        waitFor(() -> "1440P30fps".equals(cam.camera.setting("Camera.Menu.VideoRes")));
        click(settings(s).findViewById(R.id.mstar_exposure_set));
        answer(s, MstarSettinglistActivity.class, list -> tapRow(list, R.id.rv, 0));
        waitFor(() -> "EVN200".equals(cam.camera.setting("Camera.Menu.EV")));

        c.pause().resume();
        waitFor(() -> sent("property=Camera.Menu.*") == 2);
        waitFor(() -> { // the re-read reply arrives after the request: tap until the picker gets it
            click(settings(s).findViewById(R.id.mstar_resolution_set));
            // Each tap leaves a new for-result request. Its position extra shows the value the
            // page holds after the re-read.
            return "1440P30fps".equals(shadowOf(s).getNextStartedActivityForResult().intent.getStringExtra("arg_key_mstar_setting_position"));
        });
    }

    @Test
    public void j28_formatSdCard() {
        hi("GS63T-ZX");
        View f = settings(open());
        click(f.findViewById(R.id.hi_format_set));
        confirm();
        // Confirming the Hi format sends one sdcommand.cgi?-format request, then the
        // dash_setting_toast toast shows.
        waitFor(() -> sent("sdcommand.cgi?-format") == 1);
        toast(R.string.dash_setting_toast);

        nova();
        CameraSettingsActivity s = open();
        click(s.findViewById(R.id.nova_delsd_all));
        confirm();
        // Confirming the Nova format sends 3010 with par=1 and 3017, each once.
        waitFor(() -> sent("cmd=3010&par=1") == 1 && sent("cmd=3017") == 1);
        toast(R.string.note_settings_done);
        cam.camera.sdCard = false; // the card was taken out since: the camera refuses
        click(s.findViewById(R.id.nova_delsd_all));
        confirm();
        toast(R.string.dash_setting_error);
        cam.camera.family = "hi"; // the Nova camera does not answer: the loading dialog goes all the same
        click(s.findViewById(R.id.nova_delsd_all));
        confirm();
        // Only the dismissal of the loading dialog is checked here; no toast is waited for.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Restoring family and sdCard lets the Mstar part run against a camera that answers
        // normally.
        cam.camera.family = null;
        cam.camera.sdCard = true;

        mstar();
        click(settings(open()).findViewById(R.id.mstar_format_set));
        confirm();
        // Mstar formats through one property=SD0&value=format request, then the restart notice
        // shows as a toast.
        waitFor(() -> sent("property=SD0&value=format") == 1);
        toast(R.string.mstar_settings_restart_format_confirm);
    }

    @Test
    public void j29_factoryResetHi() {
        hi("GS63T-ZX");
        CameraSettingsActivity s = open();
        click(settings(s).findViewById(R.id.hi_reset_set));
        confirm();
        // Reset opens MainActivity and finishes settings. The reset.cgi request is waited for
        // after that start.
        assertEquals(MainActivity.class.getName(), next(s).getComponent().getClassName());
        waitFor(() -> sent("reset.cgi") == 1);
        assertTrue(s.isFinishing());
    }

    @Test
    public void j30_hiWifiNameAndPassword() {
        hi("GS63T-ZX");
        CameraSettingsActivity s = open();
        View f = settings(s);
        click(f.findViewById(R.id.hi_ssid_set));
        HiSSIDActivity w = start(s, HiSSIDActivity.class);
        type(w, R.id.et_wifi_name, "CARDV-NEW");
        click(w.findViewById(R.id.tv_wifi_save));
        // The name screen finishes only after saving; the camera then holds the new SSID.
        waitFor(w::isFinishing);
        assertEquals("CARDV-NEW", cam.camera.setting("wifissid"));

        // With Domestic stored as 1, the password row opens DomesticHiSSIDActivity.
        new ConfigStore(s, true).put("Domestic", 1);
        click(f.findViewById(R.id.hi_password_set));
        w = start(s, DomesticHiSSIDActivity.class);
        type(w, R.id.et_wifi_password, "short");
        click(w.findViewById(R.id.tv_wifi_save));
        // A five-character password is refused before any request carries it.
        assertEquals(0, sent("-wifikey=short"));
        type(w, R.id.et_wifi_password, "newpass123");
        click(w.findViewById(R.id.tv_wifi_save));
        waitFor(w::isFinishing);
        assertEquals("newpass123", cam.camera.setting("wifikey"));
        // The earlier name change is kept alongside the new password.
        assertEquals("CARDV-NEW", cam.camera.setting("wifissid"));
    }

    @Test
    public void j30_mstarAndNovaWifi() {
        mstar();
        CameraSettingsActivity s = open();
        click(settings(s).findViewById(R.id.mstar_ssid_set));
        MstarSSIDActivity m = start(s, MstarSSIDActivity.class);
        // ssid_edit_renew carries the password hint and ssid_edit_pass the name hint, so the
        // password below is typed into ssid_edit_renew.
        assertEquals(m.getString(R.string.label_wifi_password), ((EditText) m.findViewById(R.id.ssid_edit_renew)).getHint().toString());
        assertEquals(m.getString(R.string.label_wifi_name), ((EditText) m.findViewById(R.id.ssid_edit_pass)).getHint().toString());
        type(m, R.id.ssid_edit_renew, "abc1234");
        click(m.findViewById(R.id.ssid_settings));
        // Seven characters set an error on the field; eight pass and bring up the confirm dialog.
        assertTrue(((EditText) m.findViewById(R.id.ssid_edit_renew)).getError() != null);
        type(m, R.id.ssid_edit_renew, "abc12345");
        click(m.findViewById(R.id.ssid_settings));
        confirm();
        assertEquals(MainActivity.class.getName(), next(m).getComponent().getClassName());
        assertEquals("abc12345", cam.camera.setting("Net.WIFI_AP.CryptoKey"));
        // After confirming, the camera holds the new key, has been told once to reset its network,
        // and the app returns to MainActivity.
        assertTrue(sent("property=Net&value=reset") == 1);

        nova();
        s = open();
        click(s.findViewById(R.id.nova_setting_wifi));
        NovaWifiActivity n = start(s, NovaWifiActivity.class);
        type(n, R.id.et_wifi_name, "NOVA-NEW");
        type(n, R.id.et_wifi_password, "novapass1");
        click(n.findViewById(R.id.tv_wifi_save));
        assertEquals(MainActivity.class.getName(), next(n).getComponent().getClassName());
        assertEquals("NOVA-NEW", cam.camera.setting("3003"));
        assertEquals("novapass1", cam.camera.setting("3004"));
        // Nova stores the name as 3003 and the password as 3004, sends 3018 once, and returns to
        // MainActivity.
        assertEquals(1, sent("cmd=3018"));
    }

    @Test
    public void j31_licencePlate() {
        hi("FAKECAM");
        // Seeds the Hi topics and current values the page builds its rows from, both read from the
        // camera before the page opens.
        DashCamApplication.hiSettingTopics = fetch((ResultCallback<HiSettingListBean> c) -> new CamClient().getSettingList(c)).getMainTopic();
        DashCamApplication.hiCurrentValues = fetch((ResultCallback<HiGetSettingBean> c) -> new CamClient().getAllSettings(c)).getCurrentValues();
        DashCamApplication.hiCurrentValues.addAll(JsonParser.fromJson("{\"CurrentValues\":[{\"Cmd\":1027,\"Id\":\"value=5MIN\"}]}",
                HiGetSettingBean.class).getCurrentValues()); // 1027 (LoopRecord) answers as a key/value line
        CameraSettingsActivity s = open();
        ViewGroup rows = settings(s).findViewById(R.id.ll_hi_settings);
        // Row 13 must show the localized five-minute string, which comes from the key/value entry
        // added above.
        assertEquals(s.getString(R.string.settings_minute_5), ((TextView) rows.getChildAt(13).findViewById(R.id.tv_value)).getText().toString());
        // The licence plate row is the last child of the list.
        View plate = rows.getChildAt(rows.getChildCount() - 1);
        click(plate);
        answer(s, NewHiLicensePlateActivity.class, p -> {
            type(p, R.id.input_edit, "AB123");
            click(p.findViewById(R.id.ijk_settings));
            waitFor(p::isFinishing);
        });
        assertEquals("AB123", cam.camera.setting("CAR_NUM"));
        // The saved plate reaches the camera and the row's value label.
        assertEquals("AB123", ((TextView) plate.findViewById(R.id.tv_value)).getText().toString());

        // With plates refused, saving shows a toast and the screen stays open. Back returns
        // without a change, so the old plate remains on the camera and in the row.
        cam.camera.plateUnsupported = true;
        click(plate);
        answer(s, NewHiLicensePlateActivity.class, p -> {
            type(p, R.id.input_edit, "CD456");
            click(p.findViewById(R.id.ijk_settings));
            toast(R.string.connect_device_does);
            assertFalse(p.isFinishing());
            click(p.findViewById(R.id.ijk_back));
        });
        assertEquals("AB123", cam.camera.setting("CAR_NUM"));
        assertEquals("AB123", ((TextView) plate.findViewById(R.id.tv_value)).getText().toString());

        View audio = rows.getChildAt(6); // Voice header, then Audio (a switch row, "1")
        assertEquals(s.getString(R.string.settings_on), ((TextView) audio.findViewById(R.id.tv_value)).getText().toString());
        click(audio);
        waitFor(() -> "0".equals(cam.camera.setting("AUDIO")));
        // The switch row flips the camera's AUDIO to "0" and its label to the off string.
        waitFor(() -> s.getString(R.string.settings_off).equals(((TextView) audio.findViewById(R.id.tv_value)).getText().toString()));

        TextView sensitivity = rows.getChildAt(9).findViewById(R.id.tv_value); // Parking header, then G-Sensor (MIDDLE)
        assertEquals(s.getString(R.string.settings_audio_mid), sensitivity.getText().toString());
        click(rows.getChildAt(9));
        answer(s, HiSettinglistActivity.class, list -> {
            tapRow(list, R.id.rv, 0);
            waitFor(() -> "HIGH".equals(cam.camera.setting("GSR_SENSITIVITY")));
            click(list.findViewById(R.id.ijk_back));
        });
        // Picking row 0 sets HIGH on the camera, and the row label updates once the picker's
        // result comes back.
        assertEquals(s.getString(R.string.settings_audio_high), sensitivity.getText().toString());
    }

    @Test
    public void j33_storageAndAboutPages() {
        hi("GS63T-ZX");
        CameraSettingsActivity s = open();
        click(settings(s).findViewById(R.id.hi_sd_set));
        NewHiSGActivity sg = start(s, NewHiSGActivity.class);
        String ready = sg.getString(R.string.storage_sd_ready);
        // The storage page fills tv_info_text with the ready text after hearing from the camera.
        waitFor(() -> ready.equals(((TextView) sg.findViewById(R.id.tv_info_text)).getText().toString()));

        click(settings(s).findViewById(R.id.hi_about));
        String about = ((TextView) start(s, HiPersonalAboutActivity.class).findViewById(R.id.tv_info_text)).getText().toString();
        // The about text must include the model and soft version set by hi, plus the app version
        // string formatted with "1.0"; the full text is the failure message.
        assertTrue(about, about.contains("GS63T-ZX") && about.contains("FAKE_V1.0.1") && about.contains(s.getString(R.string.about_version, "1.0")));
    }
}
