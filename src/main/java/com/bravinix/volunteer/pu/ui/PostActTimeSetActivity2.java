/*
 * Lets the user pick a start and end date and time on wheel dialogs, checks each pick against the
 * clock and the other fields, and returns the four texts to the caller; for the apply deadline
 * only the end date and time are used. onClick records which field is being set in number, shows
 * the shared dialog 1 with the date or time layout, and wires its wheels through initWheelDate or
 * initWheelTime into initWheelDatePicker or initWheelTimePicker2. Their OK handlers store the pick
 * in mYear/mMonth/mDay or mHour/mMinute and call updateDisplay_2 or updateTimeDisplay. Those
 * methods validate the pick against the other fields' text and the split arrays startDate,
 * startTime, endDate and endTime, then write the text and refresh the matching array. When an
 * existing activity is edited, the fields start from the passed ActivityVO, and the confirm button
 * runs checkInput before sending the results back with RESULT_OK.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.abUtil.AbDateUtil;
import com.bravinix.volunteer.pu.base.AbActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.util.DateUtil;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.wheelview.AbNumericWheelAdapter;
import com.bravinix.volunteer.pu.wheelview.AbOnWheelChangedListener;
import com.bravinix.volunteer.pu.wheelview.AbWheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click listener for the back button, the confirm button and the four field rows;
 * onClick dispatches by view id.
 */
public class PostActTimeSetActivity2 extends AbActivity implements OnClickListener {

	/**
	 * Caller tag; only "AlterActivity" loads activityVO and prefills the fields.
	 */
	private String from;
	/**
	 * "time" shows both start and end and cross-checks them under a 48-hour cap, while "endApply"
	 * hides the start rows and uses only the end date and time.
	 */
	private String type;
	/**
	 * Activity being edited, read only when from is "AlterActivity"; in that case the "activity"
	 * extra must be present, because initData dereferences it.
	 */
	private ActivityVO activityVO;

	private ImageView backImg;
	private TextView title;
	private TextView okBtn;
	private LinearLayout startDateLinear;
	private LinearLayout startTimeLinear;
	private LinearLayout endDateLinear;
	private LinearLayout endTimeLinear;
	private TextView startDateText;
	private TextView startTimeText;
	private TextView endDateText;
	private TextView endTimeText;

	private View mTimeView1 = null;//日期选择
	private View mTimeView2 = null;//时间选择
	/**
	 * Tells which field the open dialog sets: 0 start date, 1 start time, 3 end date, 2 end time,
	 * and -1 until a row is tapped. The OK handlers and both update methods switch on it.
	 */
	private int number = -1;

	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	/**
	 * Year of the last accepted date pick; it is static, so it is shared by every instance of this
	 * screen.
	 */
	private static int mYear;

