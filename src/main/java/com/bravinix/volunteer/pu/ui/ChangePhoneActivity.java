/*
 * Changes the member's login phone number in three server steps: check the new number, send an SMS
 * code, then submit the number with that code. Each step calls sendRequest with its own type tag
 * ("check", "code", "phone"), and getAccessNetSuccessData branches on that tag. A progress dialog
 * is shown before each request and closed on failure to send or when the response arrives. A
 * confirmation dialog sits between checking and sending, and a countdown timer throttles the code
 * button. After a successful change, RESULT_OK is returned with the starting intent.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @Title: ChangePhoneActivity.java
 * @Package com.bravinix.volunteer.pu.ui
 * @Description: 更換登錄手机号
 */
public class ChangePhoneActivity extends BaseActivity {

	private ImageView backImg;
	private TextView titleTxt;
	private TextView oldPhoneText;
	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView codeBtn;
	private Button submitBtn;
	/**
	 * Kept so the same intent can be returned as the result after a successful change.
	 */
	private Intent intent;
	/**
	 * 60 * 500 ms = 30 000 ms in total, ticking every 1000 ms, so the code button counts down
	 * about 30 seconds.
	 */
	private TimeCount time = new TimeCount(60 * 500, 1000);
	
	private TextViewAlertDialog dialog;

	private String phone;

