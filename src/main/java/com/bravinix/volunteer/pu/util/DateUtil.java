/*
 * Converts between "yyyy-MM-dd HH:mm" text and milliseconds, compares two such times, and formats
 * minutes, months and days for display. Each call builds its own SimpleDateFormat in the default
 * time zone, so threads share no formatter.
 */
package com.bravinix.volunteer.pu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间工具。活动时间的文字格式为"yyyy-MM-dd HH:mm"，时长以分钟计。
 */
public class DateUtil {

	private static final String FORMAT_MINUTE = "yyyy-MM-dd HH:mm";
		private static final String[] MONTH_CN = { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
			"十月", "十一月", "十二月" };

	/**
	 * 毫秒数转为"yyyy-MM-dd HH:mm"
	 */
	public static String getStringDate(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_MINUTE);
		return sdf.format(new Date(time));
	}

	/**
	 * "yyyy-MM-dd HH:mm"转为毫秒数，格式不对时返回当前时间
	 */
	public static long getTimeMillis(String strDate) {
		try {
			return new SimpleDateFormat(FORMAT_MINUTE).parse(strDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return System.currentTimeMillis();
		}
	}

	/**
	 * 两个"yyyy-MM-dd HH:mm"时间的差（结束减开始，毫秒），格式不对时为0
	 */
	public static long getDifferenceFromDate(String startDate, String endDate) {
		SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_MINUTE);
		try {
			// The result is negative when the end is earlier, and 0 when either text is malformed.
			return sdf.parse(endDate).getTime() - sdf.parse(startDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 结束时间是否比开始时间晚了48小时以上
	 */
	public static boolean getDifferenceFromDateOver2Day(String startDate, String endDate) {
		// The difference must be strictly more than 172,800,000 ms, so exactly 48 hours gives
		// false.
		return getDifferenceFromDate(startDate, endDate) > 48L * 60 * 60 * 1000;
	}

	/**
	 * 分钟数转为"x小时y分钟"
	 */
	public static String minByHour2(int minutes) {
		// For example, 125 becomes "2小时5分钟".
		return minutes / 60 + "小时" + minutes % 60 + "分钟";
	}

	/**
	 * "yyyy-MM-dd"（或以它开头的文字）中的月份，用中文表示，如"三月"
	 */
	public static String getMonthCN(String date) {
		// The second "-" field must be 1 to 12, or the array index fails; "x-03-07" gives index 2,
		// which is "三月".
		int month = Integer.parseInt(date.split("-")[1].trim());
		return MONTH_CN[month - 1];
	}

	/**
	 * "yyyy-MM-dd"中的日，如"07"
	 */
	public static String getDay(String date) {
		// Everything after the second "-" is returned, so a date with a time appended keeps that
		// time.
		return date.split("-")[2].trim();
	}

	/**
	 * 发布时间距现在多久（"x分钟前"、"x天前"……），两个时间都是"yyyy-MM-dd HH:mm:ss"，规则同Util.getDifferenceFrom2Date
	 */
	public static String getDifferenceFrom2Date(String createTime, String now) {
		return Util.getDifferenceFrom2Date(createTime, now);
	}
}
