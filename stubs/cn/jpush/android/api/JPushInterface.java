// Stand-in for the JPush SDK's JPushInterface (not served by any registry): keeps the push service's state in memory.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class JPushInterface {
    private static final String TAG = "JPushInterface";

    private static boolean debugMode;
    private static boolean initialised;
    private static boolean pushStopped;
    private static String resumedActivity;

    private JPushInterface() {
    }

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only records state and logs, whereas JPush's real init starts the push service and registers
     * the device with it.
     */
    public static synchronized void init(Context context) {
        initialised = true;
        pushStopped = false;
        log("init " + context.getPackageName());
    }

    public static synchronized void resumePush(Context context) {
        pushStopped = false;
        log("resumePush, initialised=" + initialised);
    }

    public static synchronized void onResume(Activity activity) {
        resumedActivity = activity.getClass().getName();
        log("onResume " + resumedActivity);
    }

    public static synchronized void onPause(Activity activity) {
        if (activity.getClass().getName().equals(resumedActivity)) {
            resumedActivity = null;
        }
        log("onPause " + activity.getClass().getName());
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg + (pushStopped ? " (push stopped)" : ""));
        }
    }
}
