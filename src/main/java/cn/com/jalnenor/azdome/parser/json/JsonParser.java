/*
 * A shared Gson entry point for parsing JSON strings into the bean classes.
 */
package cn.com.jalnenor.azdome.parser.json;

import com.google.gson.Gson;

/**
 * Gson wrapper for the JSON messages the event services post.
 */
public class JsonParser {

    /**
     * One instance serves every caller; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * Gson throws JsonSyntaxException on malformed text, and missing keys leave the target's
     * fields at their defaults.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
