/*
 * Holds a Gregorian leap-year test.
 */
package com.bravinix.volunteer.pu.abUtil;

/**
 * 日期处理类
 */
public class AbDateUtil {

	/**
	 * 是否闰年：能被4整除且不能被100整除，或能被400整除
	 */
	public static boolean isLeapYear(int year) {
		// E.g. 1900 is not leap, 2000 is.
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}
}
