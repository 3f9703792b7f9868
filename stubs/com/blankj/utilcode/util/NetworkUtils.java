// Stand-in for AndroidUtilCode: whether mobile data is switched on (false when it cannot be read).
package com.blankj.utilcode.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetworkUtils {

    public static boolean getMobileDataEnabled() {
        try {
            // The library's own fallback for its application context.
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return tm.isDataEnabled();
            }
            return (boolean) tm.getClass().getDeclaredMethod("getDataEnabled").invoke(tm);
        } catch (Exception e) {
            Log.e("NetworkUtils", "getMobileDataEnabled: ", e);
            return false;
        }
    }
}
