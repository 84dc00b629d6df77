/*
 * Lets a user edit the remark stored for one organisation membership. The ApplyVO passed as
 * "apply" fills the field with its current demo text. A non-empty entry is posted with the member
 * ID, the "orgId" extra and the application's id. The reply comes back through
 * getAccessNetSuccessData under the "save" action, and code 1 finishes with RESULT_OK, echoing the
 * "tag" extra back.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ApplyVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

public class SetRemarkActivity extends BaseActivity {

	private ImageView backImg;
	private TextView title;
	private TextView okBtn;
	private EditText nameEdit;

	private int orgId;
	private Intent intent;
	private ApplyVO apply;
	/**
	 * Returned unchanged in the result Intent. It defaults to 1 when the extra is missing, just as
	 * orgId defaults to 0.
	 */
	private int tag;

	@Override
	protected void getIntentData() {
		intent = getIntent();
		apply = (ApplyVO) intent.getSerializableExtra("apply");
		orgId = intent.getIntExtra("orgId", 0);
		tag = intent.getIntExtra("tag", 1);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.set_remark);
		backImg = getViewById(R.id.vol_back);
		title = getViewById(R.id.vol_title);
		okBtn = getViewById(R.id.completion_info_btn);
		nameEdit = getViewById(R.id.nameEdit);

	}

	@Override
	protected void setListener() {
		backImg.setOnClickListener(this);
		okBtn.setOnClickListener(this);

	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		title.setText("设置备注");
		title.setVisibility(View.VISIBLE);
		okBtn.setText("提交");
		okBtn.setVisibility(View.VISIBLE);
		// Requires the "apply" extra: without it apply is null and this call throws.
		nameEdit.setText(apply.getDemo());
	}

	@Override
	public void onClick(View v) {
		VolunteerApplication.hideInput(this);
		switch (v.getId()) {
		case R.id.vol_back:
			// The back arrow finishes without setting any result, unlike the successful save.
			finish();
			break;
		case R.id.completion_info_btn:
			// TextUtils.isEmpty rejects only zero length, so a remark made of spaces alone is sent
			// as typed, untrimmed.
			if (!TextUtils.isEmpty(nameEdit.getText()))
				setRemark(nameEdit.getText() + "");
			else
				showToast("不能为空", true);
			break;
		}

	}

	private void setRemark(String remark) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared()
				.getMemberID());
		params.addQueryStringParameter("orgId", String.valueOf(orgId));
		params.addQueryStringParameter("memberOrgId",
				String.valueOf(apply.getId()));

		params.addQueryStringParameter("demo", remark);

		showProgress("设置备注中...", false, false, null);
		// The dialog opened just above is closed here when sendRequest returns false, since the
		// only other place that closes it is the "save" branch of getAccessNetSuccessData.
		if (!sendRequest("save", params, "https://www.volunteer-service.example/services/save-org-member-demo.action")) {
			cancelProgress();
		}
	}

	@Override
	public void getAccessNetSuccessData(String action, String result) {
		// Matches the "save" tag passed to sendRequest. Other actions are ignored, leave the
		// progress dialog as it is and keep the screen open.
		if ("save".equals(action)) {
			cancelProgress();
			ResultVO resultVO = XUtilsUtil.getResult(result);
			if (resultVO == null) {
				showToast("提交失败，稍候再试", true);
			} else {
				showToast(resultVO.getDesc(), true);
				if (resultVO.getCode() == 1) {
					intent.putExtra("tag", tag);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SetRemarkActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SetRemarkActivity");
		MobclickAgent.onPause(this);
	}

}
