/*
 * Lets a member compose and publish a help request made of a description, an address, an optional
 * detail address, their stored phone number and up to nine photos. Photos live in the shared
 * static list Bimp.tempSelectBitmap: the camera path appends to it in onActivityResult,
 * AlbumActivity is started to fill it, and onResume refreshes the grid from it. The address comes
 * from the intent or from MoveLocationActivity, and the detail field is required only while the
 * text shows the location-failed message. Sending validates with checkInput, builds a WeiVolVO in
 * capsuleObj, hands it to ServerTaskUtils and closes after a short delay. Cancelling through the
 * back button or the back key clears the shared list after confirmation.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.PCDVO;
import com.bravinix.volunteer.pu.domain.WeiVolVO;
import com.bravinix.volunteer.pu.pw.SelectPicPopupWindow;
import com.bravinix.volunteer.pu.service.ServerTaskUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.addpic.Bimp;
import com.bravinix.volunteer.pu.util.addpic.GridViewAdapter;
import com.bravinix.volunteer.pu.util.addpic.ImageItem;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 发布微服务
 */
public class SendWeiVolunteerActivity extends BaseActivity {

	private ImageView backImg;
	private TextView title;
	private TextView send;
	private EditText contentEdit;
	private LinearLayout addLinear;
	private TextView addressText;
	private EditText disEdit;
	private TextView phoneText;
	private GridView noScrollgridview;
	/**
	 * Drives the photo grid; onResume calls update() on it so images added by the camera or
	 * AlbumActivity show on return.
	 */
	private GridViewAdapter adapter;
	private BitmapUtils bitmapUtils;

	private String addr;

	/**
	 * Request codes that onActivityResult uses to tell a camera return from a return from the map
	 * screen.
	 */
	private static final int TAKE_PICTURE = 1;
	private String tempUrl;
	
	private static final int ADDRESS  = 2;
	private PCDVO vo;
	
	private TextViewAlertDialog cancelDialog;
	// 图片存放位置
	public static final String IMAGE_PATH = "volunteer-app";
	/**
	 * Camera shots are written into FILE_LOCAL under the external storage root; photo() creates
	 * the folder when it is missing.
	 */
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	private String localTempImageFileName = "";

	/*********** 图片选择弹框 ***************/
	private SelectPicPopupWindow menuWindow;

