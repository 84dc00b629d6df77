/*
 * Collects a phone registration form, validates it, and posts it through the base class's
 * sendRequest under the tag "reg"; the reply arrives in getAccessNetSuccessData. A text watcher on
 * the ID number sets the cardNoRight flag and fills in the birthday, and isNull later reads that
 * flag. Sex is picked in a separate screen whose result comes back through onActivityResult. When
 * registration succeeds, the member is saved and an identity status screen opens; when that screen
 * returns OK, this one finishes with OK as well.
 */
package com.bravinix.volunteer.pu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SkillVO;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.IdcardInfoExtractor;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 手机注册
 */
public class RegisterActivity extends BaseActivity {

	private EditText phoneEdit; // 手机号
	private EditText passwordEdit; // 密码
	private EditText rePasswordEdit; // 再次输入密码
	private EditText realNameEdit; // 真实姓名
	private EditText nickNameEdit; // 昵称
	private TextView cardTypeText; // 证件类型
	private EditText cardNOEdit; // 证件号码
	private LinearLayout cardLinear; // 证件父布局
	private TextView birthText; // 生日
	private TextView sexText; // 性别
	private Button regBtn;// 注册
	/** 阅读使用手机必读 */
	private TextView regReadText;
	/** 注册协议 CheckBox */
	private CheckBox agreeCK;

	private ImageView vol_back;
	private TextView vol_title;

	/** 性别 */
	private SkillVO sexSkill;

	/** 证件号码是否正确标记 true: 正确 */
	private boolean cardNoRight = false;

	/**
	 * Filled from the registration reply and saved through SPUtils only when the code is 1.
	 */
	private NativeMemberVO nativeMemberVO;

	/**
	 * Never changed in this class. Its name is shown in cardTypeText and its code is sent as
	 * cardType.
	 */
	private SkillVO cardTypeSkill = new SkillVO("中国身份证", "CID");

