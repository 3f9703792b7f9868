/*
 * Null-tolerant helpers for checking, resolving, deleting and creating paths. The aliases forward
 * to one implementation each, and the Context delete adds media-store cleanup.
 */
package cn.com.library.util;

import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Small file helpers. The Context forms also drop the file from the media store so the gallery
 * stops listing it.
 */
public class FileUtils {
    /** Folder of cached remote thumbnails, one file per remote file name. */
    public static final String THUMBNAIL_PATH = Environment.getExternalStorageDirectory().getPath() + "/Dashcam/.thumbnail";

    public static boolean isFileExists(String path) {
        // A null path gives false instead of an exception.
        return path != null && new File(path).exists();
    }

    public static boolean isFileExist(String path) {
        return isFileExists(path);
    }

    public static boolean exists(String path) {
        return isFileExists(path);
    }

    /** null for a null or blank path (a date row has none); deleteFile(null) then answers false. */
    public static File getFile(String path) {
        // A path of only whitespace gives null, just like null itself.
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    public static File getFileByPath(String path) {
        return getFile(path);
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    public static boolean deleteFile(Context context, File file) {
        // The file is deleted first, and the result reports only that step, so media-store
        // failures never change it.
        boolean deleted = deleteFile(file);
        if (file != null) {
            String[] path = {file.getAbsolutePath()};
            try {
                // Both the image and the video tables are cleared by exact absolute path, since
                // the file could be indexed in either.
                context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", path);
                context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", path);
            } catch (SecurityException ignored) {
                // rows owned by another app stay; the file itself is gone
            }
        }
        return deleted;
    }

    public static boolean delete(Context context, File file) {
        return deleteFile(context, file);
    }

    /** Creates dirPath (with parents). The name is the folder's own name, already part of dirPath. */
    public static boolean createFolder(String dirPath, String name) {
        File dir = new File(dirPath);
        // True when the folder already exists; false if mkdirs fails, for example because a plain
        // file sits at that path.
        return dir.isDirectory() || dir.mkdirs();
    }
}
