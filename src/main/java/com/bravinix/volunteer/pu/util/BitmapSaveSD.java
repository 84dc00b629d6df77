/*
 * Checks that external storage is mounted read-write, provides the download folder, and turns an
 * image address into a file name with an extension.
 */
package com.bravinix.volunteer.pu.util;

import android.os.Environment;

import java.io.File;

/**
 * 图片保存到SD卡：检查SD卡、保存目录、由图片地址得到文件名
 */
public class BitmapSaveSD {

	/**
	 * SD卡是否已挂载可写
	 */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 图片保存目录（SD卡下VolunteerApp/download/，以"/"结尾），不存在时创建
	 */
	public static String getDirectory() {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VolunteerApp/download/";
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return dir;
	}

	/**
	 * 由图片地址得到文件名：取最后一段（去掉"?"后的参数），没有扩展名的加上".jpg"
	 */
	public static String convertUrlToFileName2(String url) {
		String name = AsyncImageLoader.convertUrlToFilePostfix(url);
		// Any dot counts as an extension: "photo?x=1" becomes "photo.jpg", while "pic.png" stays
		// as it is.
		if (name.indexOf(".") < 0) {
			name = name + ".jpg";
		}
		return name;
	}
}
