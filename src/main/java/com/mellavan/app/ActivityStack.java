/*
 * Keeps one shared, lazily created stack of the activities added to it, and removes and finishes
 * an activity on request.
 */
package com.mellavan.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 正在运行的界面，按打开的顺序
 */
public class ActivityStack {
	private static ActivityStack instance;
	private Stack<Activity> activities = new Stack<Activity>();

	private ActivityStack() {
	}

	public static ActivityStack getActivityManager() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 从栈中移除，还没关闭的同时关闭
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// remove drops the first equal entry; an activity that was never added is still
			// finished.
			activities.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
