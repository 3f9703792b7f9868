/*
 * Runs the Hi and MStar camera file browsers under Robolectric against the camera that CameraRule
 * serves, whose card directory holds the files each test writes. Each test sets
 * AppConstants.connectMode before opening a screen: 1 for the Hi screens, 3 for the MStar ones.
 * Loading happens off the main thread, so the helpers poll with waitFor until a tab fragment's
 * RecyclerView holds the expected row count. They then lay the list out so its view holders exist,
 * and read row texts, badges and marks from it. Taps that post work idle the main looper
 * afterwards. A viewer's or player's result is handed back to the browser with receiveResult,
 * because each screen is built on its own.
 */
package cn.com.jalnenor.azdome.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.com.jalnenor.azdome.CameraRule;
import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;
import cn.com.jalnenor.azdome.ui.activity.FlashActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.HiVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.MstarVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.HiCameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewCameraImageActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarCameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveMStarActivity;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs.HiDashCameraFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs.HiDashVideoFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs.MstarDashCameraFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs.MstarDashEmerFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs.MstarDashVideoFragment;
import cn.com.library.util.ConfigStore;

import static cn.com.jalnenor.azdome.CameraRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** File browser jobs (J16-J23) for the Hi and MStar cameras, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class HiMstarFilesJobsTest {

    /**
     * ConfigStore key holding the path of a download in progress; j21 sees it set to the file's
     * path as soon as the download starts and back to "1" once it completes, and plants a path
     * there to check the cleanup at app start.
     */
    private static final String MARKER = "arg_key_dashcam_setting_video_down";

    /**
     * Gives each test the card directory (cam.card), file creation on it (cam.file) and the
     * camera's state (cam.camera).
     */
    @Rule
    public CameraRule cam = new CameraRule();

    /**
     * These AppConstants fields are static and outlive a test, so every test sets them again;
     * folderNames are the six card folders j16 creates.
     */
    @Before
    public void setUp() {
        AppConstants.deviceModel = "FAKECAM";
        AppConstants.netCtrlModel = "FAKECAM";
        AppConstants.folderNames = new String[]{"front_emr", "front_norm", "back_emr", "back_norm", "front_photo", "back_photo"};
    }

    /** A Hi card file with its .THM thumbnail. */
    private File hiFile(String path) throws IOException {
        // Builds the thumbnail name by swapping the extension, so "front_photo/x.JPG" also gets a
        // 4-byte "front_photo/x.THM"; a path without a dot makes lastIndexOf return -1 and
        // substring throw.
        cam.file(path.substring(0, path.lastIndexOf('.')) + ".THM", 4);
        // 3000 bytes is the length the download checks wait for.
        return cam.file(path, 3000);
    }

    /** An MStar card file dated 2024-01-05 10:15:30. */
    private File mstarFile(String path) throws Exception {
        File f = cam.file(path, 3000);
        // Parsed in the default time zone and shown back in the same zone, so the "10:15:30" the
        // lists show matches on any machine.
        f.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-05 10:15:30").getTime());
        return f;
    }

    /**
     * setup() takes the activity through create, start and resume; these activities are never torn
     * down here.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The view of the browser's tab fragment of the given class. */
    private static View tab(FragmentActivity browser, Class<?> tab) {
        // Returns the first fragment of that class that already has a view, or null, so callers
        // inside waitFor simply poll again.
        for (Fragment f : browser.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The list of the tab once it shows the given number of rows, laid out so its rows exist. */
    private static RecyclerView list(FragmentActivity browser, Class<?> tab, int rows) {
        // A one-element array lets the lambda hand the found list out to the code after waitFor.
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            View view = tab(browser, tab);
            rv[0] = view == null ? null : view.findViewById(R.id.rv_ijk_camera);
            return rv[0] != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() == rows;
        });
        // Exact measure and layout make RecyclerView bind rows without a window; the tall height
        // keeps every row the tests read laid out, since findViewHolderForAdapterPosition returns
        // null for rows that are not.
        rv[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        rv[0].layout(0, 0, 1080, 9000);
        return rv[0];
    }

    private static View row(RecyclerView rv, int pos) {
        // Throws NullPointerException if the row at pos is not laid out.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(RecyclerView rv, int pos, int id) {
        return ((TextView) row(rv, pos).findViewById(id)).getText().toString();
    }

    private static int badge(RecyclerView rv, int pos) {
        // Robolectric's shadow keeps the resource the drawable came from, so the badge is compared
        // with R.mipmap ids.
        return shadowOf(((ImageView) row(rv, pos).findViewById(R.id.gallery_hi)).getDrawable()).getCreatedFromResId();
    }

    /** Clicks the view (again after the live view's fast-click guard) until the condition holds. */
    private static void clickUntil(Activity activity, int viewId, BooleanSupplier done) {
        // last starts at 0, so the first poll clicks at once; after that the view is clicked at
        // most every 1100 ms, e.g. polls at 0, 500 and 1200 ms click at 0 and 1200.
        long[] last = {0};
        waitFor(() -> {
            if (System.currentTimeMillis() - last[0] > 1100) {
                last[0] = System.currentTimeMillis();
                activity.findViewById(viewId).performClick();
            }
            return done.getAsBoolean();
        });
    }

    /** The title of the browser, e.g. "4 selected". */
    private static String title(Activity browser) {
        return ((TextView) browser.findViewById(R.id.tv_photos_title)).getText().toString();
    }

    /** The "already on the phone" marks that show on the tab's two rows. */
    private static String marks(FragmentActivity browser, Class<?> tab) {
        // Waits for exactly two rows, so it only fits tabs that hold one date header and one file
        // or two files.
        RecyclerView rv = list(browser, tab, 2);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            TextView mark = row(rv, i).findViewById(R.id.gallery_rep);
            // A shown mark adds its text and "|", a hidden one adds nothing: one mark gives
            // "text|", none gives "".
            shown.append(mark.isShown() ? mark.getText() + "|" : "");
        }
        return shown.toString();
    }

    private static Intent clickUntilStarted(Activity activity, int viewId) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so it is kept from inside the
        // condition rather than read again afterwards.
        clickUntil(activity, viewId, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the view and lets the screen handle what the tap posted (RxBus delivers on the main looper). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the refresh layout down (dy > 0) or up by dy pixels, then lets its delayed work run. */
    private static void drag(View refreshLayout, int dy) {
        // All events are at x 10; for dy 400 the y values are 1000, 1100, 1500, 1500, and for dy
        // -400 they are 1000, 900, 700, 700.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 1000 + Integer.signum(dy) * 100},
                {MotionEvent.ACTION_MOVE, 1100 + dy}, {MotionEvent.ACTION_UP, 1100 + dy}};
        for (int[] e : moves) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        // Runs the main-looper tasks posted with delays of up to one second, such as the reload
        // the pull starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the positive button of the dialog on screen. */
    private static void confirm() {
        // android.R.id.button1 is the positive button of an AlertDialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    /** Passes the result of a finished viewer/player back to the browser that opened it. */
    private static void returnTo(Activity browser, Intent request, Activity done) {
        // The viewer finishes only after its delete completes, so its result code and data are
        // read once isFinishing is true.
        waitFor(done::isFinishing);
        shadowOf(browser).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void j16_openBrowserFromLiveAndBack() {
        // The Hi live view waits for the card status "1" below; the empty folders give the card
        // its folder layout.
        for (String folder : AppConstants.folderNames) {
            new File(cam.card, folder).mkdirs();
        }
        AppConstants.connectMode = 1;
        HiVideoActivity hiLive = open(HiVideoActivity.class, new Intent());
        // The gallery is opened only after the card status is read and recording has begun, so the
        // click below exercises stopping a running recording.
        waitFor(() -> "1".equals(AppConstants.sdStatus) && cam.camera.isRecording());
        Intent next = clickUntilStarted(hiLive, R.id.ijk_gallery);
        assertEquals(HiCameraPhotosActivity.class.getName(), next.getComponent().getClassName());
        // Opening the browser stopped recording and set APP_SET_PAGE to "1"; going back below
        // restores both.
        assertFalse(cam.camera.isRecording());
        assertEquals("1", cam.camera.setting("APP_SET_PAGE"));
        HiCameraPhotosActivity hiFiles = open(HiCameraPhotosActivity.class, next);
        assertEquals(HiVideoActivity.class.getName(), clickUntilStarted(hiFiles, R.id.ijk_back).getComponent().getClassName());
        assertTrue(cam.camera.isRecording());
        assertEquals("0", cam.camera.setting("APP_SET_PAGE"));

        AppConstants.connectMode = 3;
        MstarVideoActivity mLive = open(MstarVideoActivity.class, new Intent().putExtra("arg_key_file_browse_url", "rtsp://192.72.1.1/liveRTSP/v1"));
        // The REC indicator shows once the MStar live view sees the camera recording.
        waitFor(() -> mLive.findViewById(R.id.tv_rec).getVisibility() == View.VISIBLE);
        // While recording, a gallery tap only shows the stop-video toast; the snapshot button then
        // ends recording, and only after that does the gallery open the browser.
        clickUntil(mLive, R.id.ijk_gallery, () -> mLive.getString(R.string.live_stop_video).equals(ShadowToast.getTextOfLatestToast()));
        clickUntil(mLive, R.id.ijk_snap_shot, () -> !cam.camera.isRecording());
        next = clickUntilStarted(mLive, R.id.ijk_gallery);
        assertEquals(MstarCameraPhotosActivity.class.getName(), next.getComponent().getClassName());
        MstarCameraPhotosActivity mFiles = open(MstarCameraPhotosActivity.class, next);
        assertEquals(MstarVideoActivity.class.getName(), clickUntilStarted(mFiles, R.id.ijk_back).getComponent().getClassName());
        // the domestic build's live view: its Gallery card, once recording is stopped
        LiveMStarActivity dLive = open(LiveMStarActivity.class, new Intent().putExtra("arg_key_file_browse_url", "rtsp://192.72.1.1/liveRTSP/v1"));
        // clickUntil keeps tapping record until recording stops, which is when the Gallery card
        // appears.
        waitFor(cam.camera::isRecording); // the screen starts recording on resume
        clickUntil(dLive, R.id.cv_live_record, () -> !cam.camera.isRecording());
        assertTrue(dLive.findViewById(R.id.cv_live_galley).isShown());
        assertEquals(MstarCameraPhotosActivity.class.getName(), clickUntilStarted(dLive, R.id.cv_live_galley).getComponent().getClassName());
    }

    @Test
    public void j17_hiPhotoList() throws Exception {
        // Two photos on different days and lenses: the list gets a date header above each photo.
        hiFile("front_photo/2024_01_05_101530_0001.JPG");
        hiFile("back_photo/2024_01_06_080000_0002.JPG");
        AppConstants.connectMode = 1;
        cam.camera.family = "nova"; // the Hi camera does not answer: the tab shows its error view, which can be pulled down to reload
        HiCameraPhotosActivity hi = open(HiCameraPhotosActivity.class, new Intent());
        View video = tab(hi, HiDashVideoFragment.class);
        // The error view must show on both the photo tab and the video tab before the reload is
        // tried.
        waitFor(() -> tab(hi, HiDashCameraFragment.class).findViewById(R.id.rv_ijk_error).getVisibility() == View.VISIBLE
                && video.findViewById(R.id.rv_ijk_error).getVisibility() == View.VISIBLE);
        // The camera answers again from here on, so each pull-down below reloads its tab.
        cam.camera.family = null;
        drag(tab(hi, HiDashCameraFragment.class).findViewById(R.id.rv_ijk_swipere), 400);
        drag(video.findViewById(R.id.rv_ijk_swipere), 400);
        // Four rows are two date headers, each above its photo, with the later day first.
        RecyclerView rv = list(hi, HiDashCameraFragment.class, 4);
        // the reloads replace the error view: by the list, and by the empty view where the card has no videos
        assertEquals(View.GONE, tab(hi, HiDashCameraFragment.class).findViewById(R.id.rv_ijk_error).getVisibility());
        waitFor(() -> video.findViewById(R.id.rv_ijk_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, video.findViewById(R.id.rv_ijk_error).getVisibility());
        tap(hi.findViewById(R.id.tv_photos_select)); // select mode on and off reaches the empty video tab too
        tap(hi.findViewById(R.id.tv_photos_select));
        assertEquals("2024-01-06", text(rv, 0, R.id.item_title_time));
        // Row 1 is the back_photo file, so it carries the rear-lens badge; row 3 is the
        // front_photo file.
        assertEquals("08:00:00", text(rv, 1, R.id.gallery_hi_live_time));
        assertEquals(R.mipmap.ic_hifile_r, badge(rv, 1));
        assertEquals("2024-01-05", text(rv, 2, R.id.item_title_time));
        assertEquals(R.mipmap.ic_hifile_f, badge(rv, 3));
    }

    @Test
    public void j17_j18_j19_mstarLists() throws Exception {
        // Writes IMG_0010 to IMG_0040, 31 photos, all with the same timestamp.
        for (int i = 10; i < 41; i++) {
            mstarFile("Photo/IMG_00" + i + ".JPG");
        }
        mstarFile("Normal/MOV_0001.MOV");
        mstarFile("Event/EMR_0001.MOV");
        AppConstants.connectMode = 3;
        MstarCameraPhotosActivity files = open(MstarCameraPhotosActivity.class, new Intent());
        // the first page (30 card entries) holds the videos and 28 photos; pulling up loads the next page
        RecyclerView photos = list(files, MstarDashCameraFragment.class, 28);
        assertEquals("2024-01-05 10:15:30", text(photos, 0, R.id.gallery_hi_live_time));
        assertFalse(row(photos, 0).findViewById(R.id.gallery_hi).isShown()); // no lens in the name
        // The list's parent is its refresh layout; a negative dy pulls up to load the next page.
        drag((View) photos.getParent(), -400);
        list(files, MstarDashCameraFragment.class, 31);
        assertEquals(1, list(files, MstarDashVideoFragment.class, 1).getAdapter().getItemCount());
        assertEquals(1, list(files, MstarDashEmerFragment.class, 1).getAdapter().getItemCount());

        // with 30 videos the first page has no photo: the empty photo tab, pulled up, shows the next page's
        for (int i = 10; i < 39; i++) {
            mstarFile("Normal/MOV_00" + i + ".MOV");
        }
        MstarCameraPhotosActivity more = open(MstarCameraPhotosActivity.class, new Intent());
        View empty = tab(more, MstarDashCameraFragment.class);
        // The empty view is polled through isShown because the tab loads asynchronously.
        waitFor(() -> empty.findViewById(R.id.rv_ijk_null).isShown());
        drag(empty.findViewById(R.id.rv_ijk_swipere), -400);
        list(more, MstarDashCameraFragment.class, 29);
        assertFalse(empty.findViewById(R.id.rv_ijk_null).isShown());
    }

    @Test
    public void j18_hiVideoList() throws Exception {
        hiFile("front_norm/2024_01_05_101530_0001.MP4");
        hiFile("back_norm/2024_01_05_101530_0002.MP4");
        AppConstants.connectMode = 1;
        RecyclerView rv = list(open(HiCameraPhotosActivity.class, new Intent()), HiDashVideoFragment.class, 3);
        assertEquals("2024-01-05", text(rv, 0, R.id.item_title_time));
        assertEquals("10:15:30", text(rv, 1, R.id.gallery_hi_live_time));
        assertEquals(R.mipmap.ic_hifile_f, badge(rv, 1));
        assertEquals(R.mipmap.ic_hifile_r, badge(rv, 2));
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.gallery_video).getVisibility());
    }

    @Test
    public void j20_onePhotoViewDownloadDelete() throws Exception {
        File onCard = hiFile("front_photo/2024_01_05_101530_0001.JPG");
        AppConstants.connectMode = 1;
        HiCameraPhotosActivity hi = open(HiCameraPhotosActivity.class, new Intent());
        // Two rows: the date header at 0 and the photo at 1, which opens the photo viewer.
        RecyclerView rv = list(hi, HiDashCameraFragment.class, 2);
        row(rv, 1).performClick();
        Intent view = shadowOf(hi).getNextStartedActivity();
        NewCameraImageActivity photo = open(NewCameraImageActivity.class, view);
        photo.findViewById(R.id.image_down).performClick();
        // Downloads land under LocalFolders.ROOT in "Photo/" with the card file's name; a length
        // of 3000 means the copy is complete.
        waitFor(() -> new File(LocalFolders.ROOT + "Photo/" + onCard.getName()).length() == 3000);
        photo.findViewById(R.id.image_del).performClick();
        confirm();
        returnTo(hi, view, photo);
        assertFalse(onCard.exists());
        // The deleted photo's row is gone, leaving one row.
        assertEquals(1, rv.getAdapter().getItemCount());

        File mOnCard = mstarFile("Photo/IMG_0001.JPG");
        AppConstants.connectMode = 3;
        MstarCameraPhotosActivity m = open(MstarCameraPhotosActivity.class, new Intent());
        View videos = tab(m, MstarDashVideoFragment.class);
        waitFor(() -> videos.findViewById(R.id.rv_ijk_null).isShown());
        // Pulling down the empty video tab must not disturb the photo tab, which still lists the
        // photo below.
        drag(videos.findViewById(R.id.rv_ijk_swipere), 400); // the video tab, empty, pulled down
        row(list(m, MstarDashCameraFragment.class, 1), 0).performClick();
        view = shadowOf(m).getNextStartedActivity();
        photo = open(NewCameraImageActivity.class, view);
        photo.findViewById(R.id.image_del).performClick();
        confirm();
        returnTo(m, view, photo);
        assertFalse(mOnCard.exists());
        // Waits for the photo tab to reach zero rows after the delete.
        list(m, MstarDashCameraFragment.class, 0);
    }

    @Test
    public void j21_oneVideoPlayDownloadDelete() throws Exception {
        File onCard = hiFile("front_norm/2024_01_05_101530_0001.MP4");
        // The download target: "Movie/" under LocalFolders.ROOT, with the card file's name.
        File local = new File(LocalFolders.ROOT + "Movie/" + onCard.getName());
        // LocalFolders.ROOT is fixed when first read: keep the external storage (FileProvider's root) there.
        ShadowEnvironment.setExternalStorageDirectory(new File(LocalFolders.ROOT).getParentFile().toPath());
        AppConstants.connectMode = 1;
        HiCameraPhotosActivity hi = open(HiCameraPhotosActivity.class, new Intent());
        // Row 0 is the date header and row 1 the video.
        row(list(hi, HiDashVideoFragment.class, 2), 1).performClick();
        Intent play = shadowOf(hi).getNextStartedActivity();
        NewIjkPlayerActivity player = open(NewIjkPlayerActivity.class, play);
        // The player's URL is read from the video view's private "url" field.
        assertEquals("http://192.168.0.1/sd//front_norm/" + onCard.getName(), url(player));
        player.findViewById(R.id.ijk_share).performClick(); // a recorder file is shared from its downloaded copy
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(player.getString(R.string.video_share_download_first), ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.video_down).performClick();
        ConfigStore config = new ConfigStore(player, true);
        // Read right after the download starts, the marker already holds the local path.
        assertEquals(local.getPath(), config.get(MARKER, "1"));
        // Completion needs both the full 3000 bytes and the marker set back to "1".
        waitFor(() -> local.length() == 3000 && "1".equals(config.get(MARKER, "1")));
        player = open(NewIjkPlayerActivity.class, play);
        assertEquals("file://" + local.getPath(), url(player));
        player.findViewById(R.id.ijk_share).performClick();
        // Once a local copy exists, sharing starts an activity whose EXTRA_STREAM points at it.
        assertTrue(shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Movie/" + local.getName()));
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.video_del).performClick();
        confirm();
        returnTo(hi, play, player);
        assertFalse(onCard.exists());
        // Only one row is left after the delete.
        assertEquals(1, list(hi, HiDashVideoFragment.class, 1).getAdapter().getItemCount());

        File mOnCard = mstarFile("Normal/MOV_0001.MOV");
        AppConstants.connectMode = 3;
        MstarCameraPhotosActivity m = open(MstarCameraPhotosActivity.class, new Intent());
        row(list(m, MstarDashVideoFragment.class, 1), 0).performClick();
        play = shadowOf(m).getNextStartedActivity();
        player = open(NewIjkPlayerActivity.class, play);
        // The MStar player builds its URL from the card path.
        assertEquals("http://192.72.1.1/SD/Normal/MOV_0001.MOV", url(player));
        player.findViewById(R.id.video_del).performClick();
        confirm();
        returnTo(m, play, player);
        assertFalse(mOnCard.exists());
        list(m, MstarDashVideoFragment.class, 0);

        // a download cut short by the app being killed is removed at the next start
        local.delete();
        // A 10-byte file stands where the download would be, and the marker names it, as a
        // download cut off midway would leave them.
        cam.file("partial", 10).renameTo(local);
        config.put(MARKER, local.getPath());
        // Opening FlashActivity is enough for the start-up check to delete the file the marker
        // names.
        open(FlashActivity.class, new Intent());
        assertFalse(local.exists());
    }

    private static String url(NewIjkPlayerActivity player) {
        // ReflectionHelpers reads the private field, so a renamed field breaks this helper.
        return ReflectionHelpers.getField(player.findViewById(R.id.video_view), "url");
    }

    @Test
    public void j22_j23_selectSeveralDownloadThenDelete() throws Exception {
        File a = hiFile("front_photo/2024_02_05_101530_0001.JPG");
        File b = hiFile("back_photo/2024_02_06_080000_0002.JPG");
        File video = hiFile("front_norm/2024_02_05_101530_0003.MP4");
        // An empty local copy of a makes a count as already on the phone; its length stays 0 if
        // the download skips it.
        File already = new File(LocalFolders.ROOT + "Photo/" + a.getName());
        already.getParentFile().mkdirs();
        assertTrue(already.createNewFile());
        AppConstants.connectMode = 1;
        HiCameraPhotosActivity hi = open(HiCameraPhotosActivity.class, new Intent());
        // Photo tab: 2 headers and 2 photos; the video tab is loaded too so select-all could reach
        // its rows.
        RecyclerView rv = list(hi, HiDashCameraFragment.class, 4);
        list(hi, HiDashVideoFragment.class, 2);
        tap(hi.findViewById(R.id.tv_photos_select));
        tap(hi.findViewById(R.id.tv_photos_all));
        // The selected count 4 includes the two date header rows.
        assertEquals(hi.getString(R.string.photos_selected, 4), title(hi)); // the photo tab's rows, not the video tab's
        View tab = tab(hi, HiDashCameraFragment.class);
        tap(tab.findViewById(R.id.lien_down));
        waitFor(() -> hi.getString(R.string.success_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3000, new File(LocalFolders.ROOT + "Photo/" + b.getName()).length());
        // a was skipped: its local copy is still empty.
        assertEquals(0, already.length());

        // Download ended select mode, so it is turned on and everything selected again before
        // deleting.
        tap(hi.findViewById(R.id.tv_photos_select));
        tap(hi.findViewById(R.id.tv_photos_all));
        tap(tab.findViewById(R.id.lien_del));
        confirm();
        // Two rows remain once a and b are gone from the card.
        waitFor(() -> !a.exists() && !b.exists() && rv.getAdapter().getItemCount() == 2);
        assertTrue(video.delete()); // the MStar card listing would show it too

        File m1 = mstarFile("Photo/M22_1.JPG");
        File m2 = mstarFile("Photo/M22_2.JPG");
        mstarFile("Normal/M22_3.MOV");
        File mAlready = new File(LocalFolders.ROOT + "Photo/" + m1.getName());
        // The empty local copy makes m1 count as on the phone, so exactly one of the two rows
        // shows the mark.
        assertTrue(mAlready.createNewFile());
        AppConstants.connectMode = 3;
        MstarCameraPhotosActivity m = open(MstarCameraPhotosActivity.class, new Intent());
        RecyclerView mrv = list(m, MstarDashCameraFragment.class, 2);
        list(m, MstarDashVideoFragment.class, 1);
        View mtab = tab(m, MstarDashCameraFragment.class);
        tap(m.findViewById(R.id.tv_photos_select));
        assertEquals(m.getString(R.string.label_on_phone) + "|", marks(m, MstarDashCameraFragment.class));
        tap(m.findViewById(R.id.tv_photos_all));
        // MStar lists have no header rows here, so select-all counts only the 2 photos.
        assertEquals(m.getString(R.string.photos_selected, 2), title(m));
        tap(mtab.findViewById(R.id.lien_down));
        waitFor(() -> new File(LocalFolders.ROOT + "Photo/" + m2.getName()).length() == 3000);
        // m1 was skipped: its local copy is still 0 bytes.
        assertEquals(0, mAlready.length());
        // Marks show only in select mode; the download ending it clears them.
        waitFor(() -> marks(m, MstarDashCameraFragment.class).isEmpty()); // select mode over: no mark over the date
        tap(m.findViewById(R.id.tv_photos_select));
        tap(m.findViewById(R.id.tv_photos_all));
        tap(mtab.findViewById(R.id.lien_del));
        // Deleting everything leaves the photo tab with no rows.
        waitFor(() -> !m1.exists() && !m2.exists() && mrv.getAdapter().getItemCount() == 0);
    }
}
