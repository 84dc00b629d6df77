/*
 * Saves a bitmap into the device's shared image collection through MediaStore and reports the
 * outcome as a boolean instead of throwing.
 */
package com.bravinix.volunteer.pu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * 图片存入系统相册
 */
public class ImageUtil {

	/**
	 * 把图片以title为名插入系统相册，成功返回true
	 */
	public static boolean addBitmapToAlbum(Context context, Bitmap bitmap, String title) {
		if (bitmap == null) {
			return false;
		}
		try {
			String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
			// insertImage returns the new entry's URI as a string, or null when no entry was
			// created, so null maps to false.
			return uri != null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
