/*
 * HttpUtils subclass whose no-argument constructor sets a user agent of app id, member id (or 0
 * when logged out), Android release and app versionName, together with a 60-second timeout and a 2
 * MB HTTP cache.
 */
package com.bravinix.volunteer.pu.util;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.lidroid.xutils.HttpUtils;
import com.bravinix.volunteer.pu.VolunteerApplication;

public class MyHttpUtils extends HttpUtils {
	private StringBuilder sb = new StringBuilder();
	PackageInfo info = VolunteerApplication._instance.getPackageInfo();

	public MyHttpUtils() {
		super();
		if (Util.getApp().isLogin()) {
			sb.append(GetAppIdUtil.getAppId() + "/")
					.append(SPUtils.getMemberFromShared().getMemberID() + "/")
					.append("Android " + Build.VERSION.RELEASE + " "
							+ info.versionName);
		} else {
			sb.append(GetAppIdUtil.getAppId() + "/")
					.append("0/")
					.append("Android " + Build.VERSION.RELEASE + " "
							+ info.versionName);
		}
		configUserAgent(sb.toString());
		configTimeout(60 * 1000);
		configHttpCacheSize(2 * 1024 * 1024);
		System.out.println("sb.toString()================>" + sb.toString());
	}

	/**
	 * Passes i to the superclass and skips all of the configuration above.
	 */
	public MyHttpUtils(int i) {
		super(i);
	}

}
