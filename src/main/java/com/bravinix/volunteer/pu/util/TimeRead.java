/*
 * Formats the current device time as yyyy-MM-dd HH:mm:ss in the default time zone, creating a new
 * formatter on each call.
 */
package com.bravinix.volunteer.pu.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前时间，格式与服务器的createTime相同（yyyy-MM-dd HH:mm:ss），用来计算"多久以前"。
 */
public class TimeRead {

	public static String getDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}
}
