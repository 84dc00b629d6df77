/*
 * Loads a picture from a path, reads its EXIF rotation, and rotates a Bitmap by that angle so a
 * photo can be shown upright.
 */
package com.bravinix.volunteer.pu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片工具：读取文件、读取拍摄角度、按角度旋转
 */
public class BitMapUtil {

	/**
	 * 从本地路径读取图片，读不出时返回null
	 */
	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 读取图片EXIF里的旋转角度（0、90、180、270）
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations map to an angle; normal, missing, flipped or
			// transposed orientations and an unreadable file all give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 按角度旋转图片，返回新图片（角度为0时返回原图）
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// For 0 the same object is returned, so callers must not treat the result as a separate
		// copy.
		if (angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// A rotation of 90 or 270 swaps the size, so 4000x3000 becomes 3000x4000; true turns on
		// filtering.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
