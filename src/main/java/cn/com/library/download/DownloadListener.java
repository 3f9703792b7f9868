/*
 * Receives a DownloadHelper transfer: repeated progress with the bytes written and the total, then
 * success with the file or failure.
 */
package cn.com.library.download;

import java.io.File;

/** DownloadHelper callbacks, all delivered on the main thread. */
public interface DownloadListener {
    void onProgress(int percent, long current, long total);

    void onSuccess(File file);

    /** Also called after cancel(); no file is left behind. */
    void onFailure(Throwable throwable);
}