	/**
	 * Date and time texts split on '-' and ':' after each accepted pick or prefill, giving year,
	 * month, day or hour, minute. The minute part can carry a trailing space, so readers trim
	 * before parsing. Each array stays null until its field is set.
	 */
	String[] startDate = null;
	String[] endDate = null;
	String[] startTime = null;
	String[] endTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 接收传递过来的数据
		Intent intent = getIntent();
		this.from = intent.getStringExtra("from");
		// time 或 endApply(截止报名)
		this.type = intent.getStringExtra("type");
		if ("AlterActivity".equals(from)) {
			activityVO = (ActivityVO) intent.getSerializableExtra("activity");
		}
		//初始化布局
		setContentView(R.layout.post_acttime_set_activity2);
		// initUI looks up views, so it must run after setContentView.
		initUI();
	}

	private void initUI() {
		backImg = (ImageView) findViewById(R.id.vol_back);
		backImg.setOnClickListener(this);

		title = (TextView) findViewById(R.id.vol_title);
		title.setText("设定时间");
		title.setVisibility(View.VISIBLE);

		okBtn = (TextView) findViewById(R.id.completion_info_btn);
		okBtn.setText("确定");
		okBtn.setVisibility(View.VISIBLE);
		okBtn.setOnClickListener(this);

		// Both layouts are inflated once and reused every time dialog 1 opens: mTimeView1 serves
		// both date rows and mTimeView2 both time rows.
		mTimeView1 = mInflater.inflate(R.layout.choose_three, null);
		mTimeView2 = mInflater.inflate(R.layout.choose_two, null);
		initTodayFinishView();
		//修改活动时填充原有数据
		if ("AlterActivity".equals(from)) {
			// Runs after initTodayFinishView, so the text views it fills already exist.
			initData();
		}
	}

	private void initData() {
		if ("time".equals(type)) {
			// Start hour 8 and minute 30 give "8:30"; no zero padding is added here, unlike picks
			// made on this screen.
			startDateText.setText(activityVO.getStartDay());
			startTimeText.setText(activityVO.getStartHour() + ":"
					+ activityVO.getStartMinute());
			endDateText.setText(activityVO.getEndDay());
			endTimeText.setText(activityVO.getEndHour() + ":"
					+ activityVO.getEndMinute());

			// Seeds the split arrays so that later comparisons against the prefilled values work
			// without a fresh pick.
			startDate = startDateText.getText().toString().trim().split("-");
			startTime = startTimeText.getText().toString().split(":");
			endDate = endDateText.getText().toString().trim().split("-");
			endTime = endTimeText.getText().toString().split(":");
		} else if ("endApply".equals(type)) {
			//初始化截止报名
			if (!StringUtils2.isEmpty(activityVO.getApplyStopDate())
					&& activityVO.getApplyStopDate().trim().contains(" ")
					&& activityVO.getApplyStopDate().trim().split(" ").length == 2) {
				// applyStopDate is read as "date time" with a single space between them; any other
				// shape leaves the end fields empty.
				endDateText.setText(activityVO.getApplyStopDate().trim().split(" ")[0]);
				endTimeText.setText(activityVO.getApplyStopDate().trim().split(" ")[1]);

				endDate = endDateText.getText().toString().trim().split("-");
				endTime = endTimeText.getText().toString().split(":");
			}
		}
	}

	private void initTodayFinishView() {
		startDateLinear = (LinearLayout) findViewById(R.id.startDateLinear);
		startTimeLinear = (LinearLayout) findViewById(R.id.startTimeLinear);
		endDateLinear = (LinearLayout) findViewById(R.id.endDateLinear);
		endTimeLinear = (LinearLayout) findViewById(R.id.endTimeLinear);

		startDateText = (TextView) findViewById(R.id.startDateText);
		startTimeText = (TextView) findViewById(R.id.startTimeText);
		endDateText = (TextView) findViewById(R.id.endDateText);
		endTimeText = (TextView) findViewById(R.id.endTimeText);

		startDateLinear.setOnClickListener(this);
		startTimeLinear.setOnClickListener(this);
		endDateLinear.setOnClickListener(this);
		endTimeLinear.setOnClickListener(this);

		// The deadline needs only an end moment, so the start rows are hidden; checkInput and the
		// end-time check rely on isShown to skip them.
		if ("endApply".equals(type)) {
			//截止报名
			startDateLinear.setVisibility(View.GONE);
			startTimeLinear.setVisibility(View.GONE);
		} else {
			startDateLinear.setVisibility(View.VISIBLE);
			startTimeLinear.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 选择日期控件
	 * @param view3
	 * @param PostActTimeSetActivitytextview
	 */
	private void initWheelDate(final View view3,
			final TextView PostActTimeSetActivitytextview) {
		// Today's date becomes both the initial selection and startYear, which makes the year
		// wheel run up to this year plus 120.
		Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR); //获取当前年份
		int curMonth = calendar.get(Calendar.MONTH) + 1;//获取当前月份
		int curDate = calendar.get(Calendar.DATE);//获取当前日份
		// The date layout's three wheels are year, month and day, in that order.
		final AbWheelView mWheelViewY = (AbWheelView) view3.findViewById(R.id.wheelView1);
		final AbWheelView mWheelViewM = (AbWheelView) view3.findViewById(R.id.wheelView2);
		final AbWheelView mWheelViewD = (AbWheelView) view3.findViewById(R.id.wheelView3);
		Button okBtn = (Button) view3.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) view3.findViewById(R.id.cancelBtn);

		//选择框设置
		mWheelViewY.setCenterSelectDrawable(this.getResources().getDrawable(
				R.drawable.bg_choose));
		mWheelViewY.setCyclic(false);
		mWheelViewM.setCenterSelectDrawable(this.getResources().getDrawable(
				R.drawable.bg_choose));
		mWheelViewD.setCenterSelectDrawable(this.getResources().getDrawable(
				R.drawable.bg_choose));
		//年份控件设置
		int startYear = curYear;

		//当前时间,currentYear, currentMonth, currentDay
		initWheelDatePicker(this, PostActTimeSetActivitytextview, mWheelViewY,
				mWheelViewM, mWheelViewD, okBtn, cancelBtn, curYear, curMonth,
				curDate, startYear, 10 * 12, false);
	}

	/**
	 * 选择时间控件
	 * @param view3
	 * @param activityDateTextView
	 */
	private void initWheelTime(final View view3, TextView activityDateTextView) {
		// Passing isCur true below makes the wheels open at the current hour and minute,
		// overriding the 1, 1 arguments.
		final TextView PostActTimeSetActivitytextview = activityDateTextView;
		final AbWheelView mWheelViewHH = (AbWheelView) view3.findViewById(R.id.wheelView1);
		final AbWheelView mWheelViewMM = (AbWheelView) view3.findViewById(R.id.wheelView2);

		Button okBtn = (Button) view3.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) view3.findViewById(R.id.cancelBtn);
		//选择框
		mWheelViewHH.setCenterSelectDrawable(this.getResources().getDrawable(
				R.drawable.bg_choose));
		mWheelViewMM.setCenterSelectDrawable(this.getResources().getDrawable(
				R.drawable.bg_choose));
		//时间控件
		initWheelTimePicker2(this, PostActTimeSetActivitytextview, mWheelViewHH,
				mWheelViewMM, okBtn, cancelBtn, 1, 1, true);
	}

	/**
	 * 初始化选择日期框
	 * @param activity
	 * @param PostActTimeSetActivitytextview
	 * @param mWheelViewY
	 * @param mWheelViewM
	 * @param mWheelViewD
	 * @param okBtn
	 * @param cancelBtn
	 * @param currentYear
	 * @param currentMonth
	 * @param currentDay
	 * @param startYear
	 * @param yearCount
	 * @param isCur
	 */
	public void initWheelDatePicker(final AbActivity activity,
			final TextView PostActTimeSetActivitytextview,
			final AbWheelView mWheelViewY, final AbWheelView mWheelViewM,
			final AbWheelView mWheelViewD, final Button okBtn,
			final Button cancelBtn, int currentYear, int currentMonth,
			int currentDay, final int startYear, int yearCount, boolean isCur) {

		// endYear bounds the year wheel; the wheel itself always starts at 2010, so item index =
		// year - 2010, and index 5 is 2015.
		final int endYear = startYear + yearCount;
		//大月和小月
		final String[] monthBigs = { "1", "3", "5", "7", "8", "10", "12" };
		// These lists hold the months with 31 and 30 days. Month 2 is the remaining case and gets
		// 28 or 29 days depending on the leap year.
		final String[] monthLittles = { "4", "6", "9", "11" };

		Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR); //获取当前年份
		int curMonth = calendar.get(Calendar.MONTH) + 1;//获取当前月份
		int curDate = calendar.get(Calendar.DATE);//获取当前日份

		// With isCur true the passed date is replaced by today; with false the caller's values are
		// used.
		if (isCur) {
			currentYear = curYear;
			currentMonth = curMonth;
			currentDay = curDate;
		}

		final List<String> listBigs = Arrays.asList(monthBigs);
		final List<String> listLittles = Arrays.asList(monthLittles);

		//年控件，从2010年开始
		mWheelViewY.setAdapter(new AbNumericWheelAdapter(2010, endYear));
		mWheelViewY.setCyclic(false);
		mWheelViewY.setLabel("年");
		mWheelViewY.setCurrentItem(currentYear - 2010);
		mWheelViewY.setValueTextSize(28);
		mWheelViewY.setLabelTextSize(28);
		mWheelViewY.setLabelTextColor(0xFF000000);

		//月控件
		mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
		// The month and day wheels wrap around; the year wheel does not.
		mWheelViewM.setCyclic(true);
		mWheelViewM.setLabel("月");
		mWheelViewM.setLabelTextColor(0xFF000000);
		mWheelViewM.setCurrentItem(currentMonth - 1);
		mWheelViewM.setValueTextSize(28);
		mWheelViewM.setLabelTextSize(28);
		mWheelViewM.setLabelTextColor(0xFF000000);

		// The initial day range follows today's month and year, not currentMonth; in month 4, for
		// example, the wheel offers 1 to 30.
		if (listBigs.contains(String.valueOf(curMonth))) {
			mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
		} else if (listLittles.contains(String.valueOf(curMonth))) {
			mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
		} else {
			if (AbDateUtil.isLeapYear(curYear))
				mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
			else
				mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
		}

		mWheelViewD.setCyclic(true);
		mWheelViewD.setLabel("日");
		mWheelViewD.setLabelTextColor(0xFF000000);
		// The item index is day - 1, so day 31 is item 30.
		mWheelViewD.setCurrentItem(currentDay - 1);
		mWheelViewD.setValueTextSize(28);
		mWheelViewD.setLabelTextSize(28);
		mWheelViewD.setLabelTextColor(0xFF000000);

		//年滚动事件
		AbOnWheelChangedListener onWheelChangedListenerY = new AbOnWheelChangedListener() {
			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				// Only February's range depends on the year: index 2 (2012) gives 29 days and
				// index 3 gives 28. The month item is saved first and set again after the day
				// adapter is replaced, keeping the month wheel where it was.
				int year_num = newValue + 2010;
				//判断大小月及是否闰年,用来确定"日"的数据
				int curItem = mWheelViewM.getCurrentItem();//存放老数据
				if (listBigs.contains(String
						.valueOf(mWheelViewM.getCurrentItem() + 1))) {
					mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
				} else if (listLittles.contains(String
						.valueOf(mWheelViewM.getCurrentItem() + 1))) {
					mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
				} else {
					if (AbDateUtil.isLeapYear(year_num))
						mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
					else
						mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
				}
				//调整原来月数据
				mWheelViewM.setCurrentItem(curItem);

			}
		};

		//月滚动事件
		AbOnWheelChangedListener onWheelChangedListenerM = new AbOnWheelChangedListener() {
			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				// A month change also resets the day to 1 (item 0), so the selection always fits
				// the new range, for example when moving from day 31 in month 1 to month 2.
				int month_num = newValue + 1;
				//判断大小月及是否闰年,用来确定"日"的数据
				if (listBigs.contains(String.valueOf(month_num))) {
					mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
				} else if (listLittles.contains(String.valueOf(month_num))) {
					mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
				} else {
					if (AbDateUtil.isLeapYear(mWheelViewY.getCurrentItem()
							+ 2010))
						mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
					else
						mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
				}

				mWheelViewD.setCurrentItem(0);

			}
		};

		// 添加change事件
		mWheelViewY.addChangingListener(onWheelChangedListenerY);
		// 添加change事件
		mWheelViewM.addChangingListener(onWheelChangedListenerM);

		//确定按钮事件
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before validation; a rejected pick clears the field and shows
				// a hint rather than keeping the dialog open.
				activity.removeDialog(1);
				//获取当前年月日值
				int curY = mWheelViewY.getCurrentItem();
				// Items come back as text, so each part is parsed with Integer.parseInt before it
				// is compared.
				String strY = mWheelViewY.getAdapter().getItem(curY);

				int curM = mWheelViewM.getCurrentItem();
				String strM = mWheelViewM.getAdapter().getItem(curM);

				int curD = mWheelViewD.getCurrentItem();
				String strD = mWheelViewD.getAdapter().getItem(curD);
				Calendar calendar = Calendar.getInstance();
				int curYear = calendar.get(Calendar.YEAR); //获取当前年份
				int curMonth = calendar.get(Calendar.MONTH) + 1;//获取当前月份
				int curDate = calendar.get(Calendar.DATE);//获取当前日份
				//活动日期不能早于当前日期
				if (Integer.parseInt(strY) > curYear) {
					mYear = Integer.parseInt(strY);
					mMonth = Integer.parseInt(strM);
					mDay = Integer.parseInt(strD);
					updateDisplay_2(1);
				} else if (Integer.parseInt(strY) >= curYear && Integer.parseInt(strM) > curMonth) {
					mYear = Integer.parseInt(strY);
					mMonth = Integer.parseInt(strM);
					mDay = Integer.parseInt(strD);
					updateDisplay_2(1);
				} else if (Integer.parseInt(strY) >= curYear && Integer.parseInt(strM) == curMonth && Integer.parseInt(strD) >= curDate) {
					mYear = Integer.parseInt(strY);
					mMonth = Integer.parseInt(strM);
					mDay = Integer.parseInt(strD);
					updateDisplay_2(1);
				} else {
					// On rejection the stored date is zeroed, and updateDisplay_2(0) clears the
					// field selected by number.
					mYear = 0;
					mMonth = 0;
					mDay = 0;
					updateDisplay_2(0);
					if ("endApply".equals(type)) {
						showToast("结束日期不能早于当前日期");
					} else {
						showToast("不能早于当前日期");
					}
				}

			}
		});

		//取消按钮事件
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.removeDialog(1);
			}
		});

	}

	/**
	 * 初始化2个轮子的时间选择框
	 * @param activity
	 * @param PostActTimeSetActivitytextview
	 * @param mWheelViewHH
	 * @param mWheelViewMM
	 * @param okBtn
	 * @param cancelBtn
	 * @param curHH
	 * @param curMM
	 * @param isCur
	 */
	public void initWheelTimePicker2(final AbActivity activity,
			final TextView PostActTimeSetActivitytextview,
			final AbWheelView mWheelViewHH, final AbWheelView mWheelViewMM,
			final Button okBtn, final Button cancelBtn, int curHH, int curMM,
			boolean isCur) {

		Calendar calendar = Calendar.getInstance();
		int curHH1 = calendar.get(Calendar.HOUR_OF_DAY); //小时
		int curMM1 = calendar.get(Calendar.MINUTE);//分钟

		if (isCur) {
			curHH = curHH1;
			curMM = curMM1;
		}
		//小时控件
		mWheelViewHH.setAdapter(new AbNumericWheelAdapter(0, 23));
		mWheelViewHH.setCyclic(true);
		mWheelViewHH.setLabel("点");
		// Both time adapters start at 0, so an item index equals the hour or minute itself.
		mWheelViewHH.setCurrentItem(curHH);
		mWheelViewHH.setValueTextSize(28);
		mWheelViewHH.setLabelTextSize(28);
		mWheelViewHH.setLabelTextColor(0xFF000000);

		//分钟控件
		mWheelViewMM.setAdapter(new AbNumericWheelAdapter(0, 59));
		mWheelViewMM.setCyclic(true);
		mWheelViewMM.setLabel("分");
		mWheelViewMM.setCurrentItem(curMM);
		mWheelViewMM.setValueTextSize(28);
		mWheelViewMM.setLabelTextSize(28);
		mWheelViewMM.setLabelTextColor(0xFF000000);

		//确定按钮事件
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.removeDialog(1);
				//获取选中的小时，分钟
				int selHH = mWheelViewHH.getCurrentItem();
				int selMM = mWheelViewMM.getCurrentItem();
				Calendar calendar = Calendar.getInstance();
				int curYear = calendar.get(Calendar.YEAR); //获取当前年份
				int curMonth = calendar.get(Calendar.MONTH) + 1;//获取当前月份
				int curDate = calendar.get(Calendar.DATE);//获取当前日份
				// selDate is the date of the field being picked: the start date for the start
				// time, the end date otherwise. Only when that date is today must the time be at
				// or after the current minute.
				String[] selDate = number == 1 ? startDate : endDate;
				int nowHH = calendar.getTime().getHours(); //小时
				int nowMM = calendar.getTime().getMinutes();//分钟
				//选中日期为今天时，时间不能早于当前时间
				if (selDate != null && Integer.parseInt(selDate[0].trim()) == curYear
						&& Integer.parseInt(selDate[1].trim()) == curMonth
						&& Integer.parseInt(selDate[2].trim()) == curDate) {
					// With the clock at 14:30, picking 14:29 hits the second branch and is
					// rejected, while 14:30 is accepted.
					if (selHH < nowHH) {
						updateTimeDisplay(0);
						if ("endApply".equals(type)) {
							showToast("结束时间不能早于当前时间");
						} else {
							showToast("不能早于当前时间");
						}
						return;
					} else if (selHH == nowHH && nowMM > selMM) {
						updateTimeDisplay(0);
						if ("endApply".equals(type)) {
							showToast("结束时间不能早于当前时间");
						} else {
							showToast("不能早于当前时间");
						}
						return;
					}
				}
				// mHour and mMinute are written only on acceptance, so updateTimeDisplay(1) reads
				// this pick.
				mHour = selHH;
				mMinute = selMM;
				updateTimeDisplay(1);
			}
		});

		//取消按钮事件
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.removeDialog(1);
			}
		});
	}

	/**
	 * type 0 clears the time field selected by number; type 1 checks mHour/mMinute against the
	 * dates and the other time, then writes the text. The parameter shadows the type field, so the
	 * screen mode is read through this.type.
	 */
	private void updateTimeDisplay(int type) {
		Calendar calendar = Calendar.getInstance();
		int curHH = calendar.getTime().getHours(); //小时
		int curMM = calendar.getTime().getMinutes();//分钟
		if (type == 0) {
			switch (number) {
			case 1:
				startTimeText.setText("");
				startTimeText.setHint("请重新选择 ");
				break;
			case 2:
				endTimeText.setText("");
				endTimeText.setHint("请重新选择 ");
				break;
			default:
				break;
			}
		} else {
			switch (number) {
			case 1:
				if (TextUtils.isEmpty(startDateText.getText())) {
					startTimeText.setText("");
					startTimeText.setHint("请先设置开始日期");
					return;
				} else if (!TextUtils.isEmpty(endDateText.getText())
						&& !TextUtils.isEmpty(endTimeText.getText())) {
					String endTiemStr[] = endTimeText.getText().toString()
							.split(":");
					// When start and end fall on the same month and day (the year is not compared
					// here), the start must be strictly earlier: an end of 10:00 rejects a start
					// of 10:00 or 11:15 and accepts 09:59.
					if (Integer.valueOf(startDate[1]) == Integer
							.valueOf(endDate[1])
							&& Integer.valueOf(startDate[2]) == Integer.valueOf(endDate[2])) {
						//月，日相同
						if (mHour > Integer.valueOf(endTiemStr[0].trim())) {
							startTimeText.setText("");
							startTimeText.setHint("开始时间要小于结束时间");
							return;
						} else if (mHour == Integer
								.valueOf(endTiemStr[0].trim())
								&& mMinute >= Integer.valueOf(endTiemStr[1]
										.trim())) {
							startTimeText.setText("");
							startTimeText.setHint("开始时间要小于结束时间");
							return;
						}
					}
				}
				// The text is written as zero-padded "HH:mm " with a trailing space; 9 and 5 give
				// "09:05 ", and the confirm handler trims it before returning it.
				startTimeText.setText(new StringBuilder().append(
						mHour < 10 ? "0" + mHour : mHour).append(":").append(
						mMinute < 10 ? "0" + mMinute : mMinute).append(" "));
				startTime = startTimeText.getText().toString().split(":");
				break;
			case 2:
				//判断时间是否晚于开始时间
				if (startTimeText.isShown()
						&& TextUtils.isEmpty(startTimeText.getText())) {
					endTimeText.setText("");
					endTimeText.setHint("请先设置开始时间");
					return;
				} else if (TextUtils.isEmpty(endDateText.getText())) {
					endTimeText.setText("");
					endTimeText.setHint("请先设置结束日期");
					return;
				} else if ("time".equals(this.type)
						&& !TextUtils.isEmpty(startDateText.getText())
						&& !TextUtils.isEmpty(endDateText.getText())
						&& Integer.parseInt(startDate[0].trim()) == Integer
								.parseInt(endDate[0].trim())
						&& Integer.parseInt(startDate[1].trim()) == Integer
								.parseInt(endDate[1].trim())
						&& Integer.parseInt(startDate[2].trim()) == Integer
								.parseInt(endDate[2].trim())) {

					//开始时间
					String startTimeStr[] = startTimeText.getText().toString()
							.split(":");

					// This branch runs only in "time" mode with identical start and end dates,
					// where the end must be strictly later: a start of 10:00 rejects an end of
					// 10:00 and accepts 10:01.
					if (mHour < Integer.valueOf(startTimeStr[0].trim())) {
						endTimeText.setText("");
						endTimeText.setHint("结束时间要大于开始时间");
						return;
					}else if (mHour == Integer.valueOf(startTimeStr[0].trim())
							&& mMinute <= Integer.valueOf(startTimeStr[1]
									.trim())) {
						endTimeText.setText("");
						endTimeText.setHint("结束时间要大于开始时间");
						return;
					}
				}
				endTimeText.setText(new StringBuilder().append(
						mHour < 10 ? "0" + mHour : mHour).append(":").append(
						mMinute < 10 ? "0" + mMinute : mMinute).append(" "));
				endTime = endTimeText.getText().toString().split(":");
				break;
			default:
				break;
			}
		}

	}

	// 将选择的日期显示到TextView上面
	private void updateDisplay_2(int type) {
		//当前时间
		Calendar calendar = Calendar.getInstance();
		// The clock hour and minute are used below to drop already chosen times that are earlier
		// than now.
		int curHH = calendar.getTime().getHours(); //小时
		int curMM = calendar.getTime().getMinutes();//分钟
		// type 0 clears the date field selected by number (0 start, 3 end); type 1 checks
		// mYear/mMonth/mDay and writes them.
		if (type == 0) {
			switch (number) {
			case 0:
				startDateText.setText("");
				startDateText.setHint("请重新选择");
				break;
			case 3:
				endDateText.setText("");
				endDateText.setHint("请重新选择");
				break;
			default:
				break;
			}
		} else {
			switch (number) {
			case 0:
				//判断时间是否晚于结束时间
				if (!TextUtils.isEmpty(endDateText.getText())) {
					// The start date may equal the end date but may not follow it; year, month and
					// day are compared in that order.
					if (mYear > Integer.valueOf(endDate[0].trim())) {
						startDateText.setText("");
						startDateText.setHint("开始日期要小于结束日期");
						return;
					} else if (mYear == Integer.valueOf(endDate[0].trim())
							&& mMonth > Integer.valueOf(endDate[1].trim())) {
						startDateText.setText("");
						startDateText.setHint("开始日期要小于结束日期");
						return;
					} else if (mYear == Integer.valueOf(endDate[0].trim())
							&& mMonth == Integer.valueOf(endDate[1].trim())
							&& mDay > Integer.valueOf(endDate[2].trim())) {
						startDateText.setText("");
						startDateText.setHint("开始日期要小于结束日期");
						return;
					}
				}
				// The date is written as yyyy-MM-dd with month and day padded, then a space is
				// appended; trimming before the split yields [year, month, day].
				startDateText.setText(new StringBuilder().append(mYear).append(
						"-").append(
						mMonth < 10 ? "0" + mMonth : mMonth).append("-")
						.append(mDay < 10 ? "0" + mDay : mDay).append(""));
				startDateText.append(" ");
				startDate = startDateText.getText().toString().trim().split("-");
				//如果开始时间小于当前时间，相应清空
				if (startTime != null
						&& ((Integer.parseInt(startTime[0].toString().trim()) < curHH) || (Integer
								.parseInt(startTime[0].toString().trim()) == curHH)
								&& (Integer.parseInt(startTime[1].toString()
										.trim()) < curMM))) {
					startTimeText.setText("");
					startTimeText.setHint("请重新选择 ");
				}
				//如果结束时间小于当前时间，相应清空
				if (endTime != null
						&& ((Integer.parseInt(endTime[0].toString().trim()) < curHH) || (Integer
								.parseInt(endTime[0].toString().trim()) == curHH)
								&& (Integer.parseInt(endTime[1].toString()
										.trim()) < curMM))) {
					endTimeText.setText("");
					endTimeText.setHint("请重新选择 ");
				}
				break;
			case 3:
				// Only the "time" mode ties the end date to the start date; in "endApply" any date
				// the OK handler accepted is written.
				if ("time".equals(this.type)) {
					if (startDateText.isShown()
							&& TextUtils.isEmpty(startDateText.getText())) {
						endDateText.setText("");
						endDateText.setHint("请先设置开始日期");
						return;
					}
					// The end date may equal the start date, so same-day events go on to the time
					// checks.
					if (mYear < Integer.valueOf(startDate[0].trim())) {
						endDateText.setText("");
						endDateText.setHint("结束日期要大于开始日期");
						return;
					} else if (mYear == Integer.valueOf(startDate[0].trim())
							&& mMonth < Integer.valueOf(startDate[1].trim())) {
						endDateText.setText("");
						endDateText.setHint("结束日期要大于开始日期");
						return;
					} else if (mYear == Integer.valueOf(startDate[0].trim())
							&& mMonth == Integer.valueOf(startDate[1].trim())
							&& mDay < Integer.valueOf(startDate[2].trim())) {
						endDateText.setText("");
						endDateText.setHint("结束日期要大于开始日期");
						return;
					}
				}
				endDateText.setText(new StringBuilder().append(mYear).append(
						"-").append(
						mMonth < 10 ? "0" + mMonth : mMonth).append("-")
						.append(mDay < 10 ? "0" + mDay : mDay).append(""));
				endDateText.append(" ");
				endDate = endDateText.getText().toString().trim().split("-");

				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.completion_info_btn:
			if (checkInput()) {
				//返回选择的时间
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putString("startDate", startDateText.getText().toString().trim());
				bundle.putString("startTime", startTimeText.getText().toString().trim());
				bundle.putString("endDate", endDateText.getText().toString().trim());
				bundle.putString("endTime", endTimeText.getText().toString().trim());

				intent.putExtra("time", bundle);
				this.setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.startDateLinear:
			// number has to be set before the dialog is wired, because the OK handlers read it
			// when they are tapped.
			number = 0;
			showDialog(1, mTimeView1);
			initWheelDate(mTimeView1, startDateText);
			break;
		case R.id.startTimeLinear:
			number = 1;
			showDialog(1, mTimeView2);
			initWheelTime(mTimeView2, startTimeText);
			break;
		case R.id.endDateLinear:
			number = 3;
			showDialog(1, mTimeView1);
			initWheelDate(mTimeView1, endDateText);
			break;
		case R.id.endTimeLinear:
			number = 2;
			showDialog(1, mTimeView2);
			initWheelTime(mTimeView2, endTimeText);
			break;
		default:
			break;
		}

	}

	private boolean checkInput() {
		// A field is required only while it is visible, so the deadline screen skips both start
		// fields. The checks run in screen order and stop at the first empty field.
		if (startDateText.isShown()
				&& TextUtils.isEmpty(startDateText.getText())) {
			showToast1("请先设置开始日期", true);
			return false;
		}
		if (startTimeText.isShown()
				&& TextUtils.isEmpty(startTimeText.getText())) {
			showToast1("请先设置开始时间", true);
			return false;
		}
		if (endDateText.isShown() && TextUtils.isEmpty(endDateText.getText())) {
			showToast1("请先设置结束日期", true);
			return false;
		}
		if (endTimeText.isShown() && TextUtils.isEmpty(endTimeText.getText())) {
			showToast1("请先设置结束时间", true);
			return false;
		}
		//活动时间不能超过两天
		if ("time".equals(type)
				&& DateUtil.getDifferenceFromDateOver2Day(
						startDateText.getText().toString().trim() + " "
								+ startTimeText.getText().toString().trim(),
						endDateText.getText().toString().trim() + " "
								+ endTimeText.getText().toString().trim())) {
			// In "time" mode only, the two "date time" strings go to DateUtil, and a true result
			// rejects the input with the 48-hour message.
			showToast1("活动时间不能超过48小时", true);
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics page and session calls are paired between onResume and onPause under the
		// same page name.
		MobclickAgent.onPageStart("PostActTimeSetActivity2");//统计页面
		MobclickAgent.onResume(this); //统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PostActTimeSetActivity2");
		MobclickAgent.onPause(this);
	}
}
