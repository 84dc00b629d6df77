/*
 * Hosts phone verification and email verification as two tabs and gives both the same login data
 * received in the launch intent. That data is the oauth token and secret, school email, password
 * and city name. Two buttons act as the tab switcher, and each one swaps the highlight background
 * between them. The back button opens the login screen and closes this one.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseTabActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机/邮箱验证界面
 */
public class Pu_verifyActivity extends BaseTabActivity implements
		View.OnClickListener {
	private Button volunteer_account_bt_back;
	private String tell_content = null;
	private String schoolEmail_login_get, pwd_get, cityName_get;
	private boolean flag = false;
	private String oauth_token;
	private String oauth_token_secret;
	private  Button email_ver;
	private Button phone_ver;	
	private Intent intent1;
	private Intent intent2;
	private  TabHost tabhost;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pu_verify);
		// getExtras() is used without a null check, so the launch intent must carry extras; each
		// value is read as a Serializable and cast to String.
		Bundle bundle = getIntent().getExtras();
		oauth_token = (String) bundle.getSerializable("oauth_token");
		oauth_token_secret = (String) bundle.getSerializable("oauth_token_secret");
		schoolEmail_login_get = (String) bundle.getSerializable("schoolEmail_login_get");
		pwd_get = (String) bundle.getSerializable("pwd_get");
		cityName_get = (String) bundle.getSerializable("cityName_get");
		tabhost = getTabHost();	
//绑定第一个tab
		intent1 = new Intent(this, PhoneVerifyActivity.class);
		Bundle bundle1 = new Bundle();
		// These puts write into the incoming bundle under the same keys, so both tab intents carry
		// the five values exactly as received.
		bundle.putString("oauth_token", oauth_token);
		bundle.putString("oauth_token_secret", oauth_token_secret);
		bundle.putString("schoolEmail_login_get", schoolEmail_login_get);
		bundle.putString("pwd_get", pwd_get);
		bundle.putString("cityName_get", cityName_get);
		intent1.putExtras(bundle);
		// Tab order sets the indexes used in onClick: phone verification is index 0 and email
		// verification is index 1.
		tabhost.addTab(tabhost.newTabSpec("one").setIndicator("tab1")
				.setContent(intent1));
//绑定第二个tab
		intent2 = new Intent(this, EmailVerifyActivity.class);
		intent2.putExtras(bundle);
		tabhost.addTab(tabhost.newTabSpec("two").setIndicator("tab2")
				.setContent(intent2));
		
		phone_ver = (Button) findViewById(R.id.phone_ver);
		// The first tab added is current by default, so the phone button starts highlighted to
		// match.
		phone_ver.setBackgroundResource(R.mipmap.btn__id__l);
		phone_ver.setOnClickListener(this);
		
		email_ver = (Button) findViewById(R.id.email_ver);
		email_ver.setOnClickListener(this);
		volunteer_account_bt_back = (Button) findViewById(R.id.volunteer_account_bt_back);
		volunteer_account_bt_back.setOnClickListener(this);
	}	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.phone_ver:
			// Each button highlights itself, resets the other to the plain background, then
			// switches to its tab index.
			phone_ver.setBackgroundResource(R.mipmap.btn__id__l);
			email_ver.setBackgroundResource(R.mipmap.btn__id__bg);
			tabhost.setCurrentTab(0);
			break;
		case R.id.email_ver:
			phone_ver.setBackgroundResource(R.mipmap.btn__id__bg);
			email_ver.setBackgroundResource(R.mipmap.btn__id__l);
			tabhost.setCurrentTab(1);
			break;

		case R.id.volunteer_account_bt_back:
			// Hides the soft keyboard before leaving, then starts a fresh login activity and
			// finishes this one.
			VolunteerApplication.hideInput(this);
			Intent intent = new Intent(this, Pu_LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		}

	}
	
	/** -----------------------------------umeng自带的统计------------------------------------------- */
	@Override
	protected void onResume() {
		super.onResume();
		// Page start/end and resume/pause are paired so MobclickAgent records time spent on this
		// screen.
		MobclickAgent.onPageStart("Pu_verifyActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Pu_verifyActivity");
		MobclickAgent.onPause(this);
	}
}
