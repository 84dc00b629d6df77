/*
 * Validates a phone number and password typed by the user, posts them to a login service, and on
 * success stores the returned member locally and in the app object. It then posts that member to a
 * second registration service and finishes with RESULT_OK only when that second call also returns
 * code 1. The member object parsed by the login callback is kept in a field because the follow-up
 * request reads it, so the two requests must run in that order. Leaving by the back icon or the
 * hardware back key finishes with result code 404 instead. Page start and end are reported to an
 * analytics agent in onResume and onPause.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;

public class Phone_LoginActivity extends BaseActivity {
	private TextView vol_title;
	private ImageView vol_back;
	private TextView register_btn;
	private EditText phoneEdt;
	private EditText pwdEdt;
	private Button bt_login;
	private int messageCount ;
	/**
	 * Assigned in the login success callback and read by appleRegXUtilsPost, so it is only
	 * non-null once a login response has been parsed.
	 */
	private NativeMemberVO nativeMemberVO;
	private SharedPreferences success_sharedpre;
	private int waitVerifierCount;

	@Override
	protected void initView(Bundle bundle) {
		setContentView(R.layout.phone_login);
		vol_title = (TextView) getViewById(R.id.vol_title);
		register_btn = (TextView) getViewById(R.id.completion_info_btn);
		bt_login = (Button) getViewById(R.id.bt_login);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		
		phoneEdt = (EditText) getViewById(R.id.phoneEdt);
		pwdEdt = (EditText) getViewById(R.id.pwdEdt);
	}

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void setListener() {
		register_btn.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		vol_back.setOnClickListener(this);
	}

	@Override
	public void getAccessNetSuccessData(String action, String secondAction) {

	}

	@Override
	protected void processLogic(Bundle bundle) {
		vol_title.setVisibility(View.VISIBLE);
		vol_title.setText("手机登陆");

		register_btn.setVisibility(View.VISIBLE);
		register_btn.setText("注册");
	}

	/**
	 * Routes the register link, login button and back icon. The keyboard is hidden before the
	 * login check and before leaving.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.completion_info_btn:
			Intent aIntent = new Intent(this, RegisterActivity.class);
			startActivity(aIntent);
			break;
		case R.id.bt_login:
			VolunteerApplication.hideInput(Phone_LoginActivity.this);
			// isNull returns true only when every input rule passes, so the request is sent only
			// for valid input and otherwise a toast names the first failed rule.
			if (isNull()) {
				loginXUtilsPost(phoneEdt.getText().toString().trim(), pwdEdt.getText().toString().trim());
			}
			break;
		case R.id.vol_back:
			VolunteerApplication.hideInput(Phone_LoginActivity.this);
			// 404 tells the caller the screen was left without logging in, as opposed to RESULT_OK
			// after a full login.
			setResult(404, getIntent());
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Both values go out as query string parameters of a POST, and the phone number is passed in
	 * the parameter named "email".
	 */
	private void loginXUtilsPost(String email, String password) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("email", email);
		params.addQueryStringParameter("password", password);
		MyHttpUtils xUtils = new MyHttpUtils();
		xUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/services/mobile-login.action", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// The blocking progress shown here is cancelled at the start of both
						// onSuccess and onFailure, so it never outlives the request.
						showProgress("加载数据中,请稍候...", true, false, null);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						cancelProgress();
						try {
							HashMap<Object, Object> loginMap = XUtilsUtil
									.getMemberInfoFromRegister(responseInfo.result);
							// A null map from the parser means the response could not be read as a
							// login result; the same toast is shown when parsing throws
							// JSONException.
							if(loginMap!=null){
								ResultVO resultVO = (ResultVO) loginMap.get("result");
								int code = resultVO.getCode();
								nativeMemberVO = (NativeMemberVO) loginMap.get("nativeMemberVO");
								String nativeMembers = JSON.toJSONString(nativeMemberVO);
								
								// Code 1 continues the login chain and code 0 shows the server's
								// description. Any other code shows nothing, and the activity
								// stays open with the progress already gone.
								if(code==1){
									// saveNickPic runs first so the member is stored before the
									// second request starts. That request reads the field assigned
									// just above.
									saveNickPic(nativeMembers, nativeMemberVO);
									appleRegXUtilsPost();
								}else{if(code==0){
									showToast(resultVO.getDesc(), true);
								}
							}
							}else{
								showToast("登录失败", true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("登录失败", true);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						cancelProgress();
						showToast(getResources().getString(R.string.netException), true);
					}
				}
			);
	}

	private void getNewCountXUtilsPost() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		MyHttpUtils xUtils = new MyHttpUtils();
		xUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/services/new-count.action", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							HashMap<Object, Object> newCountMap = XUtilsUtil
									.getNewCount(responseInfo.result);
							if(newCountMap!=null){
								ResultVO resultVO = (ResultVO) newCountMap.get("result");
								int code = resultVO.getCode();
								if (code == 1) {
									messageCount = (Integer) newCountMap
											.get("messageCount");
									waitVerifierCount =  (Integer) newCountMap
											.get("waitVerifierCount");
									Util.setMessageCount(messageCount);
									Util.setWaitVerifierCount(waitVerifierCount);
									Intent aIntent = getIntent();
									setResult(RESULT_OK, aIntent);
									finish();
								}else{
									showToast(resultVO.getDesc(), true);
							}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast(getResources().getString(R.string.netException), true);
					}
				}
			);
	}

	/**
	 * Despite its name, this returns true when the input is valid. After trimming, the phone must
	 * be non-empty and exactly 11 characters, and the password 6 to 12 characters. For example, a
	 * 5-character password fails the last check and returns false.
	 */
	private boolean isNull() {
		String phoneStr = phoneEdt.getText().toString().trim();
		String pwdStr = pwdEdt.getText().toString().trim();
		if (null == phoneStr||"".equals(phoneStr)) {
			showToast("手机号不能为空", true);
			return false;
		}
		if (phoneStr.length()!=11) {
			showToast("请输入正确的手机号码", true);
			return false;
		}
		if (null == pwdStr||"".equals(pwdStr)) {
			showToast("密码不能为空", true);
			return false;
		}
		if (pwdStr.length()<6||pwdStr.length()>12) {
			showToast("密码长度为6-12位", true);
			return false;
		}
		
		return true;
	}

	/**
	 * Clears every key in the "mymember" preferences first, so nothing from an earlier member
	 * survives. It then sets the in-memory member on the app object and writes the member JSON
	 * under "nativeMemberVoStr". Both commits write synchronously.
	 */
	public void saveNickPic(String memberinfo,NativeMemberVO nativeMemberVO) {
		success_sharedpre = getSharedPreferences("mymember", MODE_PRIVATE);
		SharedPreferences.Editor edit = success_sharedpre.edit();
		edit.clear().commit();
		Util.getApp().setNativeMemberVO(nativeMemberVO);
		edit.putString("nativeMemberVoStr", memberinfo).commit();
	}
	/**
	 * Sends the member ID as both "token" and "memberId", with type "1". Only code 1 finishes the
	 * activity with RESULT_OK. Another code or an unreadable response leaves the screen open with
	 * no message, and a network failure shows the network error toast.
	 */
	private void appleRegXUtilsPost() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",
				nativeMemberVO.getMemberID());
		params.addQueryStringParameter("type",
				String.valueOf(1));
		params.addQueryStringParameter("memberId",
				nativeMemberVO.getMemberID());
		MyHttpUtils xUtils = new MyHttpUtils();
		xUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/services/apple-reg.action", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							HashMap<Object, Object> appleRegMap = XUtilsUtil
									.getAppleReg(responseInfo.result);
							if(appleRegMap!=null){
								ResultVO resultVO = (ResultVO) appleRegMap
										.get("result");
								if (resultVO.getCode() == 1) {
									Intent aIntent = getIntent();
									setResult(RESULT_OK, aIntent);
									finish();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast(getResources().getString(R.string.netException), true);
					}
				}
			);
	}
	
	
	/**
	 * Consumes the back key-down itself so the caller gets the same 404 result as from the back
	 * icon. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(404, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};

	/**
	 * Page tracking starts here and ends in onPause under the same page name, so the two names
	 * must stay identical.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Phone_LoginActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Phone_LoginActivity"); 
		MobclickAgent.onPause(this);
	}
}
