/*
 * Returns this application's package name, read from the object that Util.getApp() returns.
 */
package com.bravinix.volunteer.pu.util;

/**
 * 请求头User-Agent里的应用标识：取本应用的包名。
 */
public class GetAppIdUtil {

	public static String getAppId() {
		return Util.getApp().getPackageName();
	}
}
