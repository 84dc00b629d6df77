/*
 * Shows a compressed preview of a photo and publishes it with an optional caption to an activity's
 * scene feed in three chained network steps. getIntentData compresses the image passed in the
 * intent, and processLogic shows the compressed copy. Tapping send runs getToken, which fetches an
 * upload credential, then doUpload, which sends the file to storage, then uploadImage, which posts
 * the resulting image URL to the publish endpoint. Each step starts only from the previous step's
 * success callback. The progress dialog opened in getToken stays up until a failure, or until the
 * final publish response arrives.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.qiniu.JSONObjectRet;
import com.bravinix.volunteer.pu.qiniu.io.IO;
import com.bravinix.volunteer.pu.qiniu.io.PutExtra;
import com.bravinix.volunteer.pu.util.BitMapUtil;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现场照片一键上传
 */
public class SendPicActivity extends BaseActivity {
	private ImageView vol_back;
	private TextView vol_title;
	private TextView vol_cancle;
	private EditText saySomethingTxt;
	private TextView send_pic_btn;
	private ImageView picImg;

	/**
	 * Path of the compressed copy made in getIntentData; it is both the preview source and, parsed
	 * as a Uri, the file handed to the storage upload.
	 */
	private String sendPicUrl;
	private Bitmap picBtm;
	private String activitiesId;
	private String picPath;
	public static String bucketName = "volunteer-app";
	public static String domain = "img.volunteer-app.example";

	/**
	 * Overwritten with the token field of the credential response before each upload; doUpload
	 * reads this field when calling IO.putFile.
	 */
	public String uptoken = "<token>"; // 你获取的上传凭证

	private TextView hint;

	@Override
	protected void getIntentData() {
		Intent intent = getIntent();
		picPath = intent.getStringExtra("path");
		activitiesId = (String) intent.getSerializableExtra("activitiesId");
		// compressImage2 yields the path that is actually shown and sent; picPath is not read
		// again in this class.
		sendPicUrl = Util.compressImage2(picPath);
		// On API levels above 9 this installs a thread policy that permits everything, so
		// StrictMode does not flag work done on the UI thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.send_pic);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		vol_title = (TextView) getViewById(R.id.vol_title);
		vol_cancle = (TextView) getViewById(R.id.vol_cancle);
		saySomethingTxt = (EditText) getViewById(R.id.saySomethingTxt);
		send_pic_btn = (TextView) getViewById(R.id.completion_info_btn);
		picImg = (ImageView) getViewById(R.id.picImg);

		hint = (TextView) getViewById(R.id.hint);

	}

