/*
 * Streams one URL to a file on the shared OkHttp client. download enqueues the call and records it
 * for cancel, the callback writes the body in 8 KB chunks, and each listener call is posted to the
 * main thread. Any IOException in the response path goes through the onFailure that removes the
 * partial file.
 */
package cn.com.library.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.com.library.net.RetrofitFactory;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download at a time, written straight to dirPath + fileName (the video player records that
 * path while it runs and the splash screen deletes what a killed download left there); a failed
 * or cancelled download deletes it.
 */
public class DownloadHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Call current;

    public static void download(String url, String dirPath, String fileName, DownloadListener listener) {
        File dir = new File(dirPath);
        File target = new File(dir, fileName);
        Call call = RetrofitFactory.client().newCall(new Request.Builder().url(url).build());
        // Only the latest call is recorded, so cancel reaches only the most recent download.
        current = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                target.delete();
                MAIN.post(() -> listener.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("Cannot create " + dir);
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // Worked case: a total of 2,000,000 with 8192 bytes done gives 0. A
                            // total of -1, for an unknown length, keeps percent at 0 for the whole
                            // body.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // Posting only on a change caps progress posts at 101 for a known
                            // length and at one for an unknown length.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                // Copied because the lambda needs an effectively final value, and
                                // done keeps changing.
                                long now = done;
                                MAIN.post(() -> listener.onProgress(percent, now, total));
                            }
                        }
                    }
                    // A cancel that lands after the last read still ends in onFailure rather than
                    // onSuccess.
                    if (call.isCanceled()) {
                        throw new IOException("Canceled");
                    }
                    MAIN.post(() -> listener.onSuccess(target));
                } catch (IOException e) {
                    // Reuses the failure path, so the partly written file is deleted before the
                    // listener hears of the failure.
                    onFailure(call, e);
                }
            }
        });
    }

    /** Cancels the running download; its listener gets onFailure. */
    public static void cancel() {
        if (current != null) {
            current.cancel();
        }
    }
}
