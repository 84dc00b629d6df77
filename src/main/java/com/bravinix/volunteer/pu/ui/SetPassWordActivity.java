/*
 * Collects a password twice and, depending on the "from" extra, uses it for one of three server
 * calls: binding a phone number to the logged-in member, resetting a forgotten password, or
 * registering a new account. The "phone" extra is the identifier sent in all three, and checkPut
 * must pass before updatePassword picks the branch. Each branch shows a progress dialog and closes
 * it on success or failure. It finishes with RESULT_OK on the stored Intent only when the reply
 * code is 1, and registration first saves the returned member through SPUtils. Leaving by the back
 * arrow or the back key returns 404.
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
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 注册|绑定手机：输入密码<br/>
 * 成功后返回
 * 
 */
public class SetPassWordActivity extends BaseActivity
{

	private ImageView vol_back;
	private TextView vol_title;

	private TextView setPwHint;
	/**
	 * Name of the launching screen. "BindMobileActivity" and "FoundPasswordActivity" each select
	 * their own branch, and any other value, null included, falls through to registration.
	 */
	private String from;
	private String phone;
	private EditText pwdEdt;
	private EditText rePwdEdt;
	private Button okBtn;
	/**
	 * The launching Intent, kept so that every result goes back on the same object that carried
	 * the extras.
	 */
	private Intent intent;
	/**
	 * Member parsed from the registration reply, stored through SPUtils only when that reply has
	 * code 1.
	 */
	private NativeMemberVO nativeMemberVO;

	@Override
	protected void getIntentData()
	{
		intent = getIntent();
		phone = intent.getStringExtra("phone");
		from = intent.getStringExtra("from");
	}

	@Override
	protected void initView(Bundle savedInstanceState)
	{
		setContentView(R.layout.set_password_activity);
		vol_back = getViewById(R.id.vol_back);
		vol_title = getViewById(R.id.vol_title);

		setPwHint = getViewById(R.id.setPwHint);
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
		vol_title.setText("设置密码");

		// The hint view is shown only in the phone-binding flow and hidden for the other two.
		if ("BindMobileActivity".equals(from))
			setPwHint.setVisibility(View.VISIBLE);
		else
			setPwHint.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		VolunteerApplication.hideInput(this);
		switch (v.getId())
		{
		case R.id.vol_back:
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
		CustomRequestParams params = new CustomRequestParams();

		if ("BindMobileActivity".equals(from))
		{
			params.addQueryStringParameter("mobile", phone);
			// The member ID is read from the stored logged-in member, so this branch depends on a
			// member having been saved beforehand.
			params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
			params.addQueryStringParameter("password", this.pwdEdt.getText().toString().trim());
			new MyHttpUtils().send(HttpRequest.HttpMethod.POST, "https://www.volunteer-service.example/services/bund-mobile.action", params, new RequestCallBack<String>()
			{

				@Override
				public void onStart()
				{
					showProgress("正在绑定手机号码...", true, false, null);
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading)
				{

				}

				@Override
				public void onSuccess(ResponseInfo<String> info)
				{
					cancelProgress();
					ResultVO result = XUtilsUtil.getResult(info.result);
					if (result != null)
					{
						showToast(result.getDesc(), true);
						if (result.getCode() == 1)
						{
							setResult(RESULT_OK, intent);
							finish();
						}
					} else
					{
						showToast("绑定失败,请稍候再试...", true);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg)
				{
					cancelProgress();
					showToast("绑定失败,请稍候再试...", true);
				}
			});

		} else if ("FoundPasswordActivity".equals(from))
		{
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
					ResultVO result = XUtilsUtil.getResult(info.result);
					if (result != null)
					{
						int code = result.getCode();
						showToast(result.getDesc(), true);
						if (code == 1)
						{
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
		} else
		{
			// In the registration branch the phone extra is sent under the "email" key, together
			// with the trimmed password.
			params.addQueryStringParameter("email", phone);
			params.addQueryStringParameter("password", this.pwdEdt.getText().toString().trim());

			new MyHttpUtils().send(HttpRequest.HttpMethod.POST, "https://www.volunteer-service.example/services/v1/mobile-reg.action", params, new RequestCallBack<String>()
			{

				@Override
				public void onStart()
				{
					showProgress("手机注册中,请稍候...", true, false, null);
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading)
				{

				}

				@Override
				public void onSuccess(ResponseInfo<String> info)
				{
					cancelProgress();
					try
					{
						// The reply is read into a map holding a "result" ResultVO and a
						// "nativeMemberVO". A null map and a JSONException both end in the
						// registration failure toast, and the screen stays open.
						HashMap<Object, Object> map = XUtilsUtil.getMemberInfoFromRegister(info.result);
						if (map != null)
						{
							ResultVO result1 = (ResultVO) map.get("result");
							int code = result1.getCode();
							nativeMemberVO = (NativeMemberVO) map.get("nativeMemberVO");
							showToast(result1.getDesc(), true);
							// The member is saved before setResult and finish, so it is already
							// stored by the time RESULT_OK is delivered.
							if (code == 1)
							{
								SPUtils.setMemberInfo(nativeMemberVO);
								setResult(RESULT_OK, intent);
								finish();
							}
						} else
						{
							showToast("注册失败,请稍候再试...", true);
						}
					} catch (JSONException e)
					{
						showToast("注册失败,请稍候再试...", true);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg)
				{
					cancelProgress();
					showToast("注册失败,请稍候再试...", true);
				}
			});
		}

	}

	/**
	 * 检查输入项
	 * */
	private boolean checkPut()
	{
		// Checks run in order and only the first failure is shown: non-empty, at least six
		// characters after trimming, then equal to the trimmed confirmation. For example, "abc123"
		// with "abc123 " passes because both values are trimmed.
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
		// Consumes only the back key's ACTION_DOWN and returns 404 on the stored Intent, matching
		// the back arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			setResult(404, intent);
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
		// Umeng page timing uses the class name as the page label, and the onPageStart here is
		// paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("SetPassWordActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("SetPassWordActivity");
		MobclickAgent.onPause(this);
	}

}