	@Override
	protected void setListener() {
		vol_cancle.setOnClickListener(this);
		send_pic_btn.setOnClickListener(this);

	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {

		vol_back.setVisibility(View.GONE);
		vol_title.setVisibility(View.GONE);
		vol_cancle.setVisibility(View.VISIBLE);
		send_pic_btn.setVisibility(View.VISIBLE);
		send_pic_btn.setText("发送");
		picImg.setImageBitmap(BitMapUtil.getBitmap(sendPicUrl));

	}

	@Override
	public void onClick(View v) {
		Intent intent = getIntent();

		switch (v.getId()) {

		case R.id.vol_cancle:
			// 隐藏输入栏
			VolunteerApplication.hideInput(this);
			// Result code 404 tells the caller the user cancelled; a successful publish in
			// uploadImage returns 200 instead.
			setResult(404, intent);
			finish();
			break;

		case R.id.completion_info_btn:
			// 发送
			// 隐藏输入栏
			VolunteerApplication.hideInput(this);

			// Stays unclickable until a failure callback or the storage upload's success turns it
			// back on, so repeated taps cannot start parallel token requests.
			send_pic_btn.setClickable(false);

			getToken(Uri.parse(sendPicUrl));

			break;

		default:
			break;
		}

	}

	/**
	 * Step one of the send chain: fetches a fresh upload credential and passes the same Uri on to
	 * doUpload only when the response parses.
	 */
	private void getToken(final Uri pathUrl) {
		HttpUtils httpUtils = new HttpUtils();
		// 获取上传凭证
		String uri = "https://www.volunteer-app.example/services/qiniu.action";
		httpUtils.send(HttpRequest.HttpMethod.GET, uri, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// 进度条
				showProgress("上传活动现场照片中...", false, false, null);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				send_pic_btn.setClickable(true);
				showToast("上传失败,稍候再试...", true);
				cancelProgress();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					// getString throws JSONException when the key is absent, which reaches the
					// catch below and restores the button and dialog.
					uptoken = obj.getString("token");
					if (uptoken != null) {
						SendPicActivity.this.doUpload(pathUrl);
					}
				} catch (JSONException e) {
					send_pic_btn.setClickable(true);
					cancelProgress();
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * True from the start of a storage upload until its success or failure callback, guarding
	 * doUpload against overlapping uploads.
	 */
	boolean uploading = false;

	// 根据Uri上传文件
	private void doUpload(final Uri uri) {

		// A call made while an upload is in flight only updates the hint and returns, leaving the
		// running upload untouched.
		if (uploading) {
			hint.setText("上传中，请稍后");
			return;
		}
		uploading = true;
		// 设置资源名
		final String key = IO.UNDEFINED_KEY;

		PutExtra extra = new PutExtra();
		extra.params = new HashMap<String, String>();

		hint.setText("上传中");
		IO.putFile(this, uptoken, key, uri, extra, new JSONObjectRet() {
			@Override
			public void onProcess(long current, long total) {
				// Shows raw counts, e.g. current 2048 and total 8192 display as 2048/8192.
				SendPicActivity.this.hint.setText(current + "/" + total);
			}

			@Override
			public void onSuccess(JSONObject resp) {
				send_pic_btn.setClickable(true);
				SendPicActivity.this.uploading = false;
				String hash = resp.optString("hash", "");
				mainKey = hash;
				String url = "http://" + domain + "/" + mainKey;
				SendPicActivity.this.hint.setText("上传成功!");
				// The progress dialog is still open here and is closed by uploadImage's callbacks.
				uploadImage(url);

			}

			@Override
			public void onFailure(Exception ex) {
				SendPicActivity.this.uploading = false;
				send_pic_btn.setClickable(true);
				SendPicActivity.this.hint.setText("错误: " + ex.getMessage());
				showToast("上传失败,稍候再试...", true);
				cancelProgress();
			}
		});
	}

	private String mainKey;

	/**
	 * Final step: sends the activity id, the stored member id, the caption text and the storage
	 * URL as query parameters of a POST, and closes the screen only when the server accepts it.
	 */
	private void uploadImage(final String imageurl) {

		RequestParams rParams = new RequestParams();
		rParams.addQueryStringParameter("activityID", activitiesId);
		rParams.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		rParams.addQueryStringParameter("content", saySomethingTxt.getText().toString());
		rParams.addQueryStringParameter("img", imageurl);

		MyHttpUtils httpUtils = new MyHttpUtils();
		// 发布现场照片
		String uri = "https://www.volunteer-app.example/services/pub-activity-scene.action";

		httpUtils.send(HttpRequest.HttpMethod.POST, uri, rParams, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToast("上传失败,稍后再试...", true);
				cancelProgress();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				cancelProgress();

				try {
					ResultVO result = XUtilsUtil.getSceneAgree(responseInfo.result);
					// Code 1 means accepted and returns 200 to the caller; any other code shows
					// the server's description and keeps the screen open.
					if (result.getCode() == 1) {
						Intent intent = getIntent();
						setResult(200, intent);
						finish();
					} else {
						showToast(result.getDesc(), true);
					}

				} catch (JSONException e) {
					showToast("发送失败", true);
					e.printStackTrace();
				}

			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SendPicActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SendPicActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void getAccessNetSuccessData(String resultCode, String data) {

	}

}
