/*
 * Adds a photo path to SceneBaseActivity. The right button, after checkLogin, opens
 * SelectPicPopupWindow. The camera branch writes to a new file whose path is kept in tempUrl, and
 * the gallery branch turns the returned Uri into a file path. Either path then goes to
 * SendPicActivity. onActivityResult routes the three request codes. tempUrl is saved and restored
 * with the instance state because this activity can be recreated while the camera is open.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.ActivitySceneAdapter;
import com.bravinix.volunteer.pu.domain.SceneSetVO;
import com.bravinix.volunteer.pu.pw.SelectPicPopupWindow;

import java.io.File;

/**
 * 活动现场照片。adapter/ActivitySceneAdapter 把点击交回本页面；“上传”拍照或从相册选一张，
 * 交给 SendPicActivity（extra path、activitiesId），返回 200 表示已发布，刷新列表；404 表示取消。
 */
public class ActivitySceneActivity2 extends SceneBaseActivity {
	/**
	 * The three request codes must differ so onActivityResult can tell the answers apart.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int CHOOSE_PICTURE = 2;
	private static final int SEND_PIC = 3;

	private SelectPicPopupWindow menuWindow;
	/**
	 * Holds the capture file's absolute path, not the Uri given to the camera.
	 */
	private String tempUrl;// 拍照保存的路径

	@Override
	protected BaseAdapter createAdapter() {
		return new ActivitySceneAdapter(list, this, bitmapUtils, activityName);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		super.processLogic(savedInstanceState);
		vol_title.setText("活动现场");
		rightBtn.setText("上传");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tempUrl", tempUrl);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		tempUrl = savedInstanceState.getString("tempUrl");
	}

	@Override
	protected void onRightBtn() {
		if (!checkLogin()) return;
		menuWindow = new SelectPicPopupWindow(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup leaves closing on these two buttons to this listener, so it closes
				// itself first.
				menuWindow.dismiss();
				switch (v.getId()) {
				case R.id.btn_take_photo:
					photo();
					break;
				case R.id.btn_pick_photo:
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CHOOSE_PICTURE);
					break;
				}
			}
		});
		menuWindow.showAtLocation((View) findViewById(R.id.sceneId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void photo() {
		// The capture file goes in external storage, so the camera is not started without mounted
		// media.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			showToast("SD卡已卸载或不存在", true);
			return;
		}
		File f = SetActivity.FILE_LOCAL;
		if (!f.exists()) f.mkdirs();
		// Named by the current time in milliseconds, so each capture gets a new file.
		File file = new File(f, System.currentTimeMillis() + ".png");
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
		} else {
			uri = Uri.fromFile(file);
		}
		tempUrl = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, TAKE_PICTURE);
	}

	private void sendPic(String path) {
		Intent intent = new Intent(this, SendPicActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("activitiesId", activitiesId);
		startActivityForResult(intent, SEND_PIC);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// Only the file at tempUrl is used as the result; data is not read.
			if (resultCode == RESULT_OK) {
				sendPic(tempUrl);
			}
			break;
		case CHOOSE_PICTURE:
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				Uri uri = data.getData();
				// uri.getPath() is the fallback when the media query gives no cursor or no row.
				String path = uri.getPath();
				// 相册返回content uri时从媒体库查出文件路径
				Cursor cur = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
				if (cur != null) {
					if (cur.moveToFirst()) {
						path = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
					}
					cur.close();
				}
				sendPic(path);
			}
			break;
		case SEND_PIC:
			// 200 is SendPicActivity's own code for a published photo; 404 (cancel) and any other
			// code leave the list unchanged.
			if (resultCode == 200) {
				refresh();
			}
			break;
		}
	}

	/**
	 * 点赞
	 */
	public void agreeBtn(SceneSetVO sceneSetVO) {
		agree(sceneSetVO);
	}

	/**
	 * 查看大图
	 */
	public void showImage(SceneSetVO vo) {
		Intent intent = new Intent(this, ShowImageActivity.class);
		// getImgm on the clicked item supplies the address passed to ShowImageActivity.
		intent.putExtra("imageUrl", vo.getImgm());
		startActivity(intent);
	}
}
