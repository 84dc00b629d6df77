/*
 * Hub screen that starts one of four sub-screens for a result and closes itself as soon as the app
 * reports a logged-in member. The login check runs in both onActivityResult and onResume. A login
 * finished on a screen that sends no result back here is therefore still caught when this screen
 * comes back to the front. Leaving through the back arrow or the hardware back key sets result
 * code 404 instead of RESULT_OK.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.util.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择登录方式：手机号登录、PU账号登录、注册、忘记密码。
 * 登录成功（会员已由各登录页存入 SharedPreferences "mymember"）后以 RESULT_OK 返回调用方，
 * 用户退出时以 404 返回（MainActivity 请求码 300 据此回到之前的页签）。
 */
public class LoginAndChooseActivity extends BaseActivity {

	/**
	 * Request codes for the four sub-screens; onActivityResult ignores them and looks only at the
	 * login state.
	 */
	private static final int PHONE_LOGIN = 1;
	private static final int PU_LOGIN = 2;
	private static final int REGISTER = 3;
	private static final int FOUND_PASSWORD = 4;

	private ImageView vol_back;
	private TextView vol_title;
	private Button phoneLoginBtn;
	private Button puLoginBtn;
	private TextView registerText;
	private TextView foundPwdText;

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.login_and_choose);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		vol_title = (TextView) getViewById(R.id.vol_title);
		phoneLoginBtn = (Button) getViewById(R.id.phoneLoginBtn);
		puLoginBtn = (Button) getViewById(R.id.puLoginBtn);
		registerText = (TextView) getViewById(R.id.registerText);
		foundPwdText = (TextView) getViewById(R.id.foundPwdText);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		phoneLoginBtn.setOnClickListener(this);
		puLoginBtn.setOnClickListener(this);
		registerText.setOnClickListener(this);
		foundPwdText.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setText("登录");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			// 404 is a custom result code, distinct from RESULT_OK and RESULT_CANCELED, so the
			// caller can tell a deliberate exit apart.
			setResult(404, getIntent());
			finish();
			break;
		case R.id.phoneLoginBtn:
			startActivityForResult(new Intent(this, Phone_LoginActivity.class), PHONE_LOGIN);
			break;
		case R.id.puLoginBtn:
			startActivityForResult(new Intent(this, Pu_LoginActivity.class), PU_LOGIN);
			break;
		case R.id.registerText:
			startActivityForResult(new Intent(this, RegisterActivity.class), REGISTER);
			break;
		case R.id.foundPwdText:
			startActivityForResult(new Intent(this, FoundPasswordActivity.class), FOUND_PASSWORD);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录页、注册页成功时都已保存会员；手机登录页里注册后再返回（404）时也已登录。
		// 找回密码不登录，留在本页继续选择登录方式。
		if (Util.getApp().isLogin()) {
			// setResult must come before finish so the caller receives RESULT_OK along with the
			// original intent.
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN of the back key is taken. Returning true stops the default back
		// handling, which would finish with RESULT_CANCELED instead of 404.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(404, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void getAccessNetSuccessData(String tag, String result) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginAndChooseActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
		// PU 账号首次登录时由验证页（Pu_verifyActivity，不给本页返回结果）完成登录，回到本页时同样返回
		if (Util.getApp().isLogin()) {
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginAndChooseActivity");
		MobclickAgent.onPause(this);
	}
}
