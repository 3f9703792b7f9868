/*
 * Robolectric tests that drive the local album screens over real files written under
 * LocalFolders.ROOT, with no camera in use. Each test seeds files with local(), builds
 * MainActivity or LocalVideoActivity, and polls with waitFor until the populated grid shows the
 * expected rows. It then taps views and checks the intents started, the dialogs and which files
 * remain on disk. The helpers find the grid by walking the view tree, tap views, and drain the
 * main looper so that posted work has run before each assertion. Row counts include one date row
 * per distinct day: two files from two days show four rows.
 */
package cn.com.jalnenor.azdome.jobs;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

import butterknife.internal.DebouncingOnClickListener;
import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;
import cn.com.jalnenor.azdome.ui.activity.FlashActivity;
import cn.com.jalnenor.azdome.ui.activity.MainActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LocalVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.video.VideoShareActivity;
import cn.com.jalnenor.azdome.util.video.VideoExporter;
import cn.com.library.rxbus.RxBus;

import static cn.com.jalnenor.azdome.CameraRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local album jobs (J3 action bar, J34-J38) over files in the download folders; no camera involved. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    /**
     * Runs before every test, so each test starts with clicks enabled and no files left by earlier
     * tests.
     */
    @Before
    public void emptyFolders() throws Exception {
        // ButterKnife ignores clicks until a posted runnable runs; a test that stopped before it ran leaves them ignored.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The flag is not public, so access is forced before it is written.
        debounce.setAccessible(true);
        // The target is null because the field is static; writing true re-enables clicks straight
        // away.
        debounce.set(null, true);
        // LocalFolders.ROOT is fixed when first read: keep the external storage (FileProvider's root) there.
        File root = new File(LocalFolders.ROOT);
        // Pointing external storage at ROOT's parent puts every seeded file inside the storage
        // root.
        ShadowEnvironment.setExternalStorageDirectory(root.getParentFile().toPath());
        // Files.walk yields the root itself, so the folder is removed too; reverse order deletes
        // children before their directories, because File.delete does not remove a non-empty
        // directory.
        if (root.exists()) Files.walk(root.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }

    /**
     * Appends path to ROOT, creates any missing folders and writes 16 zero bytes; only the name
     * and existence matter, except in j37, which enlarges the file.
     */
    private static File local(String path) throws IOException {
        File f = new File(LocalFolders.ROOT + path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[16]);
        return f;
    }

    /** The album grid that has files (the other tabs stay empty in these tests), or null. */
    private static RecyclerView grid(View v) {
        // Depth-first search: the first rv_local with an adapter wins, so grids on empty tabs
        // without an adapter are passed over.
        if (v instanceof RecyclerView && v.getId() == R.id.rv_local && ((RecyclerView) v).getAdapter() != null) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = grid(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Rows shown (date rows and files). */
    private static int rows(Activity a) {
        RecyclerView rv = grid(a.getWindow().getDecorView());
        // An invisible grid counts as 0, and getChildCount counts only laid-out children, which is
        // enough for the few files used here.
        return rv == null || rv.getVisibility() != View.VISIBLE ? 0 : rv.getChildCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a grid row and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, int row) throws Exception {
        // getNextStartedActivity consumes the intent, and the same intent is used to build and set
        // up the target class, so extras reach it unchanged.
        grid(from.getWindow().getDecorView()).getChildAt(row).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Taps a view and lets the main looper run what the tap posted. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs every task already due on the main looper, so whatever the tap posted has happened
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the dialog shown last. */
    private static void confirm() {
        // Screens use either the platform or the support AlertDialog, so both classes are handled;
        // any other dialog type throws ClassCastException.
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j03_albumBarSharesSelection() throws Exception {
        // The two files fall on two days, so the grid shows two date rows and two file rows: four
        // in all.
        local("Photo/20240106_090000.JPG");
        local("Photo/20240105_101530.JPG");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(1).performClick();
        waitFor(() -> rows(main) == 4);
        click(main, R.id.re_select);
        // Rows 1 and 3 are the files under each date row, so the counter reads 1, then 2.
        for (int row : new int[] {1, 3}) {
            grid(main.getWindow().getDecorView()).getChildAt(row).performClick();
            waitFor(() -> text(main, R.id.text_digital).equals(row == 1 ? "1" : "2"));
        }
        click(main, R.id.lien_share);
        // The share goes through a chooser, and the send intent is wrapped in its EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Proves the share started exactly one activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void j03_selectAllCountsFilesOnly() throws Exception {
        // on each album tab "select all" (command 2) counts the files, not the date rows above them
        for (String kind : new String[] {"Photo/%s.JPG", "Movie/%s.MP4", "Ro/%s.MP4"}) {
            // Each kind gets the same two-day pair, so every tab shows four rows and select all
            // must report 2.
            File newer = local(String.format(kind, "20240106_090000")), older = local(String.format(kind, "20240105_101530"));
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = screen.get();
            ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(1).performClick();
            waitFor(() -> rows(main) == 4);
            // The command is posted on RxBus directly instead of through a view.
            RxBus.getDefault().post(10008, 2);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(kind, "2", text(main, R.id.text_digital));
            // Destroying the screen unsubscribes it, so only the next pass's screen reacts to the
            // next post.
            screen.pause().stop().destroy();
            // Removing both files leaves only the next kind's pair on disk.
            assertTrue(newer.delete() && older.delete());
        }
    }

    @Test
    public void j34_selectAndDeleteInBothAlbums() throws Exception {
        File newer = local("Photo/20240106_090000.JPG"), older = local("Photo/20240105_101530.JPG");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(1).performClick();
        waitFor(() -> rows(main) == 4);
        main.findViewById(R.id.re_select).performClick();
        // The heading appears once select mode is on; file taps select only after that.
        waitFor(() -> main.findViewById(R.id.main_heading).getVisibility() == View.VISIBLE);
        // Row 1 is the newer file, which is listed first; deleting it leaves one date row and one
        // file, two rows.
        grid(main.getWindow().getDecorView()).getChildAt(1).performClick();
        waitFor(() -> text(main, R.id.text_digital).equals("1"));
        main.findViewById(R.id.lien_del).performClick();
        confirm();
        waitFor(() -> !newer.exists() && rows(main) == 2);

        // domestic album: on each page Select all counts that page's files (not its date rows) and Delete removes them only
        File[][] pages = {{older}, {local("Movie/20240106_090000.MP4"), local("Movie/20240105_101530.MP4")},
                {local("Ro/20240105_090000.MP4"), local("Ro/20240105_101530.MP4")}};
        // Expected rows per page: one file gives 2; two files on two days give 4; two files on the
        // same day share one date row, giving 3.
        int[] rows = {2, 4, 3};
        LocalVideoActivity album = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        ViewPager pager = album.findViewById(R.id.vp_photos);
        for (int page = 0; page < 3; page++) {
            int p = page;
            // The page's own view is captured so the wait checks that page's grid and not another
            // page's grid.
            View shown = album.getSupportFragmentManager().getFragments().get(p).getView();
            pager.setCurrentItem(p);
            waitFor(() -> grid(shown) != null && grid(shown).getChildCount() == rows[p]);
            click(album, R.id.tv_photos_select);
            // In select mode the pager must refuse swipes, so onTouchEvent returns false.
            assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));
            click(album, R.id.tv_photos_all);
            // The title must read photos_selected formatted with this page's file count, for
            // example 2 on the second page.
            waitFor(() -> text(album, R.id.tv_photos_title).equals(album.getString(R.string.photos_selected, pages[p].length)));
            shown.findViewById(R.id.lien_del).performClick();
            confirm();
            waitFor(() -> Arrays.stream(pages[p]).noneMatch(File::exists));
            // Later pages keep all their files: Delete acts only on the page shown.
            assertTrue(Arrays.stream(pages, p + 1, 3).flatMap(Arrays::stream).allMatch(File::exists));
        }
    }

    @Test
    public void j35_viewSwipeShareDeletePhoto() throws Exception {
        File newer = local("Photo/20240106_090000.JPG"), older = local("Photo/20240105_101530.JPG");
        LocalVideoActivity album = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        waitFor(() -> rows(album) == 4);
        // Row 1 is the newer photo, and the viewer opens on it.
        Activity browse = open(album, 1);
        assertEquals(newer.getName(), text(browse, R.id.local_file_name));
        ((ViewPager) browse.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals(older.getName(), text(browse, R.id.local_file_name));
        // Share and Delete sit in the same container.
        assertEquals(browse.findViewById(R.id.local_file_del).getParent(), browse.findViewById(R.id.line_all).getParent());
        click(browse, R.id.line_all);
        // Again the chooser wraps the send intent.
        Intent send = shadowOf(browse).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the photo on screen is shared, so its URI ends with the older file's name.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(older.getName()));
        click(browse, R.id.local_file_del);
        confirm();
        // Deleting the shown photo closes the viewer and removes only that file.
        assertTrue(browse.isFinishing() && newer.exists() && !older.exists());
        // Moves the main looper's clock forward 300 ms so tasks posted with a delay in that window
        // run; then the album must drop to one date row and one file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> rows(album) == 2);
    }

    @Test
    public void j36_playShareDeleteVideo() throws Exception {
        File longer = local("Movie/20240106_090000.MP4"), shorter = local("Movie/20240105_101530.MP4");
        // Only the newer clip reports a duration (20000 ms); the older one has none, and the two
        // shares below take different paths.
        ShadowMediaMetadataRetriever.addMetadata(longer.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        LocalVideoActivity album = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        waitFor(() -> rows(album) == 4);
        Activity player = open(album, 1);
        click(player, R.id.ijk_share);
        Intent trim = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoShareActivity.class.getName(), trim.getComponent().getClassName());
        // Sharing the clip with a duration opens the trim screen, which receives the file path.
        assertEquals(longer.getPath(), trim.getStringExtra("arg_key_file_browse_url"));

        // Row 3 is the older clip, under the second date row.
        player = open(album, 3);
        click(player, R.id.ijk_share);
        Intent send = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        click(player, R.id.video_del);
        confirm();
        // Deleting the shown clip closes the player and removes only that clip.
        assertTrue(player.isFinishing() && longer.exists() && !shorter.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> rows(album) == 2);
    }

    @Test
    public void j37_trimShareAndCancel() throws Exception {
        File clip = local("Movie/20240106_090000.MP4");
        try (RandomAccessFile big = new RandomAccessFile(clip, "rw")) {
            // 256 << 20 is 268,435,456 bytes, so the export is still writing when its dialog is
            // cancelled below.
            big.setLength(256 << 20);
        }
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        LocalVideoActivity album = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        // One file gives one date row and one file row.
        waitFor(() -> rows(album) == 2);
        Activity player = open(album, 1);
        click(player, R.id.ijk_share);
        Intent intent = shadowOf(player).getNextStartedActivity();

        // the preview polls its position with one ticker, also when restarted after a drag that outlasted the
        // marker's animation, and with none once the screen is left
        ActivityController<VideoShareActivity> preview = Robolectric.buildActivity(VideoShareActivity.class, intent).setup();
        ShadowVideoView video = shadowOf((VideoView) preview.get().findViewById(R.id.video_loader));
        // The duration is set before onPrepared is fired by hand, so the screen reads 20000 ms
        // when it prepares.
        video.setDuration(20000);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        View bar = ((ViewGroup) preview.get().findViewById(R.id.seekBarLayout)).getChildAt(0);
        // Down and move at the thumb's start padding begin a drag on the first child of the seek
        // bar layout.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, VideoExporter.THUMB_START_PADDING, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, VideoExporter.THUMB_START_PADDING, 10, 0));
        ((ValueAnimator) ReflectionHelpers.getField(preview.get(), "progressAnimator")).end();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, VideoExporter.THUMB_START_PADDING, 10, 0));
        // One ticker message is queued, not a duplicate left by the drag.
        assertEquals(1, tickers(preview.get()));
        preview.get().onBackPressed();
        // After back and full teardown, no ticker message may stay queued.
        preview.pause().stop().destroy();
        assertEquals(0, tickers(preview.get()));

        // A second trim screen from the same intent runs the export part.
        VideoShareActivity trim = Robolectric.buildActivity(VideoShareActivity.class, intent).setup().get();
        File movies = clip.getParentFile();

        trim.findViewById(R.id.ijk_complete).performClick();
        while (movies.list().length < 2) Thread.yield();
        // Cancelling the progress dialog must stop the export.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // The export's output is the file whose name starts with trim_.
        File partial = movies.listFiles((dir, name) -> name.startsWith("trim_"))[0];
        // Reads the length, sleeps 200 ms and reads again; starting from -1 forces at least one
        // pass, and the loop ends when two reads 200 ms apart match, meaning writing has stopped.
        for (long n = -1; n != partial.length(); Thread.sleep(200)) n = partial.length();
        // The cancelled export left a file shorter than the source, and nothing was shared.
        assertTrue(partial.length() < clip.length());
        assertNull(shadowOf(trim).getNextStartedActivity());
        // Removing the partial file leaves the folder clean for the full export.
        partial.delete();

        click(trim, R.id.ijk_complete);
        // peek leaves the intent queued so the next line can consume it.
        waitFor(() -> shadowOf(trim).peekNextStartedActivity() != null);
        Intent send = shadowOf(trim).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getParcelableExtra(Intent.EXTRA_STREAM).toString();
        // The shared file's name is the text after the last '/' of the stream URI.
        File out = new File(movies, shared.substring(shared.lastIndexOf('/') + 1));
        // A completed export writes as many bytes as the source holds.
        assertTrue(out.getName().startsWith("trim_") && out.length() == clip.length());
    }

    /** Messages on the main queue that run the trim screen's position ticker. */
    private static int tickers(VideoShareActivity trim) {
        // progressTicker is private, so it is read by reflection, and its identity is what the
        // queue is matched against.
        Runnable ticker = ReflectionHelpers.getField(trim, "progressTicker");
        int n = 0;
        // Walks the queue's linked list through its private mMessages and next fields and counts
        // messages whose callback is that same Runnable.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() == ticker) n++;
        }
        return n;
    }

    @Test
    public void j38_languageKeptForNextStart() {
        for (int choice = 0; choice < 2; choice++) { // 简体中文, then English
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(2).performClick();
            RecyclerView languages = main.findViewById(R.id.rv_language);
            waitFor(() -> languages.getChildCount() == 2);
            languages.getChildAt(choice).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The device locale is US English before the next start, so the Chinese text can come
            // only from the saved choice.
            RuntimeEnvironment.setQualifiers("en-rUS");
            FlashActivity next = Robolectric.buildActivity(FlashActivity.class).setup().get();
            assertEquals(choice == 0 ? "相册" : "Album", next.getString(R.string.album));
        }
    }
}
