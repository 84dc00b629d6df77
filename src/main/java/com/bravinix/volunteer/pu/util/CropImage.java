/*
 * Drives a CropImageView for cropping. crop centres an aspect-locked box on a bitmap, and
 * startRotate rotates on a worker thread and re-crops on the handler's thread. cropAndSave renders
 * the box at the output size, and saveToLocal writes the result as JPEG. mBitmap is the image the
 * box refers to, so crop must run before cropAndSave.
 */
package com.bravinix.volunteer.pu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;

import com.bravinix.volunteer.pu.ui.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：在CropImageView上放一个固定宽高比（输出宽:高）的裁剪框，可旋转图片，
 * 最后按裁剪框截出输出大小的图片并存成本地文件。旋转在后台线程做，期间通过handler让界面显示进度条。
 */
public class CropImage {

	private Context mContext;
	private CropImageView mImageView;
	private Handler mHandler;
	private int mOutputX;
	private int mOutputY;
	private Bitmap mBitmap;

	public CropImage(Context context, CropImageView imageView, Handler handler, int outputX, int outputY) {
		mContext = context;
		mImageView = imageView;
		mHandler = handler;
		mOutputX = outputX;
		mOutputY = outputY;
	}

	/**
	 * 对这张图片开始裁剪：裁剪框居中，取图片短边的4/5
	 */
	public void crop(Bitmap bm) {
		mBitmap = bm;
		int width = bm.getWidth();
		int height = bm.getHeight();
		// Example: a 1000x800 bitmap with 400x200 output gives aspect 2, width 640 and height 320,
		// and the box starts at (180, 240).
		float aspect = (float) mOutputX / mOutputY;
		int cropWidth = Math.min(width, height) * 4 / 5;
		int cropHeight = cropWidth;
		if (aspect > 1) {
			cropHeight = (int) (cropWidth / aspect);
		} else {
			cropWidth = (int) (cropHeight * aspect);
		}
		int x = (width - cropWidth) / 2;
		int y = (height - cropHeight) / 2;
		mImageView.setCropRect(new Rect(x, y, x + cropWidth, y + cropHeight), aspect);
	}

	/**
	 * 顺时针旋转degrees度，旋转完重新显示并重置裁剪框
	 */
	public void startRotate(final float degrees) {
		// The context must be an Activity, or this cast throws.
		if (mBitmap == null || ((Activity) mContext).isFinishing()) {
			return;
		}
		mHandler.sendEmptyMessage(CropImageActivity.SHOW_PROGRESS);
		new Thread() {
			@Override
			public void run() {
				Matrix m = new Matrix();
				m.setRotate(degrees);
				final Bitmap rotated = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m,
						true);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// This runs on the handler's thread; crop then replaces mBitmap and
						// recentres the box, because the old box was in the unrotated image's
						// coordinates.
						mImageView.setImageBitmapResetBase(rotated, true);
						crop(rotated);
						mHandler.sendEmptyMessage(CropImageActivity.REMOVE_PROGRESS);
					}
				});
			}
		}.start();
	}

	/**
	 * 按裁剪框截出输出大小（如400x400）的图片
	 */
	public Bitmap cropAndSave() {
		Rect r = mImageView.getCropRect();
		// RGB_565 holds no alpha; the box's pixels are scaled to fill the whole output, so a
		// 640x320 box is drawn into 400x200.
		Bitmap croppedImage = Bitmap.createBitmap(mOutputX, mOutputY, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(croppedImage);
		canvas.drawBitmap(mBitmap, r, new Rect(0, 0, mOutputX, mOutputY), new Paint(Paint.FILTER_BITMAP_FLAG));
		return croppedImage;
	}

	/**
	 * 把图片存成相册目录下的jpg文件，返回文件路径，失败返回null
	 */
	public String saveToLocal(Bitmap bm) {
		File file = new File(Util.getAlbumDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			// A missing or unwritable folder throws FileNotFoundException here, which is an
			// IOException, so the method returns null.
			fos = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