	private Calendar cal = Calendar.getInstance();

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.register);

		vol_title = (TextView) getViewById(R.id.vol_title);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		phoneEdit = (EditText) getViewById(R.id.phoneEdit); // 手机号
		passwordEdit = (EditText) getViewById(R.id.passwordEdit); // 密码
		rePasswordEdit = (EditText) getViewById(R.id.rePasswordEdit); // 再次输入密码
		realNameEdit = (EditText) getViewById(R.id.realNameEdit); // 真实姓名
		nickNameEdit = (EditText) getViewById(R.id.nickNameEdit); // 昵称
		cardTypeText = (TextView) getViewById(R.id.cardTypeText); // 证件类型
		cardNOEdit = (EditText) getViewById(R.id.cardNOEdit); // 证件号码
		cardLinear = (LinearLayout) getViewById(R.id.cardLinear); // 证件父布局
		birthText = (TextView) getViewById(R.id.birthText); // 生日
		sexText = (TextView) getViewById(R.id.sexText); // 性别
		regReadText = (TextView) getViewById(R.id.regReadText); // 阅读使用手机必读
		regBtn = (Button) getViewById(R.id.regBtn);// 注册
		agreeCK = (CheckBox) getViewById(R.id.agreeCK);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		regReadText.setOnClickListener(this); // 阅读使用手机必读
		regBtn.setOnClickListener(this);
		sexText.setOnClickListener(this); // 选择性别
		cardNOEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The flag is recomputed only at a trimmed length of exactly 18. For any other
				// length it keeps its old value, but isNull rejects those lengths before it reads
				// the flag.
				String cardNo = s.toString().trim();
				final int len = cardNo.length();
				if (len == 18) {
					IdcardInfoExtractor ie = new IdcardInfoExtractor(cardNo);
					cardNoRight = ie.isRightIdcard();
					if (cardNoRight) {
						Calendar birthCal = Calendar.getInstance();
						// For a valid ID the birthday is shown as yyyy-MM-dd, so 5 March 1990
						// becomes "1990-03-05". An invalid ID leaves the previous birthday text in
						// place.
						birthCal.setTime(ie.getBirthday());
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						birthText.setText(sdf.format(birthCal.getTime()) + ""); // 生日
					}
				}
			}
		});
	}

	@Override
	protected void getIntentData() {
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setVisibility(View.VISIBLE);
		vol_title.setText("注册");
		cardTypeText.setText(cardTypeSkill.getName());
		// Html.fromHtml renders the font tag, so only the title of the required reading is
		// coloured.
		String regReadContent = "<html>需同意" + "<font color=\"#2CD0E7\">" + "《使用打卡器前必读》" + "</font>" + "才能进行下一步操作 </html>";
		regReadText.setText(Html.fromHtml(regReadContent));
	}

	@Override
	public void onClick(View v) {
		// The soft keyboard is hidden on every click before the view is dispatched.
		VolunteerApplication.hideInput(this);
		switch (v.getId()) {
		case R.id.vol_back: // 返回键
			// Result 404 goes back to the caller, the same as a hardware back press in onKeyDown.
			setResult(404, getIntent());
			finish();
			break;
		case R.id.regReadText: // 阅读使用手机必读
			startActivity(new Intent(this, RegisterReadActivity.class));
			break;
		case R.id.sexText: // 选择性别
			Intent intent = new Intent(this, SkillSingleClickActivity.class);
			intent.putExtra("title", "性别");
			// The same 609 serves as the type extra and as the request code that onActivityResult
			// matches.
			intent.putExtra("type", 609);
			startActivityForResult(intent, 609);
			break;
		case R.id.regBtn:
			// isNull returns true when the form is valid. The agreement box is checked only after
			// every field passes.
			if (isNull()) {
				if (!agreeCK.isChecked()) {
					showToast("需同意《使用打卡器前必读》才能进行下一步操作", true);
					return;
				}
				regMobile(); // 手机号注册
			}
			break;
		default:
			break;
		}
	}

	/**
	 * All text is trimmed before sending. The birthday is whatever birthText shows, and sex is
	 * sent as the displayed name, not a code.
	 */
	private void regMobile() {
		CustomRequestParams params = new CustomRequestParams();
		params.addQueryStringParameter("mobile", phoneEdit.getText().toString().trim());
		params.addQueryStringParameter("password", passwordEdit.getText().toString().trim());
		params.addQueryStringParameter("realName", realNameEdit.getText().toString().trim());
		params.addQueryStringParameter("nickName", nickNameEdit.getText().toString().trim());
		params.addQueryStringParameter("cardType", cardTypeSkill.getCode());
		params.addQueryStringParameter("cardNo", cardNOEdit.getText().toString().trim());
		params.addQueryStringParameter("birthday", birthText.getText().toString().trim());
		params.addQueryStringParameter("sex", sexText.getText().toString().trim());

		showProgress("手机账户注册中...", true, false, null);
		// When sendRequest returns false the dialog is cancelled here; otherwise it is cancelled
		// in getAccessNetSuccessData.
		if (!sendRequest("reg", params, "https://www.volunteer-service.example/services/v1/mobile-reg.action")) {
			cancelProgress();
		}
	}

	/**
	 * 判断注册填写的信息是否为空
	 * 
	 * @return 信息完整有效时返回 true
	 */
	private boolean isNull() {
		// The checks run in order and stop at the first failure with a toast. For example, the
		// 10-digit "1234567890" passes the empty check but fails the length check below.
		if (TextUtils.isEmpty(phoneEdit.getText())) {
			showToast("手机号码为空", true);
			return false;
		}
		if (phoneEdit.getText().toString().trim().length() != 11) {
			showToast("手机号位数不对", true);
			return false;
		}
		// 密码
		if (TextUtils.isEmpty(passwordEdit.getText())) {
			showToast("密码为空", true);
			return false;
		}
		if (passwordEdit.getText().toString().trim().length() < 6) {
			showToast("密码至少6位", true);
			return false;
		}
		// The length check uses trimmed text, but this equality compares untrimmed text. So
		// "abcdef " and "abcdef" pass the length check yet fail here.
		if (!passwordEdit.getText().toString().equals(rePasswordEdit.getText().toString())) {
			showToast("两次密码不一致", true);
			return false;
		}
		// 名称
		if (TextUtils.isEmpty(realNameEdit.getText())) {
			showToast("名称为空", true);
			return false;
		}
		// 昵称
		if (TextUtils.isEmpty(nickNameEdit.getText())) {
			showToast("昵称为空", true);
			return false;
		}
		if (TextUtils.isEmpty(cardNOEdit.getText())) {
			showToast("证件号码为空", true);
			return false;
		}
		if (cardNOEdit.getText().toString().trim().length() != 18) {
			showToast("身份证不是18位", true);
			return false;
		}
		// The flag is set only by the ID-number text watcher.
		if (!cardNoRight) {
			showToast("请输入正确身份证信息", true);
			return false;
		}
		// 性别
		if (TextUtils.isEmpty(sexText.getText())) {
			showToast("性别不能为空", true);
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, and results with no data, are ignored.
		if (data != null && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			// Request 100 is the identity status screen opened after a successful registration.
			// Its OK result is passed on to this screen's caller.
			if (requestCode == 100) { // 身份状态页返回
				setResult(Activity.RESULT_OK, getIntent());
				finish();
			} else if (requestCode == 609) { // 性别
				// The picker returns its choice as a serializable SkillVO under "skill".
				sexSkill = (SkillVO) bundle.getSerializable("skill");
				sexText.setText(sexSkill.getName());
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back press is consumed, so the caller gets result 404 rather than the default
		// cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(404, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegisterActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void getAccessNetSuccessData(String tag, String json) {
		if ("reg".equals(tag)) { // 手机号注册请求成功
			cancelProgress();
			// The progress dialog is already gone, so an empty reply ends silently.
			if (StringUtils2.isEmpty(json)) {
				return;
			}
			try {
				HashMap<Object, Object> map = XUtilsUtil.getMemberInfoFromRegister(json);
				if (map != null) {
					ResultVO resultVO = (ResultVO) map.get("result");
					// The server's description is shown for every code. Only code 1 saves the
					// member and moves on to the identity status screen.
					final int code = resultVO.getCode();
					nativeMemberVO = (NativeMemberVO) map.get("nativeMemberVO");
					showToast(resultVO.getDesc(), true);// 提示
					if (code == 1) { // 注册成功
						SPUtils.setMemberInfo(nativeMemberVO);
						startActivityForResult(new Intent(this, IdentityStatusActivity.class), 100);
					}
				} else {
					// A null map from the parser is treated as a failed registration.
					showToast("注册失败,请稍候再试...", true);
				}
			} catch (JSONException e) {
				showToast("注册失败,请稍候再试...", true);
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterActivity");
		MobclickAgent.onPause(this);
	}
}
