/*
 * Holds one shared spinning animation that ininLoding rebuilds on every call; the field is null
 * until the first call.
 */
package com.example.lbquitsmoke.activity.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 刷新时转圈的动画：列表加载完后重新备好，下次刷新时用
 */
public class RefreshLoadingAinm {

	public static Animation refreshingAnimation;

	public static void ininLoding(Context context) {
		// Turns a full circle about the view's own center every second, at constant speed, without
		// end.
		refreshingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		refreshingAnimation.setDuration(1000);
		refreshingAnimation.setRepeatCount(Animation.INFINITE);
		refreshingAnimation.setInterpolator(new LinearInterpolator());
	}
}
