// Stand-in for Bugly: the crash reporting service is not contacted; init only logs the app id.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
        Log.i("Bugly", "init " + appId + (isDebug ? " (debug)" : ""));
    }
}
