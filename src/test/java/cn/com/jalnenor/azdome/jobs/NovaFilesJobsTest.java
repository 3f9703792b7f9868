/*
 * Runs the Nova file browser (connectMode 2) under Robolectric against the camera CameraRule
 * serves. setUp empties the local download and thumbnail folders and writes two photos, a movie
 * and an event movie to the card with fixed modification times. Screens are opened through open,
 * which records each controller so tearDown can pause, stop and destroy it. The helpers find a tab
 * fragment or fail, lay out its list so rows are bound, count rows and collect row texts. Each
 * test then drives clicks, confirmations and swipes and checks the card files, local copies, row
 * counts and the URLs handed to the player.
 */
package cn.com.jalnenor.azdome.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import cn.com.jalnenor.azdome.CameraRule;
import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.NovaVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewCameraImageActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.tabs.CameraImageBrowseActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveNovaActivity;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs.DashCameraFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs.DashEmerFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs.DashVideoFragment;
import cn.com.library.util.ConfigStore;
import cn.com.library.util.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nova file browser jobs (J16-J23) against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class NovaFilesJobsTest {
    /**
     * A and MOVIE share a name stem; EVENT sits in the RO folder, which the event tab lists.
     */
    private static final String PHOTO_A = "CARDV/PHOTO/0105_101530A.JPG";
    private static final String PHOTO_B = "CARDV/PHOTO/0106_101530B.JPG";
    private static final String MOVIE = "CARDV/MOVIE/0105_101530A.MP4";
    private static final String EVENT = "CARDV/MOVIE/RO/0105_111530A.MP4";

    @Rule
    public CameraRule cam = new CameraRule();
    /**
     * Every controller built by open, in order, for tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppConstants.connectMode = 2;
        AppConstants.hasSdCard = true;
        // Files left by an earlier test would show as already on the phone or as cached
        // thumbnails.
        for (String dir : new String[]{LocalFolders.ROOT, FileUtils.THUMBNAIL_PATH}) {
            if (new File(dir).exists()) {
                // Reverse order puts children before their parents, so each directory is already
                // empty when it is deleted.
                Files.walk(new File(dir).toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        File b = put(PHOTO_B, "2024/01/06");
        // B becomes a real 8x8 JPEG so its thumbnail can be decoded; j17 waits for that bitmap.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", b);
        // ImageIO.write rewrote B and reset its time, so it is set again, to A's time plus
        // 86400000 ms (one day).
        b.setLastModified(put(PHOTO_A, "2024/01/05").lastModified() + 86400000);
        put(MOVIE, "2024/01/05");
        put(EVENT, "2024/01/05");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private File put(String path, String day) throws Exception {
        // 2000 bytes per file; the download checks compare against this length.
        File f = cam.file(path, 2000);
        // Midnight of the day in the default zone plus 36000000 ms (10 h), so each file's date
        // matches its "day".
        f.setLastModified(new SimpleDateFormat("yyyy/MM/dd").parse(day).getTime() + 36000000);
        return f;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The file browser with its photo tab loaded. */
    private FragmentActivity browser() {
        // Four photo rows: a date header above each photo, the later day first.
        FragmentActivity a = open(CameraPhotosActivity.class, null);
        CameraRule.waitFor(() -> rows(tab(a, DashCameraFragment.class)) == 4);
        return a;
    }

    private static <T extends Fragment> T tab(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test at once rather than returning null.
        throw new AssertionError(type);
    }

    private static RecyclerView list(Fragment tab) {
        // Laid out again on each call so rows added or removed since are bound before they are
        // read.
        RecyclerView rv = tab.getView().findViewById(R.id.rv_ijk_camera);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static int rows(Fragment tab) {
        RecyclerView rv = list(tab);
        // A hidden list or one without an adapter counts as zero rows, so waits never see a stale
        // count.
        return rv.getVisibility() != View.VISIBLE || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View row(Fragment tab, int i) {
        return list(tab).findViewHolderForAdapterPosition(i).itemView;
    }

    /** All texts shown under a view. */
    private static String texts(View v) {
        // Walks the tree depth first and appends each TextView's text and "|"; a header holding
        // one text "x" gives "x|".
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A fast swipe from right to left. */
    private static void swipe(View v) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            // Every event has the same time, so the 800-pixel move from x 900 to 100 reads as a
            // fling.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], 500, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity activity) {
        Intent[] found = new Intent[1];
        // Polls until the screen has started an activity, since the click may post the start.
        CameraRule.waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
    }

    private File local(String type, String cardPath) {
        // Only the card file's name is kept, e.g. "CARDV/PHOTO/0105_101530A.JPG" gives
        // "Photo/0105_101530A.JPG" under ROOT.
        return new File(LocalFolders.ROOT + type + "/" + new File(cardPath).getName());
    }

    @Test
    public void j16_openBrowserFromLiveViewAndBack() {
        Activity live = open(NovaVideoActivity.class, null);
        live.findViewById(R.id.ijk_gallery).performClick();
        Intent intent = next(live);
        assertEquals(CameraPhotosActivity.class.getName(), intent.getComponent().getClassName());
        // Opening the browser sets camera setting "3001" to "2"; going back sets it to "1".
        assertEquals("2", cam.camera.setting("3001"));
        Activity photos = open(CameraPhotosActivity.class, intent);
        photos.findViewById(R.id.ijk_back).performClick();
        assertEquals(NovaVideoActivity.class.getName(), next(photos).getComponent().getClassName());
        assertEquals("1", cam.camera.setting("3001"));
        assertTrue(photos.isFinishing());
        // the domestic build's live view ("Domestic" 1) goes the same way
        new ConfigStore(live, true).put("Domestic", 1);
        Activity domestic = open(LiveNovaActivity.class, null);
        // The screen refuses the gallery while its private "recording" flag is true, so the test
        // waits for the camera's status.
        CameraRule.waitFor(() -> !(Boolean) ReflectionHelpers.getField(domestic, "recording")); // status read (until then it refuses)
        domestic.findViewById(R.id.cv_live_galley).performClick();
        photos = open(CameraPhotosActivity.class, next(domestic));
        assertEquals("2", cam.camera.setting("3001"));
        photos.findViewById(R.id.ijk_back).performClick();
        assertEquals(LiveNovaActivity.class.getName(), next(photos).getComponent().getClassName());
    }

    @Test
    public void j17_photoListWithDatesThumbnailsAndPullToRefresh() throws Exception {
        // Port 0 picks a free port; the socket accepts connections but never replies, so each
        // request times out.
        try (ServerSocket silent = new ServerSocket(0)) { // takes requests, never answers: each times out (10 s)
            System.setProperty("camera.address", "127.0.0.1:" + silent.getLocalPort());
            View error = tab(open(CameraPhotosActivity.class, null), DashCameraFragment.class).getView().findViewById(R.id.rv_ijk_error);
            // Allows up to 30 s for the request and its retry to fail, idling the main looper each
            // 100 ms so the error view can appear.
            for (long end = System.currentTimeMillis() + 30000; error.getVisibility() != View.VISIBLE; Thread.sleep(100)) {
                assertTrue(System.currentTimeMillis() < end); // one retry, then the error view
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Another address the loading fails on, so this screen too ends on its error view.
        System.setProperty("camera.address", "127.0.0.1:1");
        FragmentActivity a = open(CameraPhotosActivity.class, null);
        DashCameraFragment photos = tab(a, DashCameraFragment.class);
        CameraRule.waitFor(() -> photos.getView().findViewById(R.id.rv_ijk_error).getVisibility() == View.VISIBLE);
        // The pull-down below must reach the camera, so its real port is restored first.
        System.setProperty("camera.address", "127.0.0.1:" + cam.camera.port());
        View layout = photos.getView().findViewById(R.id.rv_ijk_swipere);
        long t = SystemClock.uptimeMillis();
        // Drags from y 10 to 600 at x 100, far enough down to start a refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // Runs the refresh the pull has posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        CameraRule.waitFor(() -> rows(photos) == 4);
        // Row 0 and row 2 are the date headers, the later day first.
        assertEquals("2024-01-06|2024-01-05|", texts(row(photos, 0)) + texts(row(photos, 2)));
        assertEquals(View.INVISIBLE, row(photos, 1).findViewById(R.id.gallery_video).getVisibility());
        assertFalse(row(photos, 1).findViewById(R.id.gallery_hi_live_time).isShown()); // the camera gives no time
        ImageView thumb = row(photos, 1).findViewById(R.id.iv_item_image);
        // The row starts with a shape placeholder; a BitmapDrawable means B's thumbnail was
        // decoded.
        CameraRule.waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable); // the placeholder is a shape
    }

    @Test
    public void j18_videoList() {
        FragmentActivity a = browser();
        ((TabLayout) a.findViewById(R.id.tl_photos)).getTabAt(1).select();
        DashVideoFragment videos = tab(a, DashVideoFragment.class);
        // Two rows: the date header and MOVIE; the event file does not appear here.
        CameraRule.waitFor(() -> rows(videos) == 2);
        assertEquals("2024-01-05|", texts(row(videos, 0)));
        assertEquals(View.VISIBLE, row(videos, 1).findViewById(R.id.gallery_video).getVisibility());
        row(videos, 1).performClick();
        // The player URL is the camera's base address followed by the card path.
        assertEquals("http://192.168.1.254/" + MOVIE, next(a).getStringExtra("arg_key_file_browse_url"));
    }

    @Test
    public void j19_eventList() throws Exception {
        // A third movie on an earlier day, in the FRONT folder.
        put("CARDV/MOVIE/FRONT/0104_101530.MP4", "2024/01/04"); // a front-lens movie: no event, no lens mark
        FragmentActivity a = browser();
        ((TabLayout) a.findViewById(R.id.tl_photos)).getTabAt(2).select();
        DashEmerFragment events = tab(a, DashEmerFragment.class);
        CameraRule.waitFor(() -> rows(events) == 2);
        assertEquals("2024-01-05|", texts(row(events, 0)));
        row(events, 1).performClick();
        Intent intent = next(a);
        assertEquals("http://192.168.1.254/" + EVENT, intent.getStringExtra("arg_key_file_browse_url"));
        // An RO file is opened with "Ro" as its file extra.
        assertEquals("Ro", intent.getStringExtra("arg_key_file_browse_file"));
        ((TabLayout) a.findViewById(R.id.tl_photos)).getTabAt(1).select();
        DashVideoFragment videos = tab(a, DashVideoFragment.class);
        // Videos tab: two headers and two movies, MOVIE at 1 and the FRONT movie at 3.
        CameraRule.waitFor(() -> rows(videos) == 4);
        RecyclerView rv = list(videos);
        // One holder is bound to MOVIE and then reused for the FRONT movie; the lens mark the
        // first bind showed must be hidden again.
        RecyclerView.ViewHolder recycled = rv.getAdapter().createViewHolder(rv, 1);
        rv.getAdapter().bindViewHolder(recycled, 1); // MOVIE, marked
        rv.getAdapter().bindViewHolder(recycled, 3);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.gallery_hi).getVisibility());
    }

    @Test
    public void j20_viewDownloadAndDeleteOnePhoto() {
        FragmentActivity a = browser();
        DashCameraFragment photos = tab(a, DashCameraFragment.class);
        row(photos, 1).performClick();
        Intent intent = next(a);
        Activity viewer = open(NewCameraImageActivity.class, intent);
        viewer.findViewById(R.id.image_down).performClick();
        // The download is complete once the local copy is as long as the card file.
        CameraRule.waitFor(() -> local("Photo", PHOTO_B).length() == new File(cam.card, PHOTO_B).length());
        viewer.findViewById(R.id.image_del).performClick();
        confirm();
        CameraRule.waitFor(viewer::isFinishing);
        assertFalse(new File(cam.card, PHOTO_B).exists());
        shadowOf(a).receiveResult(intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        // Passing the viewer's result back drops B's row: 4 rows become 3.
        assertEquals(3, rows(photos));
        // no photo to load: the spinner stops
        assertFalse(open(NewCameraImageActivity.class, new Intent()).findViewById(R.id.pb_pic_browse).isShown());
        // the full-screen pager at PHOTO_A: its page's delete button
        Activity pager = open(CameraImageBrowseActivity.class, new Intent().putExtra("arg_key_file_browse_file_pos", 1));
        pager.findViewById(R.id.dele_browse).performClick();
        confirm();
        CameraRule.waitFor(pager::isFinishing);
        assertFalse(new File(cam.card, PHOTO_A).exists());
    }

    @Test
    public void j21_playDownloadAndDeleteOneVideo() {
        FragmentActivity a = browser();
        ((TabLayout) a.findViewById(R.id.tl_photos)).getTabAt(1).select();
        DashVideoFragment videos = tab(a, DashVideoFragment.class);
        CameraRule.waitFor(() -> rows(videos) == 2);
        row(videos, 1).performClick();
        Intent intent = next(a);
        Activity player = open(NewIjkPlayerActivity.class, intent);
        String url = "http://192.168.1.254/" + MOVIE;
        assertEquals(url, ReflectionHelpers.getField(player.findViewById(R.id.video_view), "url"));
        player.findViewById(R.id.video_down).performClick();
        CameraRule.waitFor(() -> local("Movie", MOVIE).length() == 2000);
        // The download dialog's texts are collected; it must have reached "100%".
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("100%"));
        Activity again = open(NewIjkPlayerActivity.class, intent);
        // The reopened player plays the local copy.
        assertEquals("file://" + local("Movie", MOVIE), ReflectionHelpers.getField(again.findViewById(R.id.video_view), "url"));
        again.findViewById(R.id.video_del).performClick();
        confirm();
        CameraRule.waitFor(again::isFinishing);
        assertFalse(new File(cam.card, MOVIE).exists());
        // The result code the browser receives after a delete.
        assertEquals(-8, shadowOf(again).getResultCode());
    }

    @Test
    public void j22_selectAllAndDownloadSkippingLocalFiles() throws Exception {
        File kept = local("Photo", PHOTO_A);
        kept.getParentFile().mkdirs();
        // A 1-byte local copy of A; its length shows whether the download overwrote it.
        Files.write(kept.toPath(), new byte[1]);
        FragmentActivity a = browser();
        TabLayout tabs = a.findViewById(R.id.tl_photos);
        tabs.getTabAt(1).select();
        DashVideoFragment videos = tab(a, DashVideoFragment.class);
        // The video tab is loaded, so select-all could reach its rows.
        CameraRule.waitFor(() -> rows(videos) == 2);
        tabs.getTabAt(0).select();
        a.findViewById(R.id.tv_photos_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The swipe is made while in select mode; the tab must stay on photos.
        swipe(a.findViewById(R.id.vp_photos));
        assertEquals(0, tabs.getSelectedTabPosition());
        a.findViewById(R.id.tv_photos_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // only the photo tab's files (and its date rows, as the page counts them) are selected
        assertEquals(a.getString(R.string.photos_selected, 4), ((TextView) a.findViewById(R.id.tv_photos_title)).getText().toString());
        // The video row keeps its unchecked icon, so select-all did not reach the video tab.
        assertEquals(R.mipmap.ic_uncheck, shadowOf(((ImageView) row(videos, 1).findViewById(R.id.gallery_selected)).getDrawable()).getCreatedFromResId());
        // Row 3 is PHOTO_A, whose local copy exists.
        TextView mark = row(tab(a, DashCameraFragment.class), 3).findViewById(R.id.gallery_rep); // PHOTO_A, on the phone
        assertEquals(a.getString(R.string.label_on_phone), mark.isShown() ? mark.getText().toString() : null);
        tab(a, DashCameraFragment.class).getView().findViewById(R.id.lien_down).performClick();
        CameraRule.waitFor(() -> local("Photo", PHOTO_B).length() == new File(cam.card, PHOTO_B).length());
        // A was skipped: its local copy still holds 1 byte.
        assertEquals(1, kept.length());
    }

    @Test
    public void j23_selectAndDeleteOnCamera() {
        FragmentActivity a = browser();
        DashCameraFragment photos = tab(a, DashCameraFragment.class);
        a.findViewById(R.id.tv_photos_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Rows 1 and 3 are the two photos; the headers stay unselected.
        row(photos, 1).performClick();
        row(photos, 3).performClick();
        photos.getView().findViewById(R.id.lien_del).performClick();
        confirm();
        // Two header rows remain after both photos are deleted.
        CameraRule.waitFor(() -> rows(photos) == 2);
        assertFalse(new File(cam.card, PHOTO_A).exists() || new File(cam.card, PHOTO_B).exists());
        // Deleting from the photo tab leaves the movie on the card.
        assertTrue(new File(cam.card, MOVIE).exists());
    }

    @Test
    public void j23_deleteRefusedByCamera() {
        FragmentActivity a = browser();
        // deleted on the camera itself meanwhile: it refuses their deletes
        assertTrue(new File(cam.card, PHOTO_A).delete() && new File(cam.card, MOVIE).delete());
        DashCameraFragment photos = tab(a, DashCameraFragment.class);
        a.findViewById(R.id.tv_photos_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(photos, 3).performClick();
        photos.getView().findViewById(R.id.lien_del).performClick();
        confirm();
        CameraRule.waitFor(() -> a.getString(R.string.dash_del_error).equals(ShadowToast.getTextOfLatestToast()));
        // A refused delete keeps all four rows.
        assertEquals(4, rows(photos));
        // Clears the toast, so the wait below needs a new error toast from the video tab.
        ShadowToast.reset();
        ((TabLayout) a.findViewById(R.id.tl_photos)).getTabAt(1).select();
        DashVideoFragment videos = tab(a, DashVideoFragment.class);
        CameraRule.waitFor(() -> rows(videos) == 2);
        a.findViewById(R.id.tv_photos_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(videos, 1).performClick();
        videos.getView().findViewById(R.id.lien_del).performClick();
        confirm();
        CameraRule.waitFor(() -> a.getString(R.string.dash_del_error).equals(ShadowToast.getTextOfLatestToast()));
        // MOVIE's refused delete keeps both video rows.
        assertEquals(2, rows(videos));
    }
}
