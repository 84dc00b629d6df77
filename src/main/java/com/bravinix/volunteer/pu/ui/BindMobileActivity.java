/*
 * Binds a mobile number and password to the member passed in the intent. After a successful bind,
 * the member goes on to UpdatePersonInfoActivity if the real name or card number is blank or "-";
 * otherwise the member is saved and RESULT_OK is returned. Results go back through setResult: 404
 * for backing out, and RESULT_OK for a finished bind or a completed logout. When the screen is
 * opened with from equal to "IndexFragment", both back and the cancel text lead to a logout
 * dialog. Logout clears the push alias through mHandler, wipes stored member data on a worker
 * thread, and finishes through SetMoreHandler on the thread that started it.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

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
import com.bravinix.volunteer.pu.util.ExampleUtil;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

public class BindMobileActivity extends BaseActivity {
	// Message code for (re)setting the JPush alias
	private static final int MSG_SET_ALIAS = 1001;

	private TextView vol_title;
	private ImageView vol_back;
	private TextView cancle;
	private EditText phoneEdt;
	private EditText passwdEdt;
	private EditText rePasswdEdt;
	private TextView regReadText;
	private Button bindBtn;
	private RelativeLayout puHintRelat;
	
	
	/**
	 * Member from the "memberVO" extra; its id goes into the bind request, and after a successful
	 * bind it is updated, then saved or forwarded.
	 */
	private NativeMemberVO member;
	/**
	 * The launching intent, reused as the result data for every setResult call here.
	 */
	private Intent intent;
	/**
	 * Created in clearData on the caller's looper so the worker thread can hand control back to
	 * that thread.
	 */
	private SetMoreHandler myhandler;
	private TextViewAlertDialog exitDialog;
	/**
	 * Launch origin from the "from" extra; only the value "IndexFragment" switches the screen into
	 * logout mode.
	 */
	private String from;
	
	@Override
	protected void getIntentData() {
		intent = getIntent();
		from = intent.getStringExtra("from");
		member = (NativeMemberVO) intent.getSerializableExtra("memberVO");

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.bind_mobile_activity);
		vol_title = (TextView) getViewById(R.id.vol_title);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		cancle = (TextView) getViewById(R.id.vol_cancle);
		phoneEdt = (EditText) getViewById(R.id.phoneEdt);
		passwdEdt = (EditText) getViewById(R.id.passwdEdt);
		rePasswdEdt = (EditText) getViewById(R.id.rePasswdEdt);
		regReadText = (TextView) getViewById(R.id.regReadText);
		bindBtn = (Button) getViewById(R.id.bindBtn);
		puHintRelat = (RelativeLayout) getViewById(R.id.puHintRelat);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		regReadText.setOnClickListener(this);
		bindBtn.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setVisibility(View.VISIBLE);
		vol_title.setText("手机绑定");
		cancle.setText("退出登录");
		cancle.setOnClickListener(this);
		// Coming from IndexFragment, the back arrow is hidden and the logout text is shown, so
		// leaving goes through logout; from anywhere else it is the other way round.
		if("IndexFragment".equals(from)){
			cancle.setVisibility(View.VISIBLE);
			vol_back.setVisibility(View.GONE);
		}else{
			cancle.setVisibility(View.GONE);
			vol_back.setVisibility(View.VISIBLE);
		}
		
		regReadText.setText(Html.fromHtml("<html>点击“提交”按钮，即表示你同意 <font color=\"#2CD0E7\">《使用打卡器前必读》</font> </html>"));
		puHintRelat.setVisibility(View.VISIBLE);
	}
	
	

	@Override
	public void getAccessNetSuccessData(String loadType, String result) {
		
	}

	@Override
	public void onClick(View view) {
		// The soft keyboard is hidden before any click is handled.
		VolunteerApplication.hideInput(this);
		switch (view.getId()) {
		case R.id.vol_back:
			// 404 is the result code this screen uses for backing out without binding.
			this.setResult(404, intent);
			finish();
			break;
		case R.id.regReadText:
			Intent i = new Intent(BindMobileActivity.this,RegisterReadActivity.class);
			startActivity(i);
			break;
		case R.id.bindBtn:
			// isNull returns true only when every check passes, so the bind request is sent only
			// then.
			if(isNull()){
				regMobile();
			}
			break;
		case R.id.vol_cancle:
			exitLogin();
			break; 
		default:
			break;
		}
	}
	
	/**
	 * Stops at the first failed check with a toast, in this order: phone not empty, phone exactly
	 * 11 characters after trimming, password not empty, password at least 6 characters after
	 * trimming, untrimmed password equal to the confirmation. For example, "abc12" fails the
	 * length check at 5 characters.
	 */
	private boolean isNull(){
		if(TextUtils.isEmpty(phoneEdt.getText())){
			showToast("请输入手机号码", true);
			return false;
		}
		
		if(phoneEdt.getText().toString().trim().length() != 11){
			showToast("手机号位数不对", true);
			return false;
		}
		
		if(TextUtils.isEmpty(passwdEdt.getText())){
			showToast("密码不能为空", true);
			return false;
		}
		
		if(passwdEdt.getText().toString().trim().length() < 6){
			showToast("密码至少6位", true);
			return false;
		}
		
		if(!passwdEdt.getText().toString().equals(rePasswdEdt.getText().toString())){
			showToast("两次密码不一致", true);
			return false;
		}
		return true;
	}
	
	private void regMobile(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", phoneEdt.getText().toString().trim());
		// Phone and password are trimmed before sending, as in the length checks in isNull.
		params.addQueryStringParameter("password", passwdEdt.getText().toString().trim());
		params.addQueryStringParameter("memberId", member.getMemberID());

		MyHttpUtils httpUtils = new MyHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.volunteer-app.example/services/bund-mobile.action",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgress("手机号码绑定中...", true, false, null);
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						cancelProgress();
						ResultVO vo = XUtilsUtil.getResult(responseInfo.result);
						if (vo != null) {
							// On code 1 the bound number is stored on the member. A real name or
							// card number that is empty or "-" sends the member to
							// UpdatePersonInfoActivity with request code 100; otherwise the member
							// is saved and RESULT_OK is returned.
							if (vo.getCode() == 1) {
								member.setBundMobile(phoneEdt.getText().toString().trim());
								if(StringUtils2.isEmpty(member.getRealName2())
										||"-".equals(member.getRealName2())
										||StringUtils2.isEmpty(member.getCardNo())
										||"-".equals(member.getCardNo())){
									Intent intent = new Intent(BindMobileActivity.this,UpdatePersonInfoActivity.class);
									intent.putExtra("memberVO", member);
									startActivityForResult(intent, 100);
								}else{
									SPUtils.setMemberInfo(member);
									setResult(RESULT_OK, intent);
									finish();
								}
							}
							// The server's desc is shown for every reply that parses, whether or
							// not it succeeded.
							showToast(vo.getDesc(), true);
						} else {
							showToast("绑定失败,请稍候再试...", true);
						}
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						cancelProgress();
						showToast(getResources().getString(R.string.netException), true);
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes on the outcome of UpdatePersonInfoActivity: RESULT_OK and 404 are forwarded and
		// close this screen, while any other code leaves it open.
		if(requestCode == 100){
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK, intent);
				finish();
			}else if(resultCode == 404){
				setResult(404, intent);
				finish();
			}
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In logout mode the back key opens the logout dialog; elsewhere it returns 404 on
			// ACTION_DOWN. The back key is consumed in both cases.
			if("IndexFragment".equals(from)){
				exitLogin();
			}else{
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					this.setResult(404, intent);
					finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BindMobileActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BindMobileActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Created with the activity, so it runs on that thread; MSG_SET_ALIAS passes msg.obj to JPush
	 * as the alias, with null tags.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			}
		}
	};

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			// Alias result code 6002 is retried after 60,000 ms, but only when
			// ExampleUtil.isConnected returns true; other codes are ignored.
			case 6002:
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(
							MSG_SET_ALIAS, alias), 1000 * 60);
				}
				break;
			}
		}

	};

	private void clearData() {
		// The alias request is queued first, then the progress dialog shows while the worker
		// thread clears the stored state.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));
		showProgress("亲，正在退出...", true, false, null);
		Looper myLooper = Looper.myLooper();
		// The handler is bound to the calling thread's looper so that the final cancelProgress and
		// finish run there rather than on the worker.
		myhandler = new SetMoreHandler(myLooper);

		new Thread() {
			public void run() {
				// Looper.prepare gives the worker thread its own looper, which is quit once the
				// message has been sent.
				Looper.prepare();
				Message msg = Message.obtain();
				SharedPreferences sp = getSharedPreferences("mymember", 0);
				Util.getApp().setNativeMemberVO(null);
				Util.getApp().setOrgId(0);
				VolunteerApplication._instance.isFirstLoginLoadData = true;
				// All "mymember" preferences are cleared, then the current city is written back so
				// it is kept after logout.
				if (sp != null) {
					SharedPreferences.Editor edit = sp.edit();
					edit.clear().commit();
					edit.putString("currentCity", Util.getApp().getCurrentCity()).commit();
				}
				// This message tells SetMoreHandler that the clearing is done.
				myhandler.sendMessage(msg);
				Looper.myLooper().quit();
			}
		}.start();
	}

	class SetMoreHandler extends Handler {

		public SetMoreHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			cancelProgress();
			
			String nativeCity = (String) msg.obj;
			
			// Logout closes the screen with RESULT_OK, the same code a successful bind returns.
			setResult(RESULT_OK, intent);
			finish();
		}

	}
	
	@Override
	public void onBackPressed() {
		// Works like onKeyDown: in logout mode, back opens the dialog instead of closing the
		// screen.
		if ("IndexFragment".equals(from)) {
			exitLogin();
		} else {
			super.onBackPressed();
		}
	}
	
	private void exitLogin(){
		// The dialog is built once and reused: the left button confirms logout, the right one only
		// dismisses it, and touches outside do not cancel it.
		if (exitDialog == null) {
			exitDialog = new TextViewAlertDialog(this, "退出", "确定", "取消",
					"确定退出当前账号吗？", new android.view.View.OnClickListener() {
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialogLeftBtn:
								clearData();
								exitDialog.dismiss();
								break;
							case R.id.dialogRightBtn:
								exitDialog.dismiss();
								break;
							}
						}
					});
			exitDialog.setCanceledOnTouchOutside(false);
		}
		exitDialog.show();
	}
}
