/*
 * Two independent helpers turn data into Bitmaps: one decodes Base64 image bytes, and the other
 * renders text as a QR code with ZXing.
 */
package com.bravinix.volunteer.pu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * Base64字符串转图片，以及把文字生成二维码图片
 */
public class Base64Utils {

	/**
	 * Base64编码的图片数据转为Bitmap，数据不对时返回null
	 */
	public static Bitmap stringtoBitmap(String string) {
		try {
			// Bad Base64 throws and lands in the catch; valid Base64 that is not an image makes
			// decodeByteArray return null, so callers must check for null either way.
			byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 生成宽width高height的二维码图片（黑码白底，UTF-8），生成失败返回null
	 */
	public static Bitmap encodeAsBitmap(String contents, int width, int height) {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Keeps the white border around the code to one module.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix result;
		try {
			// WriterException and IllegalArgumentException, which the encoder throws for bad input
			// such as empty contents, both end in null.
			result = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
		int w = result.getWidth();
		int h = result.getHeight();
		// Pixels are filled row by row at index y*w+x in opaque ARGB, with a set module black and
		// anything else white; the size comes from the matrix, not the request.
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			int offset = y * w;
			for (int x = 0; x < w; x++) {
				pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