	@Override
	protected void getIntentData() {
		intent = getIntent();
		// The current login number, used for display and to reject an unchanged number.
		phone = intent.getStringExtra("phone");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.change_phone);
		backImg = getViewById(R.id.vol_back);
		titleTxt = getViewById(R.id.vol_title);
		oldPhoneText = getViewById(R.id.oldPhoneText);
		phoneEdit = getViewById(R.id.phoneEdit);
		codeEdit = getViewById(R.id.codeEdit);
		codeBtn = getViewById(R.id.codeBtn);
		submitBtn = getViewById(R.id.submitBtn);
	}

	@Override
	protected void setListener() {
		backImg.setOnClickListener(this);
		codeBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		backImg.setVisibility(View.VISIBLE);
		titleTxt.setText("更换登录手机号");
		oldPhoneText.setText("原手机号：" + phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.codeBtn:
			// Only a locally valid number is checked with the server. The SMS is sent later, from
			// the confirmation dialog.
			if (checkPhone()) {
				checkMobile();
			}
			break;
		case R.id.submitBtn:
			// Submits only when the number passes checkPhone and a code has been entered.
			if (isNull()) {
				changeMobile();
			}
			break;
		}
	}

	/**
	 * 校验手机号
	 * @Title: checkMobile
	 */
	private void checkMobile() {
		CustomRequestParams params = new CustomRequestParams();
		params.addQueryStringParameter("mobile", phoneEdit.getText().toString().trim());
		showProgress("正在验证手机号", true, false, null);
		boolean isSuccess = sendRequest("check", params, "https://www.volunteer-platform.example/services/check-mobile.action");
		if (!isSuccess) {
			cancelProgress();
		}
	}

	/**
	 * 发送验证码
	 * 
	 * @Title: sendCode
	 */
	private void sendCode() {
		CustomRequestParams params = new CustomRequestParams();
		params.addQueryStringParameter("mobile", phoneEdit.getText().toString().trim());
		showProgress("正在发送验证码", true, false, null);
		boolean isSuccess = sendRequest("code", params, "https://www.volunteer-platform.example/services/send-mobile-code.action");
		if (!isSuccess) {
			cancelProgress();
		}
	}

	/**
	 * 更換手機號
	 * 
	 * @Title: changeMobile
	 */
	private void changeMobile() {
		CustomRequestParams params = new CustomRequestParams();
		params.addQueryStringParameter("memberID", SPUtils.getMemberFromShared().getMemberID());
		params.addQueryStringParameter("mobile", phoneEdit.getText().toString().trim());
		params.addQueryStringParameter("code", codeEdit.getText().toString().trim());
		showProgress("正在修改登录手机号", true, false, null);
		boolean isSuccess = sendRequest("phone", params, "https://www.volunteer-platform.example/services/v1/update-bund-mobile.action");
		if (!isSuccess) {
			cancelProgress();
		}
	}

	/**
	 * Requires a trimmed, non-empty value of exactly 11 characters that differs from the current
	 * number. The characters themselves are not checked, so "1380013800a" passes the length test.
	 */
	private boolean checkPhone() {
		String phoneNum = phoneEdit.getText().toString().trim();
		if (StringUtils2.isEmpty(phoneNum)) {
			showToast("手机号为空", true);
			return false;
		}
		if (phoneNum.length() != 11) {
			showToast("手机号位数不对", true);
			return false;
		}
		if (phoneNum.equals(phone)) {
			showToast("新手机号和原始手机号不能相同", true);
			return false;
		}
		return true;
	}

	/**
	 * Returns true only when the number and the code are both acceptable. It shows a toast for the
	 * first problem found.
	 */
	public boolean isNull() {
		if (!checkPhone()) {
			return false;
		}
		if (TextUtils.isEmpty(codeEdit.getText())) {
			showToast("验证码为空", true);
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChangePhoneActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChangePhoneActivity");
		MobclickAgent.onPause(this);
		// Calls onFinish directly, which restores the code button's label and clickability when
		// the screen is paused.
		if (time != null) {
			time.onFinish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown, and the field is set to null; the null checks in onPause and on the
		// code response depend on this.
		if (null != time) {
			time.cancel();
			time = null;
		}
	}

	@Override
	public void getAccessNetSuccessData(String type, String results) {
		// Check response: closes the progress dialog. On a code of 1 it asks the user to confirm
		// the number. Otherwise it shows the server's description, or a retry message if the body
		// could not be parsed.
		if ("check".equals(type)) {
			cancelProgress();
			if (StringUtils2.isEmpty(results)) {
				return;
			}
			ResultVO result = XUtilsUtil.getResult(results);
			if (result != null) {
				if (result.getCode() == 1) {
					// 验证码按钮倒计时 发送验证码
					dialog = new TextViewAlertDialog(this, "确认手机号码", "取消", "确定", "我们将发送验证码短信到这个号码：\n" + phoneEdit.getText().toString().trim(), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialogLeftBtn:
								dialog.dismiss();
								break;
							case R.id.dialogRightBtn:
								dialog.dismiss();
								// The countdown starts before the send request, so the button is
								// locked even while that request is in flight.
								time.start();
								sendCode();
								break;
							}
						}
					});
					dialog.show();
				} else {
					showBaseDialog("提示", result.getDesc(), null, true, true, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				}
			} else {
				showBaseDialog("提示", "验证失败,请重试...", null, true, true, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		} else if ("code".equals(type)) {
			// On a failure result code the countdown is stopped and the reason is shown.
			cancelProgress();
			// An empty body becomes null, which skips the failure branch, so the countdown
			// continues.
			ResultVO result = StringUtils2.isEmpty(results) ? null : XUtilsUtil.getResult(results);
			// Only an explicit failure code stops the countdown early and frees the button for
			// another try.
			if (result != null && result.getCode() != 1) {
				if (time != null) {
					time.cancel();
					time.onFinish();
				}
				showBaseDialog("提示", result.getDesc(), null, true, true, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		} else if ("phone".equals(type)) {
			// Submit response: an empty body only closes the progress dialog, and nothing else is
			// shown.
			cancelProgress();
			if (StringUtils2.isEmpty(results)) {
				return;
			}
			ResultVO result = XUtilsUtil.getResult(results);
			if (result != null) {
				if (result.getCode() == 1) {
					// Success: the screen leaves only through this dialog's button, which returns
					// RESULT_OK with the starting intent and closes.
					showBaseDialog("提示", "使用新手机号重新登录", null, false, false, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							setResult(RESULT_OK, intent);
							finish();
						}
					});
				} else {
					showBaseDialog("提示", result.getDesc(), null, true, true, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				}
			} else {
				showBaseDialog("提示", "发送失败,请重试...", null, true, true, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		}
	}

	/**
	 * Countdown for the code button. Each tick locks the button and shows the remaining seconds;
	 * finishing unlocks it with a retry label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			codeBtn.setText("重新验证");
			codeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			codeBtn.setClickable(false);
			// Integer division drops the remainder: 12 400 ms left shows "12秒".
			codeBtn.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
