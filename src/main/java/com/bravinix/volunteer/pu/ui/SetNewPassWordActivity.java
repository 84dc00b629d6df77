/*
 * Lets a user who has recovered access by phone choose a new password. The phone number comes from
 * the launching Intent, and checkPut checks the two password fields. updatePassword then posts the
 * mobile number and the trimmed password to the find-password service. The screen finishes with
 * RESULT_OK only when the parsed reply has code 1. The back arrow and the hardware back key both
 * finish with result code 404 instead. Umeng page timing is opened in onResume and closed in
 * onPause.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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

/**
 * 忘记密码：设置新密码
 * 
 */
public class SetNewPassWordActivity extends BaseActivity
{

	private ImageView vol_back;
	private TextView vol_title;

	/**
	 * Mobile number from the "phone" extra, sent unchanged as the "mobile" parameter, so it is
	 * null if the launcher left the extra out.
	 */
	private String phone;
	private EditText pwdEdt;
	private EditText rePwdEdt;
	private Button okBtn;

	@Override
	protected void getIntentData()
	{
		phone = getIntent().getStringExtra("phone");
	}

	@Override
	protected void initView(Bundle savedInstanceState)
	{
		setContentView(R.layout.set_password_activity);

		vol_back = getViewById(R.id.vol_back);
		vol_title = getViewById(R.id.vol_title);

		pwdEdt = getViewById(R.id.pwdEdt);
		rePwdEdt = getViewById(R.id.rePwdEdt);
		okBtn = getViewById(R.id.okBtn);

	}

	@Override
	protected void setListener()
	{
		vol_back.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState)
	{
		vol_back.setVisibility(View.VISIBLE);
		vol_title.setText("设置新密码");
	}

	@Override
	public void onClick(View v)
	{
		// Hides the soft keyboard before any click is handled, so validation toasts are not
		// covered by it.
		VolunteerApplication.hideInput(this);
		switch (v.getId())
		{
		case R.id.vol_back:
			// Returns the launching Intent with 404, a code that differs from both RESULT_OK and
			// RESULT_CANCELED.
			setResult(404, getIntent());
			finish();
			break;
		case R.id.okBtn:
			if (checkPut())
			{
				updatePassword();
			}
			break;
		}
	}

	/**
	 * 设置新密码
	 * */
	private void updatePassword()
	{
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", phone);
		params.addQueryStringParameter("password", this.pwdEdt.getText().toString().trim());

		new MyHttpUtils().send(HttpRequest.HttpMethod.POST, "https://www.volunteer-service.example/services/find-password.action", params, new RequestCallBack<String>()
		{

			@Override
			public void onStart()
			{
				showProgress("设置密码中,请稍候...", true, false, null);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{

			}

			@Override
			public void onSuccess(ResponseInfo<String> info)
			{
				cancelProgress();
				// A null ResultVO gets the generic failure toast. A parsed result always shows the
				// server's own description, and only code 1 sets RESULT_OK and closes the screen.
				ResultVO result = XUtilsUtil.getResult(info.result);
				if (result != null)
				{
					int code = result.getCode();
					showToast(result.getDesc(), true);
					if (code == 1)
					{
						Intent intent = getIntent();
						setResult(RESULT_OK, intent);
						finish();
					}
				} else
				{
					showToast("失败,请稍候再试...", true);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				cancelProgress();
				showToast("失败,请稍候再试...", true);
			}
		});

	}

	/**
	 * 检查输入项
	 * */
	private boolean checkPut()
	{
		// Both values are trimmed, so surrounding spaces count neither toward the length rule nor
		// toward what is sent; for example "  abc12 " becomes "abc12", five characters, and is
		// rejected.
		String pwd = pwdEdt.getText().toString().trim();
		String rePwd = rePwdEdt.getText().toString().trim();

		if (pwd == null || "".equals(pwd))
		{
			showToast("密码不能为空", true);
			return false;
		}

		if (pwd.length() < 6)
		{
			showToast("密码大于6位", true);
			return false;
		}

		// Reached only after the length check, so a match still needs six or more characters:
		// "abc123" twice passes, while "abc123" and "abc124" show the mismatch toast.
		if (pwd == null || !pwd.equals(rePwd))
		{
			showToast("两次密码不一致", true);
			return false;
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consumes only the ACTION_DOWN of the back key and gives the same 404 result as the back
		// arrow; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			setResult(404, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void getAccessNetSuccessData(String action, String result)
	{

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("SetNewPassWordActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("SetNewPassWordActivity");
		MobclickAgent.onPause(this);
	}

}
