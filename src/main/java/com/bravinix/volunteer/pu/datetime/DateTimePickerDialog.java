/*
 * Builds an AlertDialog with a DatePicker stacked over a 24-hour TimePicker in a ScrollView, both
 * set from a starting time in milliseconds. On the positive button the pickers' fields are
 * combined in a Calendar, and the resulting milliseconds go to the listener. The listener can be
 * set at any time before the button is pressed; with none set, the button just closes the dialog.
 */
package com.bravinix.volunteer.pu.datetime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 日期时间选择对话框：a date picker above a 24-hour time picker, both opened on the given time.
 * 确定 reports the picked day and minute (seconds 0) in milliseconds to the listener; 取消 just
 * closes.
 */
public class DateTimePickerDialog {

	private AlertDialog dialog;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private OnDateTimeSetListener onDateTimeSetListener;

	/**
	 * 选择结果的监听
	 */
	public interface OnDateTimeSetListener {
		/**
		 * date is the picked moment in epoch milliseconds, read in the default time zone, with
		 * seconds and milliseconds zero.
		 */
		void OnDateTimeSet(AlertDialog dialog, long date);
	}

	/**
	 * @param date 初始时间（毫秒）
	 */
	public DateTimePickerDialog(Context context, long date) {
		// The default-zone Calendar splits the milliseconds into the local year, month, day, hour
		// and minute that the pickers show.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date);

		datePicker = new DatePicker(context);
		// Calendar.MONTH is zero-based, as DatePicker expects, so no offset is applied. No change
		// listener is passed because the values are only read on confirm.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);

		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(timePicker);
		// Lets the stacked pickers scroll when they are taller than the dialog.
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(layout);

		dialog = new AlertDialog.Builder(context)
				.setTitle("设置日期时间")
				.setView(scrollView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (onDateTimeSetListener != null) {
							// dialog is the field, which is assigned before any button can be
							// clicked.
							onDateTimeSetListener.OnDateTimeSet(dialog, getTimeInMillis());
						}
					}
				})
				.setNegativeButton("取消", null)
				.create();
	}

	/**
	 * 选中的时间（毫秒）
	 */
	private long getTimeInMillis() {
		// Clearing focus commits a value still being typed into a picker field before it is read.
		datePicker.clearFocus();
		timePicker.clearFocus();
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		// set(...) leaves the milliseconds of getInstance's current time in place, so they are
		// zeroed here; a picked 9:05 yields exactly 9:05:00.000.
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		this.onDateTimeSetListener = listener;
	}

	public void show() {
		dialog.show();
	}
}
