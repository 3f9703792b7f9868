/*
 * Keeps the build's device kind in a static field. DRIVING_RECORD is the only value and also the
 * initial one, and setType can overwrite it.
 */
package cn.com.jalnenor.azdome.constant;

/**
 * Kind of device the app is built for.
 */
public class DeviceType {

    public enum Devices { DRIVING_RECORD }

    private static Devices type = Devices.DRIVING_RECORD;

    public static void setType(Devices devices) {
        type = devices;
    }
}
