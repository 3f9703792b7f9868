/*
 * Loads local album files off the main thread. The instance methods drive the video tab through
 * the static load, which runs scan on an IO thread and calls the given consumer on the main
 * thread. The photo and emergency presenters call the same load with their own folders. scan
 * filters by extension, orders by name descending, and builds each entry from dateOf and, for
 * videos, durationOf.
 */
package cn.com.jalnenor.azdome.presenter.album.local;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.com.jalnenor.azdome.constant.DashCamFileLocal;
import cn.com.jalnenor.azdome.contract.album.local.LocalFileContract;
import cn.com.jalnenor.azdome.model.album.list.LocalFileModel;
import cn.com.library.base.RxManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Local album video tab (LocalFolders.ROOT + Movie/). Also holds the folder scan the photo and
 * emergency tabs use: the fragments sort by date and insert the date headers themselves.
 */
public class LocalFilePresenters extends LocalFileContract.LocalFilePresenter {
    /**
     * These are compared with the lowercased extension, so entries must stay lowercase; a name
     * like A.JPG matches jpg.
     */
    private static final List<String> PHOTO_TYPES = Arrays.asList("jpg", "jpeg", "png");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "mov", "ts", "avi");

    public static LocalFilePresenters newInstance() {
        return new LocalFilePresenters();
    }

    /**
     * It does the same as newInstance.
     */
    public static LocalFilePresenters create() {
        return new LocalFilePresenters();
    }

    @Override
    public Object createModel() {
        return LocalFileModel.create();
    }

    @Override
    public void loadFiles() {
        // Each listed video is opened once by durationOf, so this scan costs more than the photo
        // tab's.
        load(LocalFolders.ROOT + "Movie/", true, mRxManager, files -> mView.showFiles(files));
    }

    @Override
    public void reloadFiles() {
        loadFiles();
    }

    /** Scans dir off the main thread and hands the files to show on the main thread. */
    static void load(String dir, boolean video, RxManager rx, Consumer<List<DashCamFileLocal>> show) {
        // fromCallable emits the scan result once. If scan throws, the error handler passes an
        // empty list instead, so show runs exactly once either way.
        rx.add(Observable.fromCallable(() -> scan(new File(dir), video))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(show, e -> show.accept(new ArrayList<>())));
    }

    /**
     * The photos (video false) or videos of dir, newest first. The date is taken from the first
     * eight digits of the name (yyyyMMdd, as the cameras name their files), else from the file's
     * modification time.
     */
    public static List<DashCamFileLocal> scan(File dir, boolean video) {
        List<DashCamFileLocal> files = new ArrayList<>();
        // listFiles returns null when the folder is missing, is not a directory or cannot be read;
        // the view then gets an empty list.
        File[] found = dir.listFiles();
        if (found == null) {
            return files;
        }
        // Descending name order gives newest first only for time-stamped names; other names fall
        // into plain reverse alphabetical order.
        Arrays.sort(found, (a, b) -> b.getName().compareTo(a.getName()));
        for (File file : found) {
            String name = file.getName();
            // Without a dot, lastIndexOf gives -1 and the whole name is taken, so such a file
            // passes only if its whole name equals a listed type. Locale.ROOT keeps the
            // lowercasing the same in every device language.
            String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            // Directories, hidden dot-files and other extensions are skipped.
            if (file.isFile() && !name.startsWith(".") && (video ? VIDEO_TYPES : PHOTO_TYPES).contains(type)) {
                files.add(new DashCamFileLocal(file.getPath(), name, dateOf(file), video ? durationOf(file) : 0));
            }
        }
        return files;
    }

    /** yyyy/MM/dd of the file. */
    static String dateOf(File file) {
        // Every non-digit is removed first, so digits split by separators join up and can still
        // supply eight leading digits.
        String digits = file.getName().replaceAll("\\D", "");
        // Only the fixed 4, 2 and 2 digit slices are parsed, so no overflow can occur however long
        // the digit string is.
        if (digits.length() >= 8) {
            int year = Integer.parseInt(digits.substring(0, 4));
            int month = Integer.parseInt(digits.substring(4, 6));
            int day = Integer.parseInt(digits.substring(6, 8));
            // Out-of-range parts fall back to the file's time: digits 12345678 give year 1234,
            // which is rejected.
            if (year >= 2000 && year < 2100 && month >= 1 && month <= 12 && day >= 1 && day <= 31) {
                // The text comes from the original slices, so leading zeros stay, e.g. month 1
                // prints as 01.
                return digits.substring(0, 4) + "/" + digits.substring(4, 6) + "/" + digits.substring(6, 8);
            }
        }
        // This also covers names with fewer than eight digits, e.g. IMG_01.jpg. SimpleDateFormat
        // uses the device's default time zone.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).format(new Date(file.lastModified()));
    }

    /** Length in seconds, 0 when it cannot be read. */
    static int durationOf(File file) {
        // A new retriever is made per file, and the finally block releases it on every path.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Unreadable files make setDataSource throw a runtime exception, and a non-numeric
            // duration makes parseLong throw; both end in the catch and give 0.
            retriever.setDataSource(file.getPath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata value is in milliseconds and is integer-divided: 61500 gives 61.
            return ms == null ? 0 : (int) (Long.parseLong(ms) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // Errors from release are swallowed so they cannot replace the value being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
