/*
 * Reuses one static Toast created with the application context. Each later call replaces its text
 * and resets its duration before showing it again.
 */
package com.bravinix.volunteer.pu.util;

import android.widget.Toast;

/**
 * 全局Toast：用Application的Context显示，同一时刻只保留一个Toast，新文字替换旧文字。
 */
public class ToastUtil {

	private static Toast toast;

	public static void show(String text) {
		if (toast == null) {
			toast = Toast.makeText(Util.getApp(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}
