/*
 * Lets a member compose a diary entry made of text, one activity chosen from a list loaded from
 * the server, and pictures held in the static list Bimp.tempSelectBitmap, which outlives this
 * screen. The picture grid's last cell opens a popup that either launches the camera, writing into
 * a file under external storage, or opens the album screen; onActivityResult and onResume then
 * feed new pictures back into the grid. Publishing validates the input, passes a SceneSetVO to
 * ServerTaskUtils.publicNote and closes the screen half a second later. The back button and the
 * back key both ask for confirmation, and confirming also empties the shared picture list.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.AbActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SceneSetVO;
import com.bravinix.volunteer.pu.pw.SelectActPopupWindow;
import com.bravinix.volunteer.pu.pw.SelectPicPopupWindow;
import com.bravinix.volunteer.pu.service.ServerTaskUtils;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.util.addpic.Bimp;
import com.bravinix.volunteer.pu.util.addpic.GridViewAdapter;
import com.bravinix.volunteer.pu.util.addpic.ImageItem;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

public class PostDialyActivity extends AbActivity implements View.OnClickListener {

	/**
	 * Folder name under the external storage root; FILE_LOCAL is where photo() writes camera
	 * output, and photo() creates it if it does not exist yet.
	 */
	public static final String IMAGE_PATH = "dakaqi";
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD,IMAGE_PATH);
	/**
	 * Request code sent with the camera intent; onActivityResult uses it to recognise the camera's
	 * reply.
	 */
	private final static int TAKE_PICTURE = 1;
	private String memberId;//提交记录的会员Id(普通会员)
	private String from;
	private ImageView backImg;
	private TextView title;
	private TextView writeDialySend;
	private EditText contentEdt;
	private TextView actNameTxt;
	private ToggleButton verActTog;

	private BitmapUtils bitmapUtils;
	private ImageView sinaImg;
	private ImageView qZoneImg;
	private ImageView wechatImg;

	private int publicActId;

	private NativeMemberVO nativeMemberVOFromString = null;
	private TextViewAlertDialog backDialog;

	private SelectActPopupWindow actWindow;
	LinkedList<ActivityVO> actList = new LinkedList<>();

	private GridView noScrollgridview;//图片显示
	private GridViewAdapter adapter;
	private SelectPicPopupWindow menuWindow;

	public static Bitmap bimap;

	/**
	 * Rebuilt on every capture as the current millisecond time plus ".png", so two captures get
	 * different file names.
	 */
	private String localTempImageFileName = "";
	/**
	 * Absolute path of the pending camera file; it is saved and restored with the instance state
	 * so onActivityResult can still find the photo if the activity is recreated while the camera
	 * is open.
	 */
	private String tempUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_dialy);

		initView();

	}

	private void initView() {
		bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_demo);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_demo);
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap
        // memory but drops alpha.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        //第三方登陆
        sinaImg = (ImageView) findViewById(R.id.sinaImg);
        sinaImg.setOnClickListener(this);

        qZoneImg = (ImageView) findViewById(R.id.qZoneImg);
        qZoneImg.setOnClickListener(this);

        wechatImg = (ImageView) findViewById(R.id.wechatImg);
        wechatImg.setOnClickListener(this);

		backImg = (ImageView) findViewById(R.id.vol_back);
		backImg.setOnClickListener(this);

		title = (TextView) findViewById(R.id.vol_title);
		title.setText("撰写日记");
		title.setVisibility(View.VISIBLE);

		writeDialySend = (TextView) findViewById(R.id.completion_info_btn);
		writeDialySend.setText("发布");
		writeDialySend.setOnClickListener(this);
		writeDialySend.setVisibility(View.VISIBLE);

		contentEdt = (EditText) findViewById(R.id.contentEdt);

		actNameTxt = (TextView) findViewById(R.id.actNameTxt);
		actNameTxt.setOnClickListener(this);


		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridViewAdapter(this,null,0);
		noScrollgridview.setAdapter(adapter);
		// The click handler treats the position equal to Bimp.tempSelectBitmap.size() as the
		// add-picture cell. With two pictures, positions 0 and 1 open GalleryActivity on that
		// picture and position 2 opens the photo source popup.
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
									long id) {

				VolunteerApplication.hideInput(PostDialyActivity.this);

				if (position == Bimp.tempSelectBitmap.size()) {
					menuWindow = new SelectPicPopupWindow(
							PostDialyActivity.this, clickListener);
					menuWindow.showAtLocation((View) findViewById(R.id.postDialyActivity),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					Intent intent = new Intent(PostDialyActivity.this,
							GalleryActivity.class);
					// GalleryActivity receives "position" as the string "1" and the picture index
					// as the int extra "ID".
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});

	}


	@Override
	public void onClick(View v) {

		switch (v.getId()){
			case R.id.vol_back://退出本页面

				InputMethodManager manager = ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE));
				// Hides the keyboard first so it does not cover the confirmation dialog.
				manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				// The dialog is built once and reused; onKeyDown shares the same lazy creation and
				// the same listener.
				if (backDialog == null) {
					backDialog = new TextViewAlertDialog(PostDialyActivity.this,"取消发布","确定","取消","确定取消发布日记吗？",backDialogListener);
					backDialog.setCanceledOnTouchOutside(false);
				}
				backDialog.show();
				break;
			case R.id.completion_info_btn://发表日记
				InputMethodManager imm  = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				publicNote();
				break;
			case R.id.actNameTxt://相应活动
				loadActData();
				break;
			case R.id.wechatImg://微信朋友圈
				showShare(false, WechatMoments.NAME,false);
				break;
		}

	}

	// 取消发布对话框的按钮监听
	private View.OnClickListener backDialogListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialogLeftBtn://同意撤回
				// Bimp.tempSelectBitmap is static, so without this clear the discarded pictures
				// would reappear the next time this screen is opened.
				Bimp.tempSelectBitmap.clear();
				backDialog.dismiss();
				finish();
				break;
			case R.id.dialogRightBtn://不同意
				backDialog.dismiss();
				break;
			}
		}
	};

	//加载可选的活动
	private void loadActData(){
		// The member is read from shared preferences on the first load only and then cached for
		// later taps.
		if (nativeMemberVOFromString == null)
			nativeMemberVOFromString = SPUtils.getMemberFromShared();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberId",nativeMemberVOFromString.getMemberID());
		MyHttpUtils myUtils = new MyHttpUtils();
		myUtils.send(HttpRequest.HttpMethod.POST,	"https://volunteer.example/services/my-recent-acts.action", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				HashMap<Object, Object> resultMap = XUtilsUtil.getRecentActsList(responseInfo.result);

				if (resultMap != null){
					ResultVO resul= (ResultVO) resultMap.get("result");
					// A result code of 1 means success; any other code shows the server's
					// description instead of the popup.
					if (resul.getCode() == 1){

						// The list is reused across taps, so it is emptied first; otherwise each
						// tap would append the same activities again.
						if (!actList.isEmpty())
							actList.clear();

						actList.addAll((LinkedList<ActivityVO>) resultMap.get("lists"));
						// A new popup is built on every successful load, bound to the refreshed
						// actList.
						actWindow = new SelectActPopupWindow(PostDialyActivity.this,clickListenerAct,actList);
						actWindow.showAtLocation((View) findViewById(R.id.postDialyActivity),Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

					} else {
						showToast(resul.getDesc());
					}
				} else {
					PostDialyActivity.this.showToast(getResources().getString(R.string.netException));
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PostDialyActivity.this.showToast(getResources().getString(R.string.netException));
			}
		});
	}

	/**
	 * Puts the chosen activity's name in the label and keeps its id for capsuleObj. checkInput
	 * treats a non-empty label as proof that an activity was chosen.
	 */
	public void getActName(String activityName,int publicActId){
		actNameTxt.setText(activityName);

		this.publicActId = publicActId;
	}

	/**
	 * Only closes the activity popup; it does not set the activity itself.
	 */
	private View.OnClickListener clickListenerAct = new View.OnClickListener() {

		public void onClick(View v) {
			// 添加选中取消活动
			if (actWindow != null && actWindow.isShowing()) {
				actWindow.dismiss();
			}
		}
	};

	// 为弹出窗口实现监听类
	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// 添加选中取消按钮
			if (menuWindow != null && menuWindow.isShowing()) {
				menuWindow.dismiss();
			}
			switch (v.getId()) {
			case R.id.btn_take_photo:
				photo();
				break;
			case R.id.btn_pick_photo:
				choosePhoto();
				break;
			default:
				break;
			}
		}

	};

	private  void showShare(boolean silent, String platform, boolean dialog) {
		OnekeyShare oks = new OnekeyShare();
	}


	/**
	 * 发表日记
	 */
	private void publicNote(){

		// Nothing happens unless all checks pass. The diary is handed to ServerTaskUtils, and 500
		// ms later the screen reports RESULT_OK and finishes, without waiting for any callback
		// from that call.
		if (checkInput()){
			//提交日记
			ServerTaskUtils.publicNote(PostDialyActivity.this,capsuleObj());
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					setResult(RESULT_OK);
					finish();
				}
			}, 500);

		}

	}

	//日记信息条件验证
	private boolean checkInput(){

		// Checks run in a fixed order: text, activity, pictures. Only the first failing check
		// shows its toast.
		if (TextUtils.isEmpty(contentEdt.getText())){
			showToast1("描述为空",true);
			return false;
		}

		if (TextUtils.isEmpty(actNameTxt.getText())){
			showToast1("选择相应活动",true);
			return false;
		}

		// A null result from Bimp.getImgsUrl() counts as having no pictures.
		if (Bimp.getImgsUrl() == null){
			showToast1("请上传图片",true);
			return false;
		}

		return true;
	}

	private SceneSetVO capsuleObj(){
		SceneSetVO sceneSetVO = new SceneSetVO();
		// publicActId stays 0 until getActName sets it.
		sceneSetVO.setActivityId(publicActId);
		NativeMemberVO nativeMember = SPUtils.getMemberFromShared();
		sceneSetVO.setMemberId(nativeMember.getMemberID());
		// Appending "" turns the Editable into a String.
		sceneSetVO.setContent(contentEdt.getText() + "");
		sceneSetVO.setImgs(Bimp.getImgsUrl());
		return sceneSetVO;
	}

	public void photo() {
		// Capturing needs mounted external storage, because the photo file is written under
		// FILE_LOCAL.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			try{
				localTempImageFileName = System.currentTimeMillis() + ".png";
				File f = FILE_LOCAL;
				if (!f.exists()) f.mkdirs();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				final File file = new File(f, localTempImageFileName);
				Uri uri;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					uri = FileProvider.getUriForFile(PostDialyActivity.this, getPackageName() + ".fileprovider",file);
				}else {
					uri = Uri.fromFile(file);
				}
				// The path is saved before the camera starts because the camera returns no path of
				// its own when EXTRA_OUTPUT is set.
				tempUrl = file.getAbsolutePath();

				intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, TAKE_PICTURE);
			} catch (ActivityNotFoundException anf){
				showToast1("未找到可用的相机应用",true);
			}

		}
		else{
			showToast1("SD卡已卸载或不存在",true);
		}
	}

	// 选择图片
	private void choosePhoto() {
		Intent intent = new Intent(PostDialyActivity.this, AlbumActivity.class);
		startActivity(intent);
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

	//接收拍照返回数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// -1 equals RESULT_OK, so a cancelled capture adds nothing. The list is capped at 9
			// pictures: at 9 a new photo is still written to disk but not added. Only the file
			// path is stored, not a bitmap.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == -1) {
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(tempUrl);
			    Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		// Refreshing before super.onResume lets the grid show pictures added by the camera result
		// or the album screen.
		adapter.update();
		super.onResume();

		MobclickAgent.onPageStart("PostDialyActivity");
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PostDialyActivity");
		MobclickAgent.onPause(this);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (backDialog == null) {
				backDialog = new TextViewAlertDialog(PostDialyActivity.this,"取消发布","确定","取消","确定取消发布日记吗？",backDialogListener);
				backDialog.setCanceledOnTouchOutside(false);
			}
			backDialog.show();
		}

		// The back key always returns true, so the system never closes the screen itself and only
		// the dialog can. All other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}
}
