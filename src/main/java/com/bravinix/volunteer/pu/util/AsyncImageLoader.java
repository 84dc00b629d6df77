/*
 * Builds the image cache path on external storage and derives a cache file name from an image
 * address.
 */
package com.bravinix.volunteer.pu.util;

import android.os.Environment;

/**
 * 图片缓存的目录和文件名
 */
public class AsyncImageLoader {

	/**
	 * 由地址得到文件名：取最后一个"/"之后、"?"之前的部分
	 */
	public static String convertUrlToFilePostfix(String url) {
		// Without a "/", lastIndexOf gives -1 and the whole string is kept; "a/b/c.png?v=2" yields
		// "c.png".
		String name = url.substring(url.lastIndexOf("/") + 1);
		int query = name.indexOf("?");
		if (query >= 0) {
			name = name.substring(0, query);
		}
		return name;
	}

	/**
	 * 图片缓存目录（SD卡下VolunteerApp/images），不存在时由调用者创建
	 */
	public static String getDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/VolunteerApp/images";
	}
}
