/*
 * Parses line-oriented replies by splitting on line breaks, then strips an optional "var " prefix,
 * a trailing ';' and one pair of surrounding quotes. File lists are split separately and filtered
 * by their "sd/" prefix. The three map methods share one implementation.
 */
package cn.com.jalnenor.azdome.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads Hi (hisnet) text replies: lines of {@code var key="value";} or {@code key=value}, and file
 * lists of {@code sd//<folder>/<name>} entries separated by ';' or line breaks.
 */
public class ResponseParser {

    /** Puts every key/value line of the reply into map. */
    public static void parse(String response, Map<String, String> map) {
        if (response == null) {
            return;
        }
        for (String line : response.split("[\r\n]+")) {
            line = line.trim();
            if (line.startsWith("var ")) {
                line = line.substring(4);
            }
            // For example, var value="1"; becomes value="1";, eq is 5, the value "1"; loses its
            // ';' and its quotes, and "value" maps to 1.
            int eq = line.indexOf('=');
            // Lines with no '=', or with '=' first, have no key and are skipped.
            if (eq <= 0) {
                continue;
            }
            String value = line.substring(eq + 1).trim();
            if (value.endsWith(";")) {
                value = value.substring(0, value.length() - 1).trim();
            }
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // A repeated key overwrites its earlier value, so the last occurrence wins.
            map.put(line.substring(0, eq).trim(), value);
        }
    }

    public static void parseToMap(String response, Map<String, String> map) {
        parse(response, map);
    }

    public static void parseMap(String response, Map<String, String> map) {
        parse(response, map);
    }

    /** Adds the file entries of a list reply to list. */
    public static void parseList(String response, List<String> list) {
        if (response == null) {
            return;
        }
        for (String entry : response.split("[;\r\n]+")) {
            // Only entries starting with "sd/" are kept, in reply order, so any other text between
            // entries is dropped.
            if (entry.trim().startsWith("sd/")) {
                list.add(entry.trim());
            }
        }
    }

    /** The "value" of a reply; text that is no key/value reply is already the value. */
    public static String parseValue(String response) {
        Map<String, String> map = new HashMap<>();
        parse(response, map);
        // A null response gives null, since the map stays empty.
        return map.containsKey("value") ? map.get("value") : response;
    }
}
