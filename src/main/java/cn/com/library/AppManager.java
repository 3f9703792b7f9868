/*
 * Keeps a static stack of live activities so they can all be finished at once; exitApp finishes
 * them, then kills the process.
 */
package cn.com.library;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the open activities; the base activity pushes itself in onCreate and leaves in
 * onDestroy.
 */
public class AppManager {
    private static final Stack<Activity> activities = new Stack<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // Removing an activity that is not held does nothing; one added twice needs two removals.
        activities.remove(activity);
    }

    /**
     * Finishes every open activity and ends the process.
     */
    public static void exitApp() {
        // Iterating a copy keeps removeActivity calls from changing the stack under the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        // finish() only asks for closing, so the activities' onDestroy may not run before the
        // process ends.
        Process.killProcess(Process.myPid());
    }
}
