/*
 * Lets the user enter a number of hours to donate to one activity and sends it. The intent
 * supplies the activity id, the available minutes and the per-account daily limit in hours, where
 * 0 means none; processLogic prints these values. The text watcher toggles the clear icon and the
 * confirm button's colour, and onClick checks the entry before sending the "sale" request.
 * getAccessNetSuccessData shows the server's message and, on success, clears the entry and closes
 * the screen.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.DateUtil;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 捐赠数量
 * 
 */
public class SaleNumberActivity extends BaseActivity {

	private ImageView backBtn;
	private TextView title;
	private TextView completion_info_btn;
	private ImageView cleanImg;
	private TextView canSaleTimeText;
	private TextView everyTimeText;
	private EditText saleNumberEdit;
	/**
	 * Counted in minutes, while the entered amount and everyTimes are in hours.
	 */
	private int times;// 最多捐助时间
	/**
	 * getIntentData overwrites the -1; its default of 0 makes a missing extra show as "no limit".
	 */
	private int everyTimes = -1;// 每人每天可以捐助的时间
	private int saleActId;// 捐助活动id

	@Override
	protected void getIntentData() {
		Intent intent = getIntent();
		times = intent.getIntExtra("times", 0);
		everyTimes = intent.getIntExtra("everyTimes", 0);
		saleActId = intent.getIntExtra("saleActId", 0);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.sale_number_activity);
		backBtn = (ImageView) getViewById(R.id.vol_back);
		cleanImg = (ImageView) getViewById(R.id.cleanImg);
		title = (TextView) getViewById(R.id.vol_title);
		completion_info_btn = (TextView) getViewById(R.id.completion_info_btn);
		canSaleTimeText = (TextView) getViewById(R.id.canSaleTimeText);
		everyTimeText = (TextView) getViewById(R.id.everyTimeText);
		saleNumberEdit = (EditText) getViewById(R.id.saleNumberEdit);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(this);
		completion_info_btn.setOnClickListener(this);
		cleanImg.setOnClickListener(this);
		saleNumberEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the look changes: white suggests the confirm button can be used and
				// no_input_color that it can't. onClick itself ignores an empty entry.
				if (!TextUtils.isEmpty(s.toString())) {
					cleanImg.setVisibility(View.VISIBLE);
					completion_info_btn.setTextColor(getResources().getColor(
							R.color.white));
				} else {
					cleanImg.setVisibility(View.GONE);
					completion_info_btn.setTextColor(getResources().getColor(
							R.color.no_input_color));
				}
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		cleanImg.setVisibility(View.GONE);
		canSaleTimeText.setText("可捐助公益时间：" + DateUtil.minByHour2(times));
		if (everyTimes == 0) {
			everyTimeText.setText("每个账号限定捐助：无限制");
		} else {
			everyTimeText.setText("每个账号限定捐助：" + everyTimes + "小时/天");
		}
		

		backBtn.setVisibility(View.VISIBLE);
		completion_info_btn.setText("确认");
		completion_info_btn.setTextColor(getResources().getColor(
			R.color.no_input_color));
		completion_info_btn.setVisibility(View.VISIBLE);
		title.setText("输入时间");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:// 返回
			VolunteerApplication.hideInput(SaleNumberActivity.this);
			finish();
			break;
		case R.id.cleanImg:
			saleNumberEdit.setText("");
			break;
		case R.id.completion_info_btn:
			// An empty entry does nothing. The checks run in order (zero hours, less than an hour
			// available, not enough minutes, over the daily limit), and the first one that fails
			// shows its toast and stops.
			if (!TextUtils.isEmpty(saleNumberEdit.getText())) {
				int saleNumber = Integer.valueOf(saleNumberEdit.getText()
						.toString().trim());
				if (saleNumber == 0) {
					showToast("捐赠时间不能为0", true);
					return;
				}
				// With no daily limit, the hours are checked against available minutes: 3 hours
				// with times 150 gives 180 > 150 and is rejected. With a limit, the limit in
				// hours is checked as well.
				if (times / 60 == 0) {
					showToast("不满一小时无法捐赠", true);
					return;
				}
				if (everyTimes == 0) {
					if ((saleNumber * 60) > times) {
						showToast("您没有足够的公益时间", true);
						return;
					}
				} else {
					if ((saleNumber * 60) > times) {
						showToast("您没有足够的公益时间", true);
						return;
					}
					// Both values are in hours, so entering 5 against a limit of 4 is rejected.
					if (saleNumber > everyTimes) {
						showToast("捐赠时间大于每天限度", true);
						return;
					}
				}
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("saleActId",
						String.valueOf(saleActId));
				// memberId is read from the stored member data; there is no login check in this
				// screen.
				params.addQueryStringParameter("memberId", SPUtils
						.getMemberFromShared().getMemberID());
				params.addQueryStringParameter("times", String.valueOf(saleNumber));
				// If sendRequest returns false, the dialog is closed right away; otherwise
				// getAccessNetSuccessData closes it.
				showProgress("捐赠时间中，请稍候...", true, false, null);
				boolean isBoo = sendRequest("sale", params, "https://www.volunteer-service.example/services/donate-time.action");
				if(!isBoo){
					cancelProgress();
				}
			}
			break;
		}
	}

	@Override
	public void getAccessNetSuccessData(String tag, String result) {
		cancelProgress();
		// A null result shows the network-exception message; any parsed result shows its own
		// description.
		ResultVO resultInfo = XUtilsUtil.getResult(result);
		if(resultInfo != null){
			showToast(resultInfo.getDesc(), true);
			if(resultInfo.getCode() == 1){
				// The entry is read again because it still holds the hours that were sent; it is
				// cleared only afterwards. Example: times 300 with 2 hours gives 300 − 120 = 180
				// minutes left.
				int saleNumber = Integer.valueOf(saleNumberEdit.getText()
						.toString().trim());
				canSaleTimeText.setText("可捐助公益时间："
						+ DateUtil.minByHour2(times - saleNumber * 60));
				saleNumberEdit.setText("");
				
				VolunteerApplication.hideInput(SaleNumberActivity.this);
				// The screen closes only when the code is 1; any other code leaves the entry in
				// place for another try.
				finish();
			}
		}else{
			showToast(getResources().getString(R.string.netException), true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SaleNumberActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SaleNumberActivity");
		MobclickAgent.onPause(this);
	}

}
