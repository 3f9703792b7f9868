/*
 * Keeps one shared text value for the settings page.
 */
package cn.com.jalnenor.azdome.data.sd;

/**
 * Nova SD card free space text (cmd 3017), shown by the settings page.
 */
public class SdCardInfo {
    /**
     * It is static and shared process-wide, and it stays null until something assigns it.
     */
    public static String sdSpace;
}
