/*
 * Turns local files into URIs other apps can open, builds the share Intent from the selected rows
 * of a file list, and reads whether the Wi-Fi network is connected.
 */
package cn.com.jalnenor.azdome.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import cn.com.jalnenor.azdome.constant.DashCamFileLocal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Share URIs and the share sheet for local files, and the Wi-Fi state.
 */
public class FileUriUtils {

    /** content:// URI from the app's FileProvider ("<package>.fileprovider") on Android 7+, else file://. */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under its configured paths, or FileProvider throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /** Offers the selected files (date rows skipped) to the system share sheet: one as ACTION_SEND,
     * more as ACTION_SEND_MULTIPLE. */
    public static void shareSelected(Context context, List<DashCamFileLocal> files, String type) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (DashCamFileLocal f : files) {
            // Rows without a path are skipped even when they are selected.
            if (f.isSelected() && f.getPath() != null) uris.add(getUriForFile(context, new File(f.getPath())));
        }
        // With nothing selected, no share sheet opens.
        if (uris.isEmpty()) return;
        Intent send = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE).setType(type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A single stream goes as one Uri and several go as a Uri list, matching the action chosen
        // above.
        if (uris.size() == 1) send.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        else send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        context.startActivity(Intent.createChooser(send, null));
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and missing Wi-Fi network info both give false.
        NetworkInfo info = manager == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }
}
