/*
 * Static picking state shared by several screens, plus two helpers. revitionImageSize decodes an
 * image file at a power-of-two sample size. getImgsUrl joins the selected paths into one string.
 */
package com.bravinix.volunteer.pu.util.addpic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 选图的共享状态：已选的图片（相册、拍照、预览和发布页面共用），网格间距，以及图片缩小读取。
 */
public class Bimp {

	/**
	 * 已选的图片
	 */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/**
	 * 选图网格的内边距和间距（4dp，像素）
	 */
	public static int GRIDVIEWSPACE = (int) (4 * Resources.getSystem().getDisplayMetrics().density);

	/**
	 * 读取本地图片，按2的倍数缩小到宽高都不超过1000像素
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(path));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions. The stream is then reopened because the first
		// decode has consumed it.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		// Finds the smallest shift that brings both sides to 1000 or less. Example: 4000x3000
		// needs i = 2 (1000x750), so inSampleSize is 4.
		while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
			i++;
		}
		in = new BufferedInputStream(new FileInputStream(path));
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	/**
	 * 已选图片的本地路径，以";"连接；一张也没选时为null。发布时由ServerTaskUtils逐张上传。
	 */
	public static String getImgsUrl() {
		if (tempSelectBitmap.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (ImageItem item : tempSelectBitmap) {
			// Separators go only between paths, so two images give "a;b" with no trailing ";".
			if (sb.length() > 0) {
				sb.append(";");
			}
			sb.append(item.getImagePath());
		}
		return sb.toString();
	}
}
