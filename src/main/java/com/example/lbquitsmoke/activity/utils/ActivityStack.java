/*
 * Keeps one shared stack of activities so they can all be finished together.
 */
package com.example.lbquitsmoke.activity.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 记下打开的界面，popActivity 时全部关闭；界面销毁时从中移除
 */
public class ActivityStack {
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static ActivityStack instance;
	private final Stack<Activity> activities = new Stack<Activity>();

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		// An activity already in the stack is not pushed a second time.
		if (!activities.contains(activity)) {
			activities.push(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void popActivity() {
		// Finishes the newest first and empties the stack; activities that are already finishing
		// are only dropped.
		while (!activities.isEmpty()) {
			Activity activity = activities.pop();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
