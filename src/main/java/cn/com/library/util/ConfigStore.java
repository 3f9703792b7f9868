/*
 * Wraps one private preferences file for typed int and String values. Every write goes through
 * save, which picks a synchronous commit or a background apply from the persistent flag.
 */
package cn.com.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key-value store. Every instance, whatever Context it is given, uses the same
 * SharedPreferences file of the application context. With persistent=true writes are committed
 * at once (the download marker must survive a crash), otherwise applied in the background.
 */
public class ConfigStore {
    public static final String FILE_NAME = "config_store";
    private final SharedPreferences prefs;
    private final boolean persistent;

    public ConfigStore(Context context, boolean persistent) {
        this.prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        this.persistent = persistent;
    }

    private void save(SharedPreferences.Editor editor) {
        // commit blocks until the value is written to disk, while apply returns at once and writes
        // later; readers in this process see the new value immediately either way.
        if (persistent) editor.commit();
        else editor.apply();
    }

    public void put(String key, int value) {
        save(prefs.edit().putInt(key, value));
    }

    public void put(String key, String value) {
        save(prefs.edit().putString(key, value));
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    /**
     * Reading a key stored with the other type throws ClassCastException rather than returning
     * def.
     */
    public int get(String key, int def) {
        return prefs.getInt(key, def);
    }

    public String get(String key, String def) {
        return prefs.getString(key, def);
    }

    public int getInt(String key, int def) {
        return get(key, def);
    }

    public String getString(String key, String def) {
        return get(key, def);
    }

    public void remove(String key) {
        // remove also goes through save, so it is committed or applied like any other write.
        save(prefs.edit().remove(key));
    }
}
