/*
 * Wraps View.postOnAnimation, which exists only from API level 16, so callers should reach this
 * only on such devices.
 */
package com.example.lbquitsmoke.chatuidemo.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public  class SDK16{
    // 在下一动画帧执行 runnable
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
