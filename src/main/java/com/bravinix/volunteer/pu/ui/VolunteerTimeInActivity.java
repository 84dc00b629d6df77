/*
 * Shows a scanned volunteer's name, the activity start time, the scan time, the credited service
 * time and the activity length, all passed in the launching Intent's extras, and lets the recorder
 * change the credited time with an hour/minute wheel picker before submitting. Confirming checks
 * the network, disables the confirm button and posts a check request. A result code of "1" goes
 * straight to the save request if a member is stored in SPUtils, or to a login prompt if not; any
 * other code asks whether to sign in again. The picker's confirm listener and the save request
 * share the volunteerTime field.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.AbActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.bravinix.volunteer.pu.wheelview.AbNumericWheelAdapter;
import com.bravinix.volunteer.pu.wheelview.AbWheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 个人扫描签到时间确认页面
 */
public class VolunteerTimeInActivity extends AbActivity implements
		OnClickListener {
	/**
	 * Filled once in initUI from the Intent values and never reread.
	 */
	private TextView vol_name, start_time, record_time, finish_time,
			activity_time;
	private ImageView vol_back;
	private TextView vol_title;
	private LinearLayout finishTimeLin;
	private TextView completion_info_btn, changeVolTime;
	private NativeMemberVO memberVO;
	private String startTime;
	private String recordTime;// 扫描时间
	/**
	 * Activity length in minutes. It is shown as hours and minutes, and in the picker it gives the
	 * hour bound, the starting minute and the upper limit of an accepted total.
	 */
	private int allTimes; // 活动时间
	/**
	 * Scanned service minutes from the "volunteerTime" extra. It is shown at first, sent unchanged
	 * as "realTime", and put back in the label when a picked time is rejected.
	 */
	private int finishTime;// 志愿者服务时间
	private int maxHour;
	private int maxMin;
	/**
	 * finishTime split into hours and minutes, e.g. 135 gives 2 and 15; recombining them gives 135
	 * again.
	 */
	private int tempHour;
	private int tempMin;
	/**
	 * Minutes sent as "volunteerTime". It starts equal to finishTime and changes only when the
	 * picker's confirm button accepts a total.
	 */
	private int volunteerTime;
	private String from;
	private ActivityVO activityVO;
	/**
	 * signDialog is rebuilt on every repeated-sign-in result; loginDialog is built once and then
	 * reused.
	 */
	private TextViewAlertDialog signDialog;
	private TextViewAlertDialog loginDialog; 
	/**
	 * Inflated once in initUI and shown again under dialog id 1 each time the picker opens.
	 */
	private View mTimeView2 = null;
	/**
	 * Set to true when the picker is first opened, and nothing shown resets it.
	 */
	private Boolean isChangedTime = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volunteer_time_in_activities);
		// The extras must be present, and "member" and "activity" must hold the serialized
		// objects, because initUI and the submit path dereference both.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		from = bundle.getString("from");
		allTimes = bundle.getInt("allTimes");
		recordTime = bundle.getString("recordTime");
		startTime = bundle.getString("startTime");
		finishTime = bundle.getInt("volunteerTime");
		memberVO = (NativeMemberVO) bundle.getSerializable("member");
		activityVO = (ActivityVO) bundle.getSerializable("activity");
		maxHour = (int) Util.getActivityHour(activityVO);
		maxMin = (int) Util.getActivityMin(activityVO);
		initUI();
	}

	private void initUI() {
		vol_back = (ImageView) findViewById(R.id.vol_back);
		vol_back.setVisibility(View.VISIBLE);
		vol_title = (TextView) findViewById(R.id.vol_title);
		vol_title.setVisibility(View.VISIBLE);
		vol_title.setText("扫描确认");
		finishTimeLin = (LinearLayout) findViewById(R.id.finishTimeLin);
		completion_info_btn = (TextView) findViewById(R.id.completion_info_btn);
		completion_info_btn.setText("确定");
		completion_info_btn.setVisibility(View.VISIBLE);
		vol_name = (TextView) findViewById(R.id.vol_name);

		// Falls back to the nickname when the real name is "-", empty, null or the literal text
		// "null".
		if ("-".equals(memberVO.getRealName())
				|| "".equals(memberVO.getRealName())
				|| memberVO.getRealName() == null
				|| "null".equals(memberVO.getRealName())) {
			vol_name.setText(memberVO.getNickName());
		} else {
			vol_name.setText(memberVO.getRealName());
		}

		start_time = (TextView) findViewById(R.id.start_time);
		start_time.setText(startTime);
		record_time = (TextView) findViewById(R.id.record_time);
		record_time.setText(recordTime);
		finish_time = (TextView) findViewById(R.id.finish_time);
		// Whole hours and the remainder, e.g. 135 minutes shows as 2小时15分钟.
		finish_time.setText(finishTime / 60 + "小时" + finishTime % 60 + "分钟");
		activity_time = (TextView) findViewById(R.id.activity_time);
		activity_time.setText("" + allTimes / 60 + "小时" + allTimes % 60 + "分钟");
		tempHour = finishTime / 60;
		tempMin = finishTime % 60;
		volunteerTime = tempHour * 60 + tempMin;
		changeVolTime = (TextView) findViewById(R.id.changeVolTime);
		vol_back.setOnClickListener(this);
		completion_info_btn.setOnClickListener(this);
		changeVolTime.setOnClickListener(this);
		// No parent is given. The view is kept so that showDialog can reuse it and initWheelTime
		// can find the wheels inside it.
		mTimeView2 = mInflater.inflate(R.layout.choose_two, null);
	}

	@Override
	public void onClick(View v) {
		// The back arrow, the confirm button and the change-time link all share this listener.
		switch (v.getId()) {
		case R.id.vol_back:
			VolunteerApplication.hideInput(VolunteerTimeInActivity.this);
			finish();
			break;

		case R.id.completion_info_btn:
			VolunteerApplication.hideInput(VolunteerTimeInActivity.this);
			// When offline, a toast is shown and no request is sent, so the button stays
			// clickable.
			if(!Util.getApp().CheckNetwork()){
				showToast("网络异常,请稍候...");
				break;
			}
			// Turned off before the check so a second tap cannot send another request; each ending
			// path of the check or save turns it back on, and onResume does the same.
			completion_info_btn.setClickable(false);
			// Once the picker has been opened, volunteerTime keeps the scanned time until its confirm button sets it.
			// Otherwise the scanned time is sent unchanged, e.g. 135 gives 2*60+15 = 135.
			if (!isChangedTime) {
				volunteerTime = tempHour * 60 + tempMin;
			}
			checkMemberActivityXUtilsPost(memberVO.getMemberID(), activityVO.getId());
			break;

		case R.id.changeVolTime:
			// The background change marks the row as edited.
			isChangedTime = true;
			finishTimeLin.setBackgroundResource(R.mipmap.btn_retime);
			showDialog(1, mTimeView2);
			// Runs after showDialog on every opening, so the wheels reset to their starting
			// positions instead of the last picked time.
			initWheelTime(mTimeView2, finish_time);
			break;
		}
	}

	/**
	 * Passes allTimes split into hours and minutes, e.g. 150 minutes gives 2 and 30.
	 */
	public void initWheelTime(View mTimeView, TextView mTv) {
		final AbWheelView mWheelViewHH = (AbWheelView) mTimeView
				.findViewById(R.id.wheelView1);
		final AbWheelView mWheelViewMM = (AbWheelView) mTimeView
				.findViewById(R.id.wheelView2);
		final Button button = (Button) mTimeView.findViewById(R.id.okBtn);
		Button btn = (Button) mTimeView.findViewById(R.id.cancelBtn);
		mWheelViewHH.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.bg_choose));
		mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.bg_choose));
		initWheelTimePicker2(this, mTv, mWheelViewHH, mWheelViewMM, button,
				btn, allTimes / 60, allTimes % 60, true);
	}

	public void initWheelTimePicker2(final AbActivity activity, final TextView timeTxt,
			final AbWheelView mWheelViewHH, final AbWheelView mWheelViewMM,
			final Button button, Button btn, int maxHour, final int defaultMinute,
			boolean scrolling) {

		// The hour wheel's upper value is raised by one when the activity length has a minute
		// part, e.g. 150 minutes gives an upper value of 3 instead of 2. A total above allTimes is
		// then caught by the confirm check.
		if (defaultMinute == 0) {
			mWheelViewHH.setAdapter(new AbNumericWheelAdapter(0, maxHour));
		} else {
			mWheelViewHH.setAdapter(new AbNumericWheelAdapter(0, maxHour + 1));
		}
		mWheelViewHH.setCyclic(false);
		mWheelViewHH.setLabel("小时");
		// The hour starts at half the bound with integer division, e.g. 2 gives 1 and 5 gives 2.
		// The minute starts at the activity's minute part, not at the scanned time.
		mWheelViewHH.setCurrentItem(maxHour / 2);
		mWheelViewHH.setValueTextSize(28);
		mWheelViewHH.setLabelTextSize(28);
		mWheelViewHH.setLabelTextColor(Color.BLACK);

		mWheelViewMM.setAdapter(new AbNumericWheelAdapter(0, 59));
		// Minutes wrap around 0 to 59, while the hour wheel does not wrap.
		mWheelViewMM.setCyclic(true);
		mWheelViewMM.setLabel("分钟");
		mWheelViewMM.setCurrentItem(defaultMinute);
		mWheelViewMM.setValueTextSize(28);
		mWheelViewMM.setLabelTextSize(28);
		mWheelViewMM.setLabelTextColor(Color.BLACK);

		button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the wheels are read, and the label and volunteerTime
				// are updated after it closes.
				activity.removeDialog(1);
				int hour = mWheelViewHH.getCurrentItem();
				int minute = mWheelViewMM.getCurrentItem();
				// A total up to the activity length is accepted. When the activity is whole hours,
				// any minute is accepted. For a 150-minute activity, 2小时45分钟 is rejected,
				// because 165 > 150.
				if (hour * 60 + minute <= allTimes) {
					timeTxt.setText(hour + "小时" + minute + "分钟");
					volunteerTime = hour * 60 + minute;
				} else {
					// For a rejected total, the label and volunteerTime go back to the scanned
					// time. This also discards any total accepted at an earlier opening.
					if (defaultMinute == 0) {
						timeTxt.setText(hour + "小时" + minute + "分钟");
						volunteerTime = hour * 60 + minute;
					} else {
						showToast("活动时长为" + allTimes / 60 + "小时" + allTimes % 60
								+ "分钟");
						timeTxt.setText(finishTime / 60 + "小时" + finishTime % 60
								+ "分钟");
						volunteerTime = tempHour * 60 + tempMin;
					}
				}
			}
		});

		// Cancel only closes the dialog, so volunteerTime keeps its last value and isChangedTime
		// stays true.
		btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.removeDialog(1);
			}
		});
	}

	public void checkMemberActivityXUtilsPost(final String memberId, int activityId) {
		RequestParams params = new RequestParams();
		// Both values go as query-string parameters on a POST.
		params.addQueryStringParameter("activityId",
				String.valueOf(activityId));
		params.addQueryStringParameter("memberId",
				memberId);
		new MyHttpUtils().send(HttpRequest.HttpMethod.POST,
				"https://www.signin-service.example/services/check-member-activity.action",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgress("正在签到,请稍候...", true, false, null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// A null parse result is handled like a network error, and the button is
						// turned back on.
						HashMap<Object, Object> checkMap = XUtilsUtil
								.getResultInfo(arg0.result);
						if (checkMap == null) {
							completion_info_btn.setClickable(true);
							cancelProgress();
							showToast(getResources().getString(
									R.string.netException));
							return;
						}
						// Code "1" continues to the save request. Any other code is treated as
						// already signed in, and the user is asked to confirm a second sign-in.
						if (checkMap.get("code").equals(
								"1")) {
							// 当前用户已登录则保存签到记录，否则提示登录
							NativeMemberVO member = SPUtils.getMemberFromShared();
							// The member stored in SPUtils is the recorder that
							// saveRecordTaskXUtilsPost sends.
							if (member.getMemberID() != null) {
								saveRecordTaskXUtilsPost();
							} else {
								// The cancel button turns the button back on. The confirm button
								// opens the login screen without doing so; onResume turns the
								// button back on when this page returns.
								if (loginDialog == null) {
									loginDialog = new TextViewAlertDialog(
											VolunteerTimeInActivity.this, "登录后才能扫描","取消", "确定",
											"确定登录吗？", new OnClickListener() {

												@Override
												public void onClick(View v) {
													switch (v.getId()) {
													case R.id.dialogLeftBtn:
														loginDialog.dismiss();
														completion_info_btn.setClickable(true);
														break;
													case R.id.dialogRightBtn:
														loginDialog.dismiss();
														Intent intent = new Intent(
																VolunteerTimeInActivity.this,
																LoginAndChooseActivity.class);
														startActivity(intent);
														break;
													}
												}
											});
								}
								cancelProgress();
								loginDialog.show();
							}
						} else {
							cancelProgress();
							// Confirming shows the progress again and saves. The button stays
							// disabled until the save request ends.
							signDialog = new TextViewAlertDialog(
									VolunteerTimeInActivity.this, "已签到,是否再次签到","取消", "确定",
									null, new OnClickListener() {

										public void onClick(View v) {
											switch (v.getId()) {
											case R.id.dialogLeftBtn:
												signDialog.dismiss();
												completion_info_btn
														.setClickable(true);
												break;
											case R.id.dialogRightBtn:
												signDialog.dismiss();
												showProgress("继续签到,请稍候...",
														true, false, null);
												saveRecordTaskXUtilsPost();
												break;
											}
										}
									});
							signDialog.show();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						completion_info_btn.setClickable(true);
						cancelProgress();
						showToast(getResources().getString(
								R.string.netException));
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
				});
	}

	/**
	 * Sends the activity id, the scanned member id, the recorder id, the chosen volunteerTime and
	 * the scanned finishTime, e.g. 120 and 135 after the picker accepts 2小时0分钟 for a 135-minute
	 * scan.
	 */
	public void saveRecordTaskXUtilsPost() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("activityId",
				String.valueOf(activityVO.getId()));
		params.addQueryStringParameter("memberId",
				memberVO.getMemberID());
		params.addQueryStringParameter("recorder",
				SPUtils.getMemberFromShared().getMemberID());
		params.addQueryStringParameter("volunteerTime",
				String.valueOf(volunteerTime));
		params.addQueryStringParameter("realTime",
				String.valueOf(finishTime));
		// onStart adds no progress of its own; the progress shown during the check stays up until
		// this request ends.
		new MyHttpUtils().send(HttpRequest.HttpMethod.POST,
				"https://www.signin-service.example/services/save-member-activity.action", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Turned back on before parsing, so a null result leaves the page open
						// with no toast.
						completion_info_btn.setClickable(true);
						cancelProgress();
						HashMap<Object, Object> map = XUtilsUtil
								.getResultInfo(arg0.result);
						if (map != null) {
							if (map.get("code").equals("1")) {
								// The server's desc text is shown either way, and only code "1"
								// closes the page.
								showToast((String) map.get("desc"));
								// 保存签到记录成功 关闭当前签到页面
								finish();

							} else {
								showToast((String) map.get("desc"));
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						cancelProgress();
						completion_info_btn.setClickable(true);
						showToast(getResources().getString(
								R.string.netException));
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page analytics start here and end in onPause.
		MobclickAgent.onPageStart("VolunteerTimeInActivity"); 
		MobclickAgent.onResume(this);
		// Turns the button back on each time the page is shown, including the return from the
		// login screen.
		completion_info_btn.setClickable(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VolunteerTimeInActivity");
		MobclickAgent.onPause(this);
	}
}
