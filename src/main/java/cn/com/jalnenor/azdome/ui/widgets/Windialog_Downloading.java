/*
 * Single-file form of the download dialog. It puts one file into a one-item list and maps a
 * two-method listener onto the parent's callbacks.
 */
package cn.com.jalnenor.azdome.ui.widgets;

import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;

import java.util.Collections;

/**
 * Download dialog for a single file given by URL.
 */
public class Windialog_Downloading extends Fragmentdialog_Downloading {

    public void setDownloadInfo(String url, String fileName, String type) {
        setDownloadData(Collections.singletonList(new DataFile(fileName, url)), type);
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        // Only onSuccess and onFailure are overridden; the other two names stay empty defaults, so
        // each outcome reaches the caller exactly once.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailure() {
                listener.onFailed();
            }
        });
    }

    public interface OnDownloadListener {
        void onFailed();

        void onSuccess();
    }
}
