/*
 * Blank-string checks. isEmpty2 extends isEmpty so that a trimmed, case-insensitive "null" also
 * counts as empty.
 */
package com.bravinix.volunteer.pu.util;

/**
 * 字符串判空
 */
public class StringUtils2 {

	/**
	 * null或去掉首尾空白后为""即为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 在isEmpty基础上，服务器返回的"null"文字也算空
	 */
	public static boolean isEmpty2(String str) {
		// isEmpty runs first, so str.trim() here never sees null. Input such as " NULL " counts as
		// empty.
		return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
	}
}
