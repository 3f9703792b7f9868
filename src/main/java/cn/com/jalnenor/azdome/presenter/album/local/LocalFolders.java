/*
 * Holds the single base path, the external storage root plus a Dashcam folder, from which every
 * local media folder path is built.
 */
package cn.com.jalnenor.azdome.presenter.album.local;

import android.os.Environment;

/**
 * The one set of local folders: downloads are written to, the album lists and the "already
 * downloaded" checks look in ROOT + Photo/, Movie/ and Ro/.
 */
public final class LocalFolders {
    /**
     * Evaluated once when the class loads, so a storage path that changes later is not picked up.
     * The value ends with a slash, so callers append a type and a slash directly, e.g. ROOT +
     * "Photo" + "/" + name.
     */
    public static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/Dashcam/";

    private LocalFolders() {
    }
}
