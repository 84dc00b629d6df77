/*
 * Shows the scanned check-in records of one activity, lets the user set volunteer minutes for one
 * record or for all of them, and posts them in one batch request. The list of records, its adapter
 * and the activity's total minutes (allTime) are shared by the list, the hour/minute wheel dialog
 * and the submit callback. A tapped row sets itemClick and itemClickVO, so the wheel's OK button
 * edits only that record; the "change time" view clears itemClick, so OK edits every record. A
 * server reply with code 0 keeps the affected records on screen with the server's messages; any
 * other code closes the screen with result 100.
 */
package com.bravinix.volunteer.pu.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.adapter.ScanRecordListViewAdapter;
import com.bravinix.volunteer.pu.base.AbActivity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.ScanBackInfo;
import com.bravinix.volunteer.pu.domain.ScanVO;
import com.bravinix.volunteer.pu.util.DateUtil;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.bravinix.volunteer.pu.wheelview.AbNumericWheelAdapter;
import com.bravinix.volunteer.pu.wheelview.AbWheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;

public class VolunteerTimeInActivity2 extends AbActivity implements View.OnClickListener {

	private ImageView vol_back;
	private TextView vol_title;
	private TextView completion_info_btn;
	private TextView actName;
	private TextView actAllTime;
	private TextView chageVolTime;
	private ListView recordListView;
	private ScanRecordListViewAdapter adapter;
	private TextViewAlertDialog backDialog;
	private Dialog dialog;
	private LinkedList<ScanVO> list = new LinkedList<ScanVO>(); // 扫描数据
	/**
	 * Record picked by a row tap; the wheel's OK handler edits it only while itemClick is true.
	 */
	private ScanVO itemClickVO;
	/**
	 * First record of the list; it supplies the activity name and total time shown on screen, and
	 * the activityId and recorder sent on submit.
	 */
	private ScanVO scan;
	/**
	 * Total activity length in minutes; it is the upper bound the wheel OK handler checks against.
	 */
	private int allTime;
	/**
	 * Wheel picker layout, inflated once in initUI and reused as the content of the time dialog.
	 */
	private View mTimeView2 = null;
	private boolean itemClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volunteer_time_in_activities2);
		initUI();
	}

	private void initUI() {
		vol_back = (ImageView) findViewById(R.id.vol_back);
		vol_back.setVisibility(View.VISIBLE);
		vol_title = (TextView) findViewById(R.id.vol_title);
		vol_title.setVisibility(View.VISIBLE);
		vol_title.setText("打卡记录");
		completion_info_btn = (TextView) findViewById(R.id.completion_info_btn);
		completion_info_btn.setText("提交");
		completion_info_btn.setVisibility(View.VISIBLE);
		vol_back.setOnClickListener(this);
		completion_info_btn.setOnClickListener(this);
		actName = (TextView) findViewById(R.id.actName);
		actAllTime = (TextView) findViewById(R.id.actAllTime);
		chageVolTime = (TextView) findViewById(R.id.chageVolTime);
		recordListView = (ListView) findViewById(R.id.recordListView);
		chageVolTime.setOnClickListener(this);

		if (list != null && !list.isEmpty()) {
			list.clear();
		}
		// Activity-level fields are read from the first record, so every record is treated as
		// belonging to the same activity.
		scan = list.get(0);
		actName.setText("活动名称：" + scan.getActivityName());
		allTime = scan.getAllTime();
		actAllTime.setText(DateUtil.minByHour2(allTime));
		if (adapter == null) {
			adapter = new ScanRecordListViewAdapter(this, list);
		}
		recordListView.setAdapter(adapter);
		recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				itemClickVO = (ScanVO) parent.getItemAtPosition(position);
				itemClick = true;
				// The old server message is cleared before editing, so the row no longer shows a
				// warning from an earlier submit.
				itemClickVO.setWarnInfo("");
				list.set(list.indexOf(itemClickVO), itemClickVO);
				adapter.notifyDataSetChanged();
				showDialog(mTimeView2);
			}
		});
		// Inflated after allTime is set, because initWheelTime uses allTime for the wheel's range
		// and starting values.
		mTimeView2 = mInflater.inflate(R.layout.choose_two, null);
		initWheelTime(mTimeView2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			VolunteerApplication.hideInput(VolunteerTimeInActivity2.this);
			showBackDialog();
			break;
		case R.id.completion_info_btn:
			VolunteerApplication.hideInput(VolunteerTimeInActivity2.this);
			// Without a network connection this returns before the button is disabled, so the user
			// can try again.
			if (!Util.getApp().CheckNetwork()) {
				showToast("网络异常,请稍候...");
				return;
			}
			// Disabled to stop a second submit while one is running; onSuccess, onFailure and
			// onResume turn it back on.
			completion_info_btn.setClickable(false);
			saveRecordTaskXUtilsPost(); // 将上面声明的list提交到服务器
			break;
		case R.id.chageVolTime:
			// With itemClick false, the OK handler writes the chosen time into every record.
			itemClick = false;
			for (ScanVO scanVO : list) {
				scanVO.setWarnInfo("");
			}
			adapter.notifyDataSetChanged();
			showDialog(mTimeView2);
			break;
		}
	}

	/**
	 * The dialog is built on the first call and reused; only the right button finishes the
	 * activity, the left one just closes it.
	 */
	void showBackDialog() {
		if (backDialog == null) {
			backDialog = new TextViewAlertDialog(
					VolunteerTimeInActivity2.this,
					"退出当前界面，所有扫描记录将清空，确定退出吗？", "取消", "确定", null,
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.dialogLeftBtn:
								backDialog.dismiss();
								break;
							case R.id.dialogRightBtn:
								backDialog.dismiss();
								VolunteerTimeInActivity2.this.finish();
								break;
							}
						}
					});
		}
		backDialog.show();
	}

	/**
	 * The dialog is created on the first call with the given view; later calls ignore the argument
	 * and show the same dialog again, sized to the full display and placed at the bottom.
	 */
	void showDialog(View view) {
		if (dialog == null) {
			dialog = new Dialog(this, R.style.Dialog_Fullscreen);
			dialog.setCanceledOnTouchOutside(true);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.setContentView(view);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.BOTTOM);
			lp.height = getResources().getDisplayMetrics().heightPixels;
			lp.width = getResources().getDisplayMetrics().widthPixels;
			dialogWindow.setAttributes(lp);
		}
		dialog.show();
	}

	/**
	 * The wheels start at the full activity length; for allTime = 135 they show 2 hours and 15
	 * minutes.
	 */
	public void initWheelTime(View view) {
		AbWheelView mWheelViewHH = (AbWheelView) view
				.findViewById(R.id.wheelView1);
		AbWheelView mWheelViewMM = (AbWheelView) view
				.findViewById(R.id.wheelView2);
		Button okBtn = (Button) view.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
		View cancelView = view.findViewById(R.id.cancelView);

		mWheelViewHH.setCenterSelectDrawable(getResources().getDrawable(R.drawable.bg_choose));
		mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.bg_choose));
		initWheelTimePicker2(VolunteerTimeInActivity2.this, mWheelViewHH, mWheelViewMM,
				okBtn, cancelBtn, cancelView, allTime / 60, allTime % 60, true);
	}

	/**
	 * 初始化时间控件 activity Activity, mWheelViewHH WheelView,
	 * mWheelViewMM WheelView, okBtn Button, cancelBtn Button, cancelView View,
	 * maxHH int, maxMM int, isHMM boolean
	 */
	public void initWheelTimePicker2(final AbActivity activity,
			final AbWheelView mWheelViewHH, final AbWheelView mWheelViewMM,
			Button okBtn, Button cancelBtn, View cancelView, int maxHH, int maxMM, boolean isHMM) {
		// With leftover minutes the hour adapter gets maxHH + 1 as its upper argument instead of
		// maxHH. Whatever the range, the OK handler still rejects any time above allTime.
		if (maxMM == 0) {
			mWheelViewHH.setAdapter(new AbNumericWheelAdapter(0, maxHH));
		} else {
			mWheelViewHH.setAdapter(new AbNumericWheelAdapter(0, maxHH + 1));
		}
		// 是否循环滚动
		mWheelViewHH.setCyclic(false);
		// 添加文字
		mWheelViewHH.setLabel("小时");
		// 初始化时显示的数据
		mWheelViewHH.setCurrentItem(maxHH);
		mWheelViewHH.setValueTextSize(28);
		mWheelViewHH.setLabelTextSize(28);
		mWheelViewHH.setLabelTextColor(0xFF000000);

		mWheelViewMM.setAdapter(new AbNumericWheelAdapter(0, 59));
		// 是否循环滚动
		mWheelViewMM.setCyclic(true);
		// 添加文字
		mWheelViewMM.setLabel("分钟");
		// 初始化时显示的数据
		mWheelViewMM.setCurrentItem(maxMM);
		mWheelViewMM.setValueTextSize(28);
		mWheelViewMM.setLabelTextSize(28);
		mWheelViewMM.setLabelTextColor(0xFF000000);

		// 设置按钮
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int hh = mWheelViewHH.getCurrentItem();
				int mm = mWheelViewMM.getCurrentItem();
				// Rejects times longer than the activity. For allTime = 135, 2h20m fails (equal
				// hours, 20 > 15), while 1h59m passes and is stored as 119 minutes.
				if (hh > allTime / 60 || (hh == allTime / 60 && mm > allTime % 60)) {
					showToast("活动时长为" + allTime / 60 + "小时" + allTime % 60 + "分钟");
					return;
				}
				if (itemClick) {
					// Times are stored in minutes (hh * 60 + mm), the same unit as allTime.
					list.get(list.indexOf(itemClickVO)).setVolunteerTime(hh * 60 + mm);
				} else {
					for (ScanVO scan : list) {
						scan.setVolunteerTime(hh * 60 + mm);
					}
				}
				adapter.notifyDataSetChanged();
				// Guarded so a dialog that is already closed is not dismissed again.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		// 设置取消按钮
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * 批量提交扫描数据
	 */
	public void saveRecordTaskXUtilsPost() {
		// The loop builds three strings joined by ';' in list order, so the nth member, volunteer
		// time and real time belong together; for members 7 and 9 memberId becomes ";7;9". Each
		// string therefore starts with a ';' and is passed through Util.removeFenHaoDot before it
		// is sent.
		String memberId = "";
		String volunteerTime = "";
		String realTime = "";
		for (ScanVO scan : list) {
			memberId = memberId + ";" + scan.getMemberId();
			volunteerTime = volunteerTime + ";" + scan.getVolunteerTime();
			realTime = realTime + ";" + scan.getRealTime();
		}
		RequestParams params = new RequestParams();
		// This is the scan field (the first record), not the loop variable of the same name, so
		// activityId and recorder come from one record.
		params.addQueryStringParameter("activityId", String.valueOf(scan.getActivityId()));
		params.addQueryStringParameter("recorder", scan.getRecorder());
		params.addQueryStringParameter("memberId", Util.removeFenHaoDot(memberId));
		params.addQueryStringParameter("volunteerTime", Util.removeFenHaoDot(volunteerTime));
		params.addQueryStringParameter("realTime", Util.removeFenHaoDot(realTime));

		MyHttpUtils http = new MyHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.checkin.example/services/batch-save-member-activity.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// 上传过程中的进度回调，get请求不回调
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// Progress and the submit button are restored before parsing. If parsing
						// throws, resultMap stays null and nothing else happens.
						cancelProgress();
						completion_info_btn.setClickable(true);
						HashMap<Object, Object> resultMap = null;
						try {
							resultMap = XUtilsUtil.getBatchSave(result.result);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (resultMap != null) {
							ResultVO result2 = (ResultVO) resultMap
									.get("result");
							if (result2.getCode() == 0) {
								// The list is rebuilt from the server's entries: each record whose
								// memberId matches a returned entry is kept, carrying that entry's
								// message as its warning. Records with no match drop off the
								// screen, and a record matched by two entries appears twice.
								LinkedList<ScanVO> temp = new LinkedList<ScanVO>();
								LinkedList<ScanBackInfo> backList = (LinkedList<ScanBackInfo>) resultMap
										.get("list");
								for (ScanBackInfo b : backList) {
									for (ScanVO v : list) {
										if (b.getMemberId().equals(
												v.getMemberId())) {
											v.setWarnInfo(b.getMsg());
											temp.add(v);
										}
									}
								}
								if(!list.isEmpty()){
									list.clear();
								}
								list.addAll(temp);
								showToast(result2.getDesc());
								adapter.notifyDataSetChanged();
							} else {
								showToast(result2.getDesc());
								// On a non-zero code the screen closes and reports result 100 to
								// its caller.
								setResult(100);
								finish();
							}
						}
					}

					@Override
					public void onStart() {
						showProgress("正在签到,请稍候...", true, false, null);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request only restores the button and progress; the records and
						// their times stay as they were.
						cancelProgress();
						completion_info_btn.setClickable(true);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VolunteerTimeInActivity2");
		MobclickAgent.onResume(this);
		// Re-enabled on each resume, so a submit left blocked while the screen was paused can be
		// sent again.
		completion_info_btn.setClickable(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VolunteerTimeInActivity2");
		MobclickAgent.onPause(this);
	}

	// 返回
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back asks for confirmation instead of closing, because leaving drops the scanned
		// records; returning false skips the default handling in super.
		case KeyEvent.KEYCODE_BACK:
			showBackDialog();
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}
}