	@Override
	protected void getIntentData() {
		addr = getIntent().getStringExtra("addr");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.send_wei_volunteer);
		backImg= (ImageView) getViewById(R.id.vol_back);
		title = (TextView) getViewById(R.id.vol_title);
		send = (TextView) getViewById(R.id.completion_info_btn);
		contentEdit = (EditText) getViewById(R.id.contentEdit);
		addLinear = (LinearLayout) getViewById(R.id.addLinear);
		addressText = (TextView) getViewById(R.id.addressText);
		disEdit = (EditText) getViewById(R.id.disEdit);
		phoneText = (TextView) getViewById(R.id.phoneText);
		noScrollgridview = (GridView) getViewById(R.id.noScrollgridview);
	}

	@Override
	protected void setListener() {
		backImg.setOnClickListener(this);
		send.setOnClickListener(this);
		addressText.setOnClickListener(this);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				VolunteerApplication.hideInput(SendWeiVolunteerActivity.this);
				// A position equal to the number of selected images opens the picker popup, and
				// lower positions open GalleryActivity at that index; with 3 images, position 3
				// opens the popup and position 1 shows the second image.
				if (position == Bimp.tempSelectBitmap.size()) {
					menuWindow = new SelectPicPopupWindow(SendWeiVolunteerActivity.this, clickListener);
					menuWindow.showAtLocation((View) findViewById(R.id.sendweiId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else{
					Intent intent = new Intent(SendWeiVolunteerActivity.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_demo);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_demo);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		title.setText("发布求帮助");
		title.setVisibility(View.VISIBLE);
		send.setText("发布");
		send.setVisibility(View.VISIBLE);
		
		phoneText.setText(SPUtils.getMemberFromShared().getMobile());
		// Both branches make the address row visible. The detail-address check in checkInput
		// applies while location has failed.
		if (StringUtils2.isEmpty(addr)) {
			// capsuleObj and checkInput match this text after trim(), which drops the leading
			// space. Change all places together.
			addressText.setText(" " + "自动定位失败");
			addLinear.setVisibility(View.VISIBLE);
		} else {
			addressText.setText(" " + addr);
			addLinear.setVisibility(View.VISIBLE);
		}
		
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Created with a null list and 0; the images come from Bimp.tempSelectBitmap when update()
		// runs in onResume.
		adapter = new GridViewAdapter(this, null, 0);
		noScrollgridview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		//隐藏输入栏
		VolunteerApplication.hideInput(this);
		switch (v.getId()) {
			case R.id.vol_back:
				// Built once and reused; onKeyDown fills the same field with an identical dialog,
				// so whichever path runs first creates it.
				if (cancelDialog == null) {
					cancelDialog = new TextViewAlertDialog(this, "取消发布", "确定", "取消", "确定取消发布求帮助吗？", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
								case R.id.dialogLeftBtn:
									// Confirming clears the shared static image list so the next
									// compose screen starts with no photos, then closes this one.
									Bimp.tempSelectBitmap.clear();
									cancelDialog.dismiss();
									finish();
									break;
								case R.id.dialogRightBtn:
									cancelDialog.dismiss();
									break;
								default:
									break;
							}
						}
					});
					cancelDialog.setCanceledOnTouchOutside(false);
				}
				cancelDialog.show();
				break;
			case R.id.completion_info_btn:
				//发布微志愿
				MobclickAgent.onEvent(this, "SendWeiVolunteerActivity");
				sendWeiVol();
				break;
			case R.id.addressText:
				//移动地图
				startActivityForResult(new Intent(this, MoveLocationActivity.class), ADDRESS);
				break;
		}
		
	}
	
	/**
	 * 发布微志愿
	 */
	private void sendWeiVol() {
		// 数据封装
		if (checkInput()) {
			//提交后台
			ServerTaskUtils.publicWeiVol(this, capsuleObj());
			// After a fixed 500 ms the screen returns RESULT_OK without waiting for the outcome of
			// publicWeiVol, so the result only says that the request was started.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setResult(RESULT_OK);
					finish();
				}
			}, 500);
		}
	}
	
	/**
	 * 验证输入
	 */
	private boolean checkInput() {
		if (TextUtils.isEmpty(contentEdit.getText())) {
			showToast("描述为空", true);
			return false;
		}
		// The detail address is mandatory only while the address text is the location-failed
		// message; a located or map-chosen address may go without it.
		if ("自动定位失败".equals(addressText.getText().toString().trim()) && TextUtils.isEmpty(disEdit.getText())) {
			showToast("请补充详细地址", true);
			return false;
		}
		// A null from Bimp.getImgsUrl counts as no photo chosen and blocks sending.
		if (Bimp.getImgsUrl() == null) {
			showToast("请上传图片", true);
			return false;
		}
		return true;
	}

	private WeiVolVO capsuleObj() {
		WeiVolVO o = new WeiVolVO();
		o.setMemberId(SPUtils.getMemberFromShared().getMemberID());
		o.setContent(contentEdit.getText().toString().trim());
		// With a failed location only the detail text is sent; otherwise the two parts are joined
		// with no separator, e.g. Park Road and Gate 2 become Park RoadGate 2.
		if ("自动定位失败".equals(addressText.getText().toString().trim())) {
			o.setAddress(disEdit.getText().toString().trim());
		}else{
			if (TextUtils.isEmpty(disEdit.getText())) {
				o.setAddress(addressText.getText().toString().trim());
			}else{
				o.setAddress(addressText.getText().toString().trim() + disEdit.getText().toString().trim());
			}
		}
		o.setPhone(phoneText.getText().toString().trim());
		o.setImgs(Bimp.getImgsUrl());
		return o;
	}
	//点击监听
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			if (menuWindow != null && menuWindow.isShowing()) {
				menuWindow.dismiss();
			}
			switch (v.getId()) {
			// 拍照
			case R.id.btn_take_photo:
				photo();
				break;
			// 从相册中选取
			case R.id.btn_pick_photo:
				choosePhoto();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 拍照
	 */
	public void photo() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				// A millisecond timestamp names each shot, so repeated captures get distinct files
				// in FILE_LOCAL.
				localTempImageFileName = System.currentTimeMillis() + ".png";
				File path = FILE_LOCAL;
				if (!path.exists()) {
					path.mkdirs();
				}
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				File file = new File(path, localTempImageFileName);
				Uri uri = Uri.fromFile(file);
				// Kept because the camera writes to the given output file, and onActivityResult
				// needs this path to add the photo to the list.
				tempUrl = file.getAbsolutePath();
				// 设置拍摄角度
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, TAKE_PICTURE);
			} catch (ActivityNotFoundException e) {
				showToast("未找到相机应用", true);
			}
		} else {
			showToast("SD卡已卸载或不存在", true);
		}
	}

	/**
	 * 选取图片
	 */
	private void choosePhoto() {
		Intent intent = new Intent(this, AlbumActivity.class);
		startActivity(intent);
	}

	/**
	 * Saves tempUrl so the photo path survives if the activity is recreated while the camera app
	 * is in front; onRestoreInstanceState reads it back.
	 */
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// Caps the selection at 9; a cancelled capture, or a shot taken when 9 images are
			// already chosen, is not added and no message is shown.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(tempUrl);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		case ADDRESS:
			if (resultCode == RESULT_OK) {
				vo = data.getParcelableExtra("pcd");
				// An empty address from the map screen keeps the current text; a non-empty one
				// gets the same leading space as the other address texts.
				if (!StringUtils2.isEmpty(vo.getAddress())) {
					addressText.setText(" " + vo.getAddress());
				}
			}
			break;
			
		}		
	}

	@Override
	protected void onResume() {
		// Refreshes the grid before the lifecycle call so the photos added while another screen
		// was in front are shown.
		adapter.update();
		super.onResume();
		MobclickAgent.onPageStart("SendWeiVolunteerActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SendWeiVolunteerActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the same confirmation as the back button and consumes the event, so
		// the screen closes only through the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (cancelDialog == null) {
				cancelDialog = new TextViewAlertDialog(this, "取消发布", "确定", "取消", "确定取消发布求帮助吗？", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.dialogLeftBtn:
								Bimp.tempSelectBitmap.clear();
								cancelDialog.dismiss();
								finish();
								break;
							case R.id.dialogRightBtn:
								cancelDialog.dismiss();
								break;
							default:
								break;
						}
					}
				});
				cancelDialog.setCanceledOnTouchOutside(false);
			}
			cancelDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void getAccessNetSuccessData(String resultCode, String data) {

	}

}
