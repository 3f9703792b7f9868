/*
 * Returns the text after the last '/': "a/b/c.mp4" gives "c.mp4", a name without '/' comes back
 * whole, and a trailing '/' gives "".
 */
package cn.com.jalnenor.azdome.utils;

/**
 * Path helpers.
 */
public class PathUtils {

    /** Last segment of a URL or path. */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
