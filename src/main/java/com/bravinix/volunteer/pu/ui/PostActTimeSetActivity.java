/*
 * Lets the user pick a start and end date-time through a picker dialog and returns both as text to
 * the caller. When started with "from" set to "AlterActivity", it fills the fields from the passed
 * ActivityVO and opens each picker at the shown time; otherwise pickers open at the current time.
 * After each pick, once both fields hold text, it checks that the end is after the start and not
 * over 48 hours later, clearing the end field if a check fails. The confirm button returns the two
 * trimmed strings in a Bundle under "time" with result -1, which is Activity.RESULT_OK.
 */
package com.bravinix.volunteer.pu.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.datetime.DateTimePickerDialog;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.util.DateUtil;
import com.umeng.analytics.MobclickAgent;

public class PostActTimeSetActivity extends BaseActivity {

	private TextView okBtn;
	private ImageView backImg;
	private TextView title;
	private LinearLayout startTimeLinear;
	private TextView startTimeText;
	private TextView endTimeText;
	private LinearLayout endTimeLinear;
	/**
	 * Only the value "AlterActivity" matters. In that case activityVO is read from the intent;
	 * otherwise it stays null, which is why initData and the parsing of existing text are guarded
	 * by the same check.
	 */
	private String from;
	private ActivityVO activityVO;

	@Override
	protected void getIntentData() {
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		if ("AlterActivity".equals(from)) {
			activityVO = (ActivityVO) intent.getSerializableExtra("activity");
		}
	}

	@Override
	protected void initView(Bundle bundle) {
		setContentView(R.layout.post_acttime_set_activity);
		backImg = (ImageView) getViewById(R.id.vol_back);
		title = (TextView) getViewById(R.id.vol_title);
		okBtn = (TextView) getViewById(R.id.completion_info_btn);
		startTimeText = (TextView) getViewById(R.id.startTimeText);
		endTimeText = (TextView) getViewById(R.id.endTimeText);
		startTimeLinear = (LinearLayout) getViewById(R.id.startTimeLinear);
		endTimeLinear = (LinearLayout) getViewById(R.id.endTimeLinear);
	}

	@Override
	protected void setListener() {
		backImg.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		startTimeLinear.setOnClickListener(this);
		endTimeLinear.setOnClickListener(this);
	}

	@Override
	public void getAccessNetSuccessData(String action, String secondAction) {

	}

	@Override
	protected void processLogic(Bundle bundle) {
		title.setText("设定活动时间");
		title.setVisibility(View.VISIBLE);
		okBtn.setText("确定");
		okBtn.setVisibility(View.VISIBLE);

		if ("AlterActivity".equals(from)) {
			initData();
		}
	}

	/**
	 * Writes "day hour:minute " with a trailing space, the same trailing space the picker callback
	 * appends; every reader trims the text before parsing or returning it.
	 */
	private void initData() {
		startTimeText.setText(activityVO.getStartDay() + " "
				+ activityVO.getStartHour() + ":"
				+ activityVO.getStartMinute() + " ");
		endTimeText.setText(activityVO.getEndDay() + " "
				+ activityVO.getEndHour() + ":"
				+ activityVO.getEndMinute() + " ");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.vol_back:
			finish();
			break;

		case R.id.startTimeLinear:
			// In edit mode the shown text is parsed back to milliseconds so the picker opens at
			// the current value rather than at the present time.
			if ("AlterActivity".equals(from)) {
				showDialog(0, DateUtil.getTimeMillis(startTimeText.getText()
						.toString().trim()));
			} else {
				showDialog(0, System.currentTimeMillis());
			}

			break;
		case R.id.endTimeLinear:
			if ("AlterActivity".equals(from)) {
				showDialog(1, DateUtil.getTimeMillis(endTimeText.getText()
						.toString().trim()));
			} else {
				showDialog(1, System.currentTimeMillis());
			}
			break;
		case R.id.completion_info_btn:
			if (checkInput()) {
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putString("startTime", startTimeText.getText().toString().trim());
				bundle.putString("endTime", endTimeText.getText().toString().trim());
				intent.putExtra("time", bundle);
				// The keys "startTime" and "endTime" hold the trimmed display text, so the caller
				// receives the strings without the trailing space.
				setResult(-1, intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Only checks that both fields have text. Order and the 48-hour limit are enforced when a time
	 * is picked, by clearing the end field so this check then fails.
	 */
	private boolean checkInput() {
		if (TextUtils.isEmpty(startTimeText.getText())) {
			showToast("开始时间为空", true);
			return false;
		}
		if (TextUtils.isEmpty(endTimeText.getText())) {
			showToast("结束时间为空", true);
			return false;
		}
		return true;
	}

	/**
	 * index 0 targets the start field and any other value the end field. timeMillis only sets
	 * where the picker opens.
	 */
	public void showDialog(final int index, long timeMillis) {
		DateTimePickerDialog dialog = new DateTimePickerDialog(this, timeMillis);
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				if (index == 0) {
					startTimeText
							.setText(DateUtil.getStringDate(Long.valueOf(date))
									+ " ");
				} else {
					endTimeText
							.setText(DateUtil.getStringDate(Long.valueOf(date))
									+ " ");
				}
				// Validation waits until both fields are filled, so picking just the start gives
				// no warning.
				if (!TextUtils.isEmpty(startTimeText.getText().toString()
						.trim())
						&& !TextUtils.isEmpty(endTimeText.getText().toString()
								.trim())) {
					long differenceFromDate = DateUtil
							.getDifferenceFromDate(startTimeText.getText()
									.toString().trim(), endTimeText.getText()
									.toString().trim());
					// A difference of zero counts as invalid too. Only the end field is cleared,
					// even when the start was the value just changed, and its hint then repeats
					// the warning.
					if (differenceFromDate <= 0) {
						showBaseDialog("提示", "结束时间需要大于开始时间", null, false,
								false, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										endTimeText.setText("");
										endTimeText.setHint("结束时间需要大于开始时间");
										dialog.dismiss();
									}
								});
					} else {
						// The 48-hour check is reached only when the end is already after the
						// start.
						boolean differenceFromDateOver2Day = DateUtil
								.getDifferenceFromDateOver2Day(startTimeText
										.getText().toString().trim(),
										endTimeText.getText().toString().trim());
						if (differenceFromDateOver2Day) {
							showBaseDialog("提示", "活动时间不能超过48小时", null, false,
									false, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											endTimeText.setText("");
											endTimeText.setHint("活动时间不能超过48小时");
											dialog.dismiss();
										}
									});
						}
					}
				}
			}
		});
		dialog.show();

	}

	/**
	 * The page name passed here must match the one in onPause so the analytics agent pairs start
	 * and end.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PostActTimeSetActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PostActTimeSetActivity");
		MobclickAgent.onPause(this);
	}
}
