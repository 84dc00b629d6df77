/*
 * Reports whether the device has a connected network by asking the system connectivity service for
 * its active network and checking its connected flag.
 */
package com.bravinix.volunteer.pu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 极光推送设置别名时用到的工具方法
 */
public class ExampleUtil {

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		// A null active network means there is no network at all, so the result is false instead
		// of an exception.
		return (info != null && info.isConnected());
	}
}
