/*
 * Edits one member's administrator rights and submits them for the organisation. getIntentData
 * reads the member record "apply" and an int "tag". processLogic sets the master toggle from a
 * positive user type and the five detail toggles from the digits of the author string. It then
 * titles the screen with the real name or, failing that, the nickname, while the master toggle
 * shows or hides the detail panel. Submitting encodes the toggles back into a digit string and
 * posts it through setOrgAdmin; only a reply code of 1 closes the screen with RESULT_OK and the
 * unchanged tag.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ApplyVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置成员管理权限
 */
public class SetMightActivity extends BaseActivity 
{
	private ImageView vol_back;
	private TextView vol_title, completion_info_btn;
	private LinearLayout mightSetLinear;
	/**
	 * A master switch plus one toggle per author digit, in digit order: manage, sign, apply,
	 * expel, add.
	 */
	private ToggleButton setTglBtn, manageTglBtn, signTglBtn, applyTglBtn, expelTglBtn, addTglBtn;
	
	//数据
	private ApplyVO apply;
	/**
	 * Echoed back unchanged to the caller on a successful submit; defaults to 1 when the extra is
	 * absent.
	 */
	private int tag;
	/**
	 * Kept so the success callback can return the launching intent, extras included, as the
	 * result.
	 */
	private Intent intent;
	
	@Override
	protected void getIntentData() 
	{
		intent = getIntent();
		// Must be present: processLogic and onClick read it without a null check.
		apply = (ApplyVO) intent.getSerializableExtra("apply");
		tag = intent.getIntExtra("tag", 1);
	}

	@Override
	protected void initView(Bundle savedInstanceState) 
	{
		setContentView(R.layout.set_might_activity);
		
		vol_back = getViewById(R.id.vol_back);
		vol_title = getViewById(R.id.vol_title);
		completion_info_btn = getViewById(R.id.completion_info_btn);
		mightSetLinear = getViewById(R.id.mightSetLinear);
		setTglBtn = getViewById(R.id.setTglBtn);
		manageTglBtn = getViewById(R.id.manageTglBtn);
		signTglBtn = getViewById(R.id.signTglBtn);
		applyTglBtn = getViewById(R.id.applyTglBtn);
		expelTglBtn = getViewById(R.id.expelTglBtn);
		addTglBtn = getViewById(R.id.addTglBtn);
	}

