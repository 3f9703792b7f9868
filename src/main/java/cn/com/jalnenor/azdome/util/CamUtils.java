/*
 * Formats byte counts and the current local date and time as fixed-pattern strings, always in the
 * US locale so digits and separators do not change with the device language.
 */
package cn.com.jalnenor.azdome.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats for camera values and the date/time strings sent to set the camera clock.
 */
public class CamUtils {

    /** Free space in bytes (Nova 3017) as "12.34 GB" / "512.00 MB". */
    public static String formatSize(long bytes) {
        // For example, 1,610,612,736 bytes is 1536 MB, at least 1024, so it prints "1.50 GB";
        // 536,870,912 bytes prints "512.00 MB".
        double mb = bytes / 1024d / 1024d;
        return mb >= 1024 ? String.format(Locale.US, "%.2f GB", mb / 1024) : String.format(Locale.US, "%.2f MB", mb);
    }

    /** "yyyy-MM-dd" now. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** "HH:mm:ss" now. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }
}
