/*
 * Wraps one video URI. export builds an ffmpeg command line, runs it on a new thread through
 * RxFFmpegInvoke and posts the outcome to the main looper, where the optional progress dialog and
 * the Callback are touched. extractFrames reads frames with MediaMetadataRetriever on another
 * thread and posts scaled thumbnails one by one. Instances come from Builder, and export needs a
 * Callback set first, because its results are delivered there.
 */
package cn.com.jalnenor.azdome.util.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.Locale;

/**
 * Trims a video with RxFFmpeg (stream copy of [start, end] into a new file) and extracts evenly
 * spaced frames for the thumbnail strip. Results are delivered on the main thread.
 */
public class VideoExporter {

    /** Start (and end) padding of the thumbnail strip, 35 dp. */
    public static final int THUMB_START_PADDING = (int) (35 * Resources.getSystem().getDisplayMetrics().density);
    /** Width of the thumbnail strip: the screen width less both paddings. */
    public static final int THUMB_STRIP_WIDTH_DEFAULT = Resources.getSystem().getDisplayMetrics().widthPixels - 2 * THUMB_START_PADDING;

    private final Context context;
    private final Uri videoUri;
    /**
     * Every result, progress update and dialog change is posted through this main-looper handler,
     * because the ffmpeg and frame threads must not touch views.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private Callback callback;

    private VideoExporter(Context context, Uri videoUri) {
        this.context = context;
        this.videoUri = videoUri;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Copies startMs..endMs of the video into outDir. With showProgress a cancelable progress
     * dialog is shown; cancelling it calls Callback.onCancel.
     */
    public void export(boolean showProgress, String outDir, long startMs, long endMs) {
        // Creates outDir and any missing parents; the timestamped name keeps successive exports
        // from overwriting each other.
        new File(outDir).mkdirs();
        String output = new File(outDir, "trim_" + System.currentTimeMillis() + ".mp4").getPath();
        // startMs 1500 and endMs 4000 give "-ss 1.500 -t 2.500"; Locale.ROOT keeps the decimal
        // point a dot whatever the device language, and "-codec copy" copies the streams without
        // re-encoding.
        String[] command = {"ffmpeg", "-y", "-ss", String.format(Locale.ROOT, "%.3f", startMs / 1000f), "-t",
                String.format(Locale.ROOT, "%.3f", (endMs - startMs) / 1000f), "-accurate_seek", "-i", path(), "-codec", "copy", output};
        // Android dialogs are built and shown on the main thread, so with showProgress the caller
        // must be on it.
        ProgressDialog dialog = showProgress ? new ProgressDialog(context) : null;
        if (dialog != null) {
            dialog.setCancelable(true);
            // A back press or, where allowed, an outside touch cancels the dialog and reports
            // Callback.onCancel.
            dialog.setOnCancelListener(d -> callback.onCancel());
            dialog.show();
        }
        // The command runs on a fresh thread so export returns at once; each listener method hops
        // back through main.
        new Thread(() -> RxFFmpegInvoke.getInstance().runCommand(command, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                main.post(() -> {
                    // Dismissing first means the callback runs with the dialog already gone.
                    dismiss(dialog);
                    callback.onExported(output);
                });
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                if (dialog != null) {
                    main.post(() -> dialog.setProgress(progress));
                }
            }

            @Override
            public void onCancel() {
                // A cancel from ffmpeg only closes the dialog; Callback.onCancel comes from the
                // dialog's cancel listener.
                main.post(() -> dismiss(dialog));
            }

            @Override
            public void onError(String message) {
                main.post(() -> {
                    dismiss(dialog);
                    callback.onError(message);
                });
            }
        })).start();
    }

    /**
     * Extracts count frames spread over durationMs from startMs on a worker thread and hands each
     * to the listener (null when the frame could not be read).
     */
    public void extractFrames(int count, long startMs, long durationMs, FrameListener listener) {
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, videoUri);
                for (int i = 0; i < count; i++) {
                    // With count 10, startMs 0 and durationMs 20000, frame 3 is at 20000*3/10 =
                    // 6000 ms, or 6,000,000 µs; the first frame is at startMs and the last one
                    // step before the end, and multiplying before dividing keeps whole-millisecond
                    // precision.
                    long timeUs = (startMs + durationMs * i / count) * 1000;
                    // OPTION_CLOSEST_SYNC returns the nearest key frame, which can differ from the
                    // exact requested time.
                    Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    // Each thumbnail is a tenth of the strip width and keeps the frame's aspect: a
                    // strip of 870 gives 87 px, and a 1920x1080 frame becomes 87*1080/1920 = 48 px
                    // tall after integer division; max(1, width) avoids dividing by zero.
                    Bitmap thumb = frame == null ? null : Bitmap.createScaledBitmap(frame, THUMB_STRIP_WIDTH_DEFAULT / 10,
                            THUMB_STRIP_WIDTH_DEFAULT / 10 * frame.getHeight() / Math.max(1, frame.getWidth()), false);
                    // This effectively final copy of i is what the posted lambda may capture.
                    int index = i;
                    main.post(() -> listener.onFrame(thumb, index));
                }
                retriever.release();
            } catch (Exception e) {
                // Any failure, such as an unreadable source, is reported as a single null frame at
                // index 0, after whatever frames were already posted.
                main.post(() -> listener.onFrame(null, 0));
            }
        }).start();
    }

    private String path() {
        return "file".equals(videoUri.getScheme()) || videoUri.getScheme() == null ? videoUri.getPath() : videoUri.toString();
    }

    private static void dismiss(ProgressDialog dialog) {
        // Accepts both no dialog and one that is already closed, so every listener path can call
        // it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface Callback {
        void onExported(String path);

        void onCancel();

        void onError(String message);
    }

    public interface FrameListener {
        void onFrame(Bitmap bitmap, int index);
    }

    public static class Builder {
        private final Context context;
        private Uri videoUri;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setVideoUri(Uri videoUri) {
            this.videoUri = videoUri;
            return this;
        }

        public VideoExporter build() {
            return new VideoExporter(context, videoUri);
        }
    }
}
