/*
 * Adds nothing to RegistHealthCircleBar; it only gives the same drawing its own class for use in
 * layouts.
 */
package com.example.lbquitsmoke.activity.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页的健康指数圆环，画法同注册页的圆环
 */
public class QuitSmokeCircleBar extends RegistHealthCircleBar {

	public QuitSmokeCircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
