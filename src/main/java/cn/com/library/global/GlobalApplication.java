/*
 * Caches the application context in a static field during onCreate, so code without a Context can
 * reach one.
 */
package cn.com.library.global;

import android.app.Application;
import android.content.Context;

/**
 * Application base that keeps the application context for static helpers.
 */
public class GlobalApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
