/*
 * Holds mutable static fields that screens, presenters and connection code read and write
 * directly, so every value lives as long as the process and is shared without synchronization.
 * Until a writer sets a field, readers see its initializer below, or null, 0 or false. A new
 * camera connection has to overwrite whatever the previous one left. Nested classes group the Hi
 * settings, the live stream address and the file filter values.
 */
package cn.com.jalnenor.azdome.constant;

import java.util.List;

/**
 * Process-wide state shared between screens. Each value has one name; writers and readers use it.
 */
public class AppConstants {

    /** Chip family of the connected camera: 1 Hi, 2 Nova, 3 MStar. */
    public static int connectMode;
    /**
     * Starts false, like every flag here without an initializer.
     */
    public static boolean isDomestic;
    public static boolean isDarkTheme;

    /** Hi "model" and "netctrlmodel" keys of the device info reply. */
    public static String deviceModel;
    public static String netCtrlModel;
    /** SSID prefix of the camera Wi-Fi. */
    public static String wifiName;
    /** Phone address registered with a Hi camera, and its /24 gateway. */
    public static String deviceIp;
    public static String gatewayIp;
    /** Nova live view link (cmd 2019). */
    public static String liveViewLink;

    /** Hi SD status "0".."4". */
    public static String sdStatus;
    public static boolean hasSdCard;
    public static boolean isRecording;
    /** Camera offers one resolution only (rear camera shown, or capability "1080P30"). */
    public static boolean fixedResolution;
    /** Hi folder capability list: [1] front video folder, [3] back video folder. */
    public static String[] folderNames = {"front_emr", "front_norm", "back_emr", "back_norm", "front_photo", "back_photo"};

    /**
     * Starts true, so video mode is assumed until a writer changes it.
     */
    public static boolean isVideoMode = true;
    /** Camera takes snapshots while recording (Nova cmd 2017). */
    public static boolean supportsLiveSnapshot = true;
    public static boolean showFlash;
    public static boolean novaConnected;
    public static boolean connected;
    public static boolean deviceWifiConnected;
    /**
     * Starts true, unlike the other connection flags.
     */
    public static boolean standardDevice = true;
    public static boolean liveReady;
    public static boolean isConnecting;
    public static boolean stopHeartbeat;

    /** Placeholder channel lists (12 entries). */
    public static List<String> settingKeys;
    /**
     * Both lists start null until some code assigns them.
     */
    public static List<String> settingValues;

    /** Options handed to IjkPlayer.setVideoConfiguration; null keeps the player defaults. */
    public static Object videoConfiguration;

    /** Current Hi camera settings, as indexes into the option arrays. */
    public static class CamSettings {
        public static String softVersion;
        public static String mediaMode;
        /**
         * Stays null until filled from the camera.
         */
        public static String[] resolutionList;
        public static boolean audioEnabled;
        public static boolean ldcEnabled;
        public static boolean osdEnabled;
        public static boolean bootSoundEnabled;
        /**
         * Index fields start at 0, which is also a valid first option, so an unread setting looks
         * the same as the first choice.
         */
        public static int resolutionIndex;
        public static int durationIndex;
        public static int sensitivityIndex;
        public static int encodeType;
        public static int monitorIndex;
        public static int reductionIndex;
        public static int sleepIndex;
    }

    /** Hi live stream: baseUrl + channel (camchnl). */
    public static class BrowseConfig {
        /**
         * Not final, so it can be rewritten; the trailing slash means the channel name is appended
         * with no separator.
         */
        public static String baseUrl = "rtsp://192.168.0.1/livestream/";
        public static String browseUrl;
    }

    /**
     * The four constants are filter keys; frontFolder and backFolder are mutable and start null.
     */
    public static class FileFilter {
        public static final String PHOTO = "photo";
        public static final String VIDEO = "video";
        public static final String EMERGENCY = "emergency";
        public static final String DEFAULT = "default";
        public static String frontFolder;
        public static String backFolder;
    }
}
