/*
 * Loads the image file named by the "path" extra, scaled down toward the screen size, and shows it
 * in a CropImageView. A CropImage set to 400 by 400 handles cropping on it. The user can rotate
 * the image either way, then save or cancel. Save writes the crop to a local file and returns that
 * file's path under "path" with RESULT_OK. mHandler is given to CropImage and shows or hides a
 * centered progress bar for the codes SHOW_PROGRESS and REMOVE_PROGRESS. If the image can't be
 * loaded, a toast is shown and the activity finishes.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.util.CropImage;
import com.bravinix.volunteer.pu.util.CropImageView;
import com.umeng.analytics.MobclickAgent;

public class CropImageActivity extends BaseActivity {
	/**
	 * Message codes that mHandler acts on; the handler is passed to CropImage in resetImageView.
	 */
	public static final int SHOW_PROGRESS = 2000;
	public static final int REMOVE_PROGRESS = 2001;
	private String mPath = "";
	private Bitmap mBitmap;
	private ProgressBar mProgressBar;
	private CropImage mCrop;
	private CropImageView mImageView;
	private Button mSave;
	private Button mCancel;
	private Button rotateLeft;
	private Button rotateRight;

	/**
	 * Filled by getWindowWH before decoding and used as the size bounds for createBitmap.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;

	@Override
	protected void getIntentData() {
		mPath = getIntent().getStringExtra("path");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.gl_modify_avatar);
		mImageView = getViewById(R.id.gl_modify_avatar_image);
		mSave = getViewById(R.id.gl_modify_avatar_save);
		mCancel = getViewById(R.id.gl_modify_avatar_cancel);
		rotateLeft = getViewById(R.id.gl_modify_avatar_rotate_left);
		rotateRight = getViewById(R.id.gl_modify_avatar_rotate_right);
	}

	@Override
	protected void setListener() {
		mSave.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		rotateLeft.setOnClickListener(this);
		rotateRight.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		getWindowWH();
		try {
			mBitmap = createBitmap(mPath, screenWidth, screenHeight);
			// A null bitmap and a thrown exception are handled the same way: a toast, then finish.
			if(mBitmap == null){
                showToastDefault("没有找到图片");
                finish();
            }else{
            	resetImageView(mBitmap);
            }
		} catch (Exception e) {
            showToastDefault("没有找到图片");
			finish();
		}

		// The progress bar is added hidden over the layout through addContentView; mHandler's
		// cases use mProgressBar, which is only set here.
		addProgressbar();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mBitmap != null) {
			mBitmap = null;
		}
	}

	private void getWindowWH() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	
	private void resetImageView(Bitmap b) {
		// Each reset clears the view, sets the new bitmap and builds a fresh CropImage around it.
		mImageView.clear();
		mImageView.setImageBitmap(b);
		mImageView.setImageBitmapResetBase(b, true);
		mCrop = new CropImage(this, mImageView, mHandler, 400, 400);
		mCrop.crop(b);//传一个图片实例用来做预览
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gl_modify_avatar_save:
			// The cropped result from cropAndSave is passed to saveToLocal, and the path it
			// returns is sent back to the caller.
			String save = mCrop.saveToLocal(mCrop.cropAndSave());
			Intent intent = new Intent();
			intent.putExtra("path",save);
			setResult(RESULT_OK,intent);
			finish();
			break;
		
		case R.id.gl_modify_avatar_cancel:
			finish();
			break;
		
		case R.id.gl_modify_avatar_rotate_left:
			mCrop.startRotate(270);
			break;
			
		case R.id.gl_modify_avatar_rotate_right:
			mCrop.startRotate(90);
			break;
			
		default:
		    break;
		}
	}
	
	protected void addProgressbar() {
		mProgressBar = new ProgressBar(this);
		FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lay.gravity = Gravity.CENTER;
		addContentView(mProgressBar, lay);
		mProgressBar.setVisibility(View.INVISIBLE);
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CropImageActivity.SHOW_PROGRESS:
				mProgressBar.setVisibility(View.VISIBLE);
				break;
				
			case CropImageActivity.REMOVE_PROGRESS:
				// A pending SHOW_PROGRESS is removed first, so a show queued earlier cannot bring
				// the bar back after this hide.
				mHandler.removeMessages(CropImageActivity.SHOW_PROGRESS);
				mProgressBar.setVisibility(View.INVISIBLE);
				break;

			default:
				break;
			}
		};
	};
	/**
	 * First decodes only the bounds to read the file's size, then picks a sample factor and
	 * decodes the pixels; any exception returns null.
	 */
	public Bitmap createBitmap(String sdcfile, int width, int height) {
		try {
			BitmapFactory.Options factory = new BitmapFactory.Options();
			factory.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(sdcfile, factory);
			int w = factory.outWidth;
			int h = factory.outHeight;
			double scale;
			int nnWidth = 0, nnHeight = 0;

			// If either side is smaller than the screen, scale stays 0 and the image decodes at
			// full size; for example, 800x600 on a 1080x1920 screen gives inSampleSize 1.
			if (w < width || h < height) {
				nnWidth = w;
				nnHeight = h;
				scale = 0;
			} else {
				// Otherwise the image is scaled by its longer side; for example, 3000x4000 on
				// 1080x1920 takes the height branch: scale = 4000/1920 ≈ 2.08, nnWidth = 1440,
				// nnHeight = 1920.
				if (w > h) {
					scale = w / (double) width;
					nnWidth = width;
					nnHeight = (int) (h / scale);
				} else {
					scale = h / (double) height;
					nnWidth = (int) (w / scale);
					nnHeight = height;
				}
			}
			try {
				// The cast truncates and 1 is added, so the factor is at least 1; the 2.08 from
				// the example above becomes 3.
				factory.inSampleSize = (int) scale + 1;
				factory.inJustDecodeBounds = false;
				factory.outHeight = nnHeight;
				factory.outWidth = nnWidth;
				return BitmapFactory.decodeFile(sdcfile, factory);
			} catch (Exception e) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking is started here and ended in onPause.
		MobclickAgent.onPageStart("CropImageActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CropImageActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void getAccessNetSuccessData(String s, String s2) {

	}
}
