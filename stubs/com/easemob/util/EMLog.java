// Stand-in for the Easemob 2.x SDK's EMLog (not served by any registry): writes to android.util.Log.
package com.easemob.util;

import android.util.Log;

public final class EMLog {
    private EMLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
