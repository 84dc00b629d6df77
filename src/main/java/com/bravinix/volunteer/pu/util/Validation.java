/*
 * Checks that a string is non-null, non-empty and made only of ASCII letters and digits.
 */
package com.bravinix.volunteer.pu.util;

/**
 * 输入校验
 */
public class Validation {

	/**
	 * 只由英文字母和数字组成（非空）
	 */
	public static boolean isENG_NUM(String str) {
		return str != null && str.matches("^[A-Za-z0-9]+$");
	}
}
