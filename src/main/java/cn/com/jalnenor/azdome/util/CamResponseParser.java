/*
 * Answers model and device questions by substring tests against fixed string tables, and pulls
 * single values out of replies by parsing them into a map with ResponseParser.
 */
package cn.com.jalnenor.azdome.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.com.jalnenor.azdome.R;

/**
 * Value extraction from Hi replies and the Hi model tables.
 */
public class CamResponseParser {

    /** Model ("model" key) prefixes that speak the new protocol: no PLAYBACK switch, settings prefetched. */
    private static final String[] NEW_PROTOCOL = {"GS63", "KPT", "V380", "M06P"};
    /** Models with one lens: photos in "photo", no back folder. */
    private static final String[] SINGLE_LENS = {"A305", "Z350", "Z360", "LS01", "Z320"};
    /** netctrlmodel names that have their own settings page. */
    private static final String[] KNOWN = {"GS63S-ZX", "GS63S-V380", "GS63S-KAPKAM", "GS63S-UNIDEN", "M06P-ZX",
            "GS63T-ZX", "GS63T-DA380B-ZX-BE", "GS63E-Xblitz", "GS63E-KAPTURE", "GS63E-ROVE"};
    /** Wi-Fi name prefixes of supported cameras. */
    private static final String[] DEVICES = {"A305", "Z350", "Z360", "LS01", "GS63", "KPT", "Z320", "V380"};

    /** The "value" key of a reply, or null. */
    public static String parseValue(String response) {
        return parseValue(response, "value");
    }

    /**
     * Returns null when the key is absent or response is null; unlike ResponseParser.parseValue it
     * never falls back to the raw reply text.
     */
    public static String parseValue(String response, String key) {
        Map<String, String> map = new HashMap<>();
        ResponseParser.parse(response, map);
        return map.get(key);
    }

    public static boolean isNewProtocolModel(String model) {
        return matches(model, NEW_PROTOCOL);
    }

    public static boolean isSingleLens(String model) {
        return matches(model, SINGLE_LENS);
    }

    public static boolean isKnownModel(String netCtrlModel) {
        // Uses exact, case-sensitive equality, unlike the other checks, which match anywhere in
        // the name.
        return netCtrlModel != null && Arrays.asList(KNOWN).contains(netCtrlModel);
    }

    public static boolean isSupportedDevice(String wifiName) {
        return matches(wifiName, DEVICES);
    }

    /** Picture of the camera with this Wi-Fi name. */
    public int getDeviceImage(String wifiName) {
        return R.mipmap.ic_placeholder;
    }

    private static boolean matches(String name, String[] table) {
        // A null name matches no table.
        if (name == null) {
            return false;
        }
        for (String entry : table) {
            // This is contains, not startsWith: an entry matches at any position, so a name that
            // only holds "KPT" in its middle counts too; the first hit ends the scan.
            if (name.contains(entry)) {
                return true;
            }
        }
        return false;
    }
}
