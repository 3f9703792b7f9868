/*
 * Stores the chosen language index through ConfigStore and builds a Context whose configuration
 * carries the matching locale. wrap reads the same key that setLanguageType writes, so a new
 * choice shows only in contexts wrapped after it.
 */
package cn.com.library.utils;

import android.content.Context;
import android.content.res.Configuration;

import cn.com.library.util.ConfigStore;

import java.util.Locale;

/**
 * The in-app language choice, kept in ConfigStore under KEY_LANGUAGE. No choice saved means
 * "follow the system language".
 */
public class LanguageUtils {
    public static final String KEY_LANGUAGE = "language_type";

    public static boolean hasLanguageSetting(Context context) {
        return getLanguageType(context) != -1;
    }

    /** The saved language index (FlashActivity treats 1 as English), or -1 when none was chosen. */
    public static int getLanguageType(Context context) {
        return new ConfigStore(context, true).getInt(KEY_LANGUAGE, -1);
    }

    /** Saves the chosen language index (PersonalRootFragment: 0 Chinese, 1 English). */
    public static void setLanguageType(Context context, int type) {
        new ConfigStore(context, true).put(KEY_LANGUAGE, type);
    }

    /** The context with the saved language (0 Chinese, 1 English) applied; unchanged when none was chosen. */
    public static Context wrap(Context context) {
        int type = getLanguageType(context);
        // No saved choice (-1) returns the context itself, which keeps the system locale.
        if (type < 0) return context;
        // Copies the current configuration, so the original context's resources are left
        // unchanged.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // Any index other than 1, including 0 and unknown values, selects Simplified Chinese.
        config.setLocale(type == 1 ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE);
        return context.createConfigurationContext(config);
    }
}
