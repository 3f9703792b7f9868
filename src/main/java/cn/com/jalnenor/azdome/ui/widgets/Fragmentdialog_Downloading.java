/*
 * Downloads a list of camera files strictly one at a time into the local folder for the given
 * type, with a horizontal bar for the current file and a "Downloading i/n" label. Callers set the
 * data and listener before showing it. onStart() begins the chain, and each success callback
 * starts the next file. The first failure ends the chain. Both success and failure dismiss the
 * dialog and report to the listener under both callback names.
 */
package cn.com.jalnenor.azdome.ui.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;
import cn.com.library.download.DownloadHelper;

import java.io.File;
import java.util.List;

/**
 * Downloads the given camera files one after another into the local folder of their type
 * (LocalFolders.ROOT + type), showing the file count and the progress of the current file.
 * A file with a URL (Hi) is fetched from it; one without (Nova) from the Nova camera's folder of
 * that type. Cancel stops the transfer and reports a failure.
 */
public class Fragmentdialog_Downloading extends DialogFragment {

    private List<DataFile> files;
    private String type;
    private DownloadListener listener;
    private TextView text;
    private ProgressBar bar;
    /**
     * Position of the next file to start; after the increment in next() it also equals the number
     * of files started so far.
     */
    private int index;

    public void setDownloadData(List<DataFile> files, String type) {
        this.files = files;
        this.type = type;
    }

    public void setData(List<DataFile> files, String type) {
        setDownloadData(files, type);
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setOnDownloadListener(DownloadListener listener) {
        setDownloadListener(listener);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        text = new TextView(getContext());
        bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        layout.addView(text);
        layout.addView(bar);
        // Set on the DialogFragment rather than on the AlertDialog, so back and outside taps are
        // ignored and only the cancel button ends a transfer.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, (d, which) -> DownloadHelper.cancel())
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart() also runs when the screen returns from the background; checking the index
        // keeps a second download chain from starting while the first is still running.
        if (index == 0) {
            next();
        }
    }

    private void next() {
        // Reached after the last file succeeds, and at once for an empty list, which therefore
        // reports success without downloading anything.
        if (index >= files.size()) {
            finish(true);
            return;
        }
        DataFile file = files.get(index++);
        // The index is already incremented here, so the label counts from 1, e.g. the first of
        // three files reads "Downloading 1/3".
        text.setText(getString(R.string.Downloading) + " " + index + "/" + files.size());
        bar.setProgress(0);
        DownloadHelper.download(url(file), LocalFolders.ROOT + type + "/", file.getName(), new cn.com.library.download.DownloadListener() {
            @Override
            public void onProgress(int percent, long current, long total) {
                bar.setProgress(percent);
            }

            @Override
            public void onSuccess(File saved) {
                // Success of one file starts the next; progress and completion thus move forward
                // only through these callbacks.
                next();
            }

            @Override
            public void onFailure(Throwable throwable) {
                finish(false);
            }
        });
    }

    /** Nova files are served by the camera from CARDV/PHOTO, CARDV/MOVIE and CARDV/MOVIE/RO. */
    private String url(DataFile file) {
        if (file.getUrl() != null) {
            return file.getUrl();
        }
        // The type picks the folder: "Photo" gives PHOTO/, "Ro" gives MOVIE/RO/, and any other
        // type gives MOVIE/. For example, type Ro and file A.MP4 end in CARDV/MOVIE/RO/A.MP4.
        String folder = "Photo".equals(type) ? "PHOTO/" : "Ro".equals(type) ? "MOVIE/RO/" : "MOVIE/";
        return "http://192.168.1.254/CARDV/" + folder + file.getName();
    }

    private void finish(boolean success) {
        // The state-loss variant lets a callback that arrives after the host saved its state still
        // close the dialog.
        dismissAllowingStateLoss();
        if (listener != null) {
            if (success) {
                listener.onSuccess();
                listener.onDownloadSuccess();
            } else {
                listener.onFailure();
                listener.onDownloadFailed();
            }
        }
    }

    /** The presenters implement one pair of names or the other, so all four are defaults. */
    public interface DownloadListener {
        default void onSuccess() {
        }

        default void onFailure() {
        }

        default void onDownloadSuccess() {
        }

        default void onDownloadFailed() {
        }
    }
}
