/*
 * Keeps a process-wide stack of live activities in a static field behind a lazily created
 * singleton, so any code can finish a registered activity or log how many are registered.
 */
package com.bravinix.volunteer.pu.util;

import android.app.Activity;
import android.util.Log;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity的登记和退出。每个基类Activity在onCreate里登记，在onDestroy里移除。
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 结束指定的Activity并从堆栈移除；已在结束中的不再调用finish
	 */
	public void finishActivity(Activity activity) {
		if (activity != null && activityStack != null) {
			// The activity is removed before finish; the isFinishing check skips a second finish
			// for an activity already closing.
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 打印当前堆栈中activity的数目
	 */
	public void getSize(String tag) {
		Log.i("AppManager", tag + ":" + (activityStack == null ? 0 : activityStack.size()));
	}
}