	@Override
	protected void setListener() 
	{
		vol_back.setOnClickListener(this);
		completion_info_btn.setOnClickListener(this);
		
		// Visibility of the detail panel follows the master switch, so the detail toggles are
		// hidden, not reset, when it is off.
		setTglBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mightSetLinear.setVisibility(View.VISIBLE);
				}else {
					mightSetLinear.setVisibility(View.GONE);
				}
			}
		});
		
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) 
	{
		completion_info_btn.setText("提交");
		completion_info_btn.setVisibility(View.VISIBLE);
		
		//设置权限开关状态
		if (apply.getUserType() > 0) {
			//设置权限开
			setTglBtn.setChecked(true);
			
			//管理员权限：
			//五位数字，表示权限，如11111
			//第一位表示对志愿者活动的管理，0表示没有权限，1表示有权限
			//第二位表示会场签到的能力，0表示没有权限，1表示有权限
			//第三位表示审批的能力，0表示没有权限，1表示有权限
			//第四位表示开除人员的能力，0表示没有权限，1表示有权限
			//第五位表示增加人员的能力，0表示没有权限，1表示有权限
			String auth = apply.getAuthor().trim();
			// Requires at least five characters after trim whenever the user type is positive;
			// digit i drives toggle i, so "10110" checks manage, apply and expel.
			if (auth.charAt(0) == '1') {
				manageTglBtn.setChecked(true);
			}else {
				manageTglBtn.setChecked(false);
			}
			if (auth.charAt(1) == '1') {
				signTglBtn.setChecked(true);
			}else {
				signTglBtn.setChecked(false);
			}
			if (auth.charAt(2) == '1') {
				applyTglBtn.setChecked(true);
			}else {
				applyTglBtn.setChecked(false);
			}
			if (auth.charAt(3) == '1') {
				expelTglBtn.setChecked(true);
			}else {
				expelTglBtn.setChecked(false);
			}
			if (auth.charAt(4) == '1') {
				addTglBtn.setChecked(true);
			}else {
				addTglBtn.setChecked(false);
			}
		}else {
			//权限关
			setTglBtn.setChecked(false);
		}
		
		//设置界面标题
		if (("-".equals(apply.getRealName()) || "".equals(apply.getRealName()))
				|| apply.getRealName() == null) {
			vol_title.setText(apply.getNickName());
		}else {
			vol_title.setText(apply.getRealName());
		}
	}

	/**
	 * 设置管理权限
	 * @param account
	 * @param orgId
	 * @param memberOrgId
	 * @param type
	 * @param author
	 */
	private void setOrgAdmin(final String account, final int orgId, final int memberOrgId, final int type, final String author)
	{
		RequestParams params = new RequestParams();
		// memberId carries the account passed in, which onClick takes from the member read by
		// SPUtils, while memberOrgId is the edited record's id.
		params.addQueryStringParameter("memberId", account);
		params.addQueryStringParameter("orgId", String.valueOf(orgId));
		params.addQueryStringParameter("memberOrgId", String.valueOf(memberOrgId));
		params.addQueryStringParameter("type", String.valueOf(type));
		params.addQueryStringParameter("author", author);
		
		// The values are sent as query-string parameters on a POST.
		new MyHttpUtils().send(HttpRequest.HttpMethod.POST, "https://www.volunteer-service.example/services/set-org-admin.action", params, new RequestCallBack<String>() {

			@Override
			public void onStart() 
			{
				showProgress("设置权限中,请稍候...", true, false, null);
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) 
			{
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) 
			{
				cancelProgress();
				ResultVO resultVO = XUtilsUtil.getResult(responseInfo.result);
				if (resultVO == null) {
					showToast("提交失败，稍候再试", true);
				}else {
					//1表示成功
					showToast(resultVO.getDesc(), true);
					// Only code 1 finishes; any other code leaves the screen open for another try.
					if (resultVO.getCode() == 1) {
						intent.putExtra("tag", tag);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) 
			{
				cancelProgress();
				showToast(getResources().getString(R.string.netException), true);
			}
		});
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.vol_back:
			finish();
			break;
		case R.id.completion_info_btn:
			
			// With the master switch off, type stays -1 and the author string is sent empty.
			int type = -1;
			StringBuffer bf = new StringBuffer();
			//判断是否设置权限
			if (setTglBtn.isChecked()) {
				type = 1;
				
				// Appends one digit per toggle in the same order processLogic reads them, so
				// manage on, sign off, apply on, expel off, add on gives "10101" with type 1.
				if (manageTglBtn.isChecked()) {
					bf.append("1");
				}else {
					bf.append("0");
				}
				
				if (signTglBtn.isChecked()) {
					bf.append("1");
				}else {
					bf.append("0");
				}
				
				if (applyTglBtn.isChecked()) {
					bf.append("1");
				}else {
					bf.append("0");
				}
				
				if (expelTglBtn.isChecked()) {
					bf.append("1");
				}else {
					bf.append("0");
				}
				
				if (addTglBtn.isChecked()) {
					bf.append("1");
				}else {
					bf.append("0");
				}
			}
			//设置管理权限
			setOrgAdmin(SPUtils.getMemberFromShared().getMemberID(), apply.getOrgId(), apply.getId(), type, bf.toString());
			
			break;

		default:
			break;
		}
		
	}

	@Override
	public void getAccessNetSuccessData(String tag, String dateStr) 
	{
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page and session timing, closed by the matching calls in onPause.
		MobclickAgent.onPageStart("SetMightActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SetMightActivity");
		MobclickAgent.onPause(this);
	}
}
