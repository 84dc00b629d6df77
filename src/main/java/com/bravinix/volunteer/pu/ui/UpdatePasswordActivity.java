/*
 * Lets the user change the password of the account whose mobile number comes in the intent.
 * onClick hides the keyboard, then either closes the screen or validates the three fields with
 * checkPut before uploadPassword posts them. The request is sent through its own MyHttpUtils
 * callback, which shows and closes the progress dialog and finishes the screen when the server
 * returns code 1. Because of this, getAccessNetSuccessData has nothing to do.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

public class UpdatePasswordActivity extends BaseActivity {
	private ImageView backImg;
	private EditText oldPwdEdt;
	private EditText newPwdEdt;
	private EditText reNewPwdEdt;
	private String mobile;
	private Button doneBtn;
	private TextView titleTxt;

	@Override
	protected void getIntentData() {
		Intent intent = this.getIntent();
		// Sent as a query parameter with the update; it is null if the caller gave no extra.
		mobile = intent.getStringExtra("mobile");

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.update_password_activity);
		titleTxt = (TextView) getViewById(R.id.vol_title);
		backImg = (ImageView) getViewById(R.id.vol_back);
		oldPwdEdt = (EditText) getViewById(R.id.oldPwdEdt);
		newPwdEdt = (EditText) getViewById(R.id.newPwdEdt);
		reNewPwdEdt = (EditText) getViewById(R.id.reNewPwdEdt);
		doneBtn = (Button) getViewById(R.id.doneBtn);

	}

	@Override
	protected void setListener() {
		backImg.setOnClickListener(this);
		doneBtn.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		titleTxt.setText("修改密码");
		backImg.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch, so every click in this screen closes the soft keyboard.
		VolunteerApplication.hideInput(this);
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.doneBtn:
			// Uploads only when every check in checkPut passes.
			if (checkPut()) {
				uploadPassword();
			}
		default:
			break;
		}
	}

	/**
	 * 检验输入
	 */
	private boolean checkPut() {
		// The checks run in this order: old password present, new password present, new password
		// at least 6 characters, confirmation equal. The first failing check shows a toast and
		// returns false.
		String oldPwd = oldPwdEdt.getText().toString().trim();
		String newPwd = newPwdEdt.getText().toString().trim();
		String reNewPwd = reNewPwdEdt.getText().toString().trim();
		if (oldPwd == null || "".equals(oldPwd.trim())) {
			showToast("旧密码不能为空", true);
			return false;
		}
		if (newPwd == null || "".equals(newPwd.trim())) {
			showToast("密码不能为空", true);
			return false;
		}
		// Length is measured after trimming, so "abc12" (5 characters) is rejected while "abc123"
		// passes.
		if (newPwd.length() < 6) {
			showToast("密码大于6位", true);
			return false;
		}

		// Both values are trimmed first, so "abc123 " and "abc123" count as the same.
		if (!newPwd.equals(reNewPwd)) {
			showToast("两次密码不一致", true);
			return false;
		}

		return true;
	}

	/**
	 * Reads the fields again and trims them, as checkPut did. The mobile number goes in the query
	 * string, and the new and old passwords go in the POST body.
	 */
	private void uploadPassword() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", mobile);
		String newPwd = newPwdEdt.getText().toString().trim();
		params.addBodyParameter("password", newPwd);
		String oldpassword = oldPwdEdt.getText().toString().trim();
		params.addBodyParameter("oldpassword", oldpassword);
		MyHttpUtils mHttpUtils = new MyHttpUtils();
		mHttpUtils.send(HttpRequest.HttpMethod.POST,
				"https://www.volunteer-app.example/services/update-password.action", params,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
						// The dialog opens when the request starts, and each of the two completion
						// callbacks closes it.
						showProgress("修改密码中,请稍候...", true, false, null);

					}

					@Override
					public void onSuccess(ResponseInfo<String> resultInfo) {
						// The dialog is closed before parsing. An unparseable reply shows a
						// generic failure toast, otherwise the server's description is shown, and
						// the screen closes only on code 1.
						cancelProgress();
						ResultVO vo = XUtilsUtil
								.getResult(resultInfo.result);
						if (vo == null) {
							showToast("修改密码失败,请稍候再试...", true);
						} else {
							int code = vo.getCode();
							showToast(vo.getDesc(), true);
							if (code == 1) {
								finish();
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A transport failure shows the app's network-error string and keeps the
						// form open so the user can retry.
						cancelProgress();
						showToast(
								getResources().getString(R.string.netException),
								true);
					}
				});

	}

	/**
	 * Left empty because this screen sends its request without the base class's sendRequest.
	 */
	@Override
	public void getAccessNetSuccessData(String type, String info) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("UpdatePasswordActivity");
        MobclickAgent.onResume(this);
	}
		
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("UpdatePasswordActivity");
        MobclickAgent.onPause(this);
	}
}
