/*
 * Looks up a string resource by id through the application context, so callers need no Context of
 * their own.
 */
package cn.com.library.util;

import cn.com.library.global.GlobalApplication;

/** Resource look-ups without a Context, through the application context. */
public class ResourceUtils {
    public static String getString(int resId) {
        return GlobalApplication.getContext().getString(resId);
    }
}
