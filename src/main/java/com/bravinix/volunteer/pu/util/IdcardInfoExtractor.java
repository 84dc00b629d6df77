/*
 * Validates an 18-character ID number once, in the constructor. The regex requires 17 digits
 * followed by a digit or X. Characters 7 to 14 must form a real date that is not in the future.
 * The last character must equal the check character computed from the weighted sum of the first 17
 * digits. The results are kept in fields for the two getters.
 */
package com.bravinix.volunteer.pu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 从18位居民身份证号码中提取信息：号码是否正确（格式、出生日期、校验码）和出生日期。
 */
public class IdcardInfoExtractor {

	/**
	 * 前17位的加权因子
	 */
	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/**
	 * 加权和除以11的余数对应的校验码
	 */
	private static final char[] CHECK_CODE = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	private String idcard;
	private Date birthday;
	private boolean right;

	public IdcardInfoExtractor(String idcard) {
		this.idcard = idcard;
		if (idcard != null && idcard.matches("^\\d{17}[\\dXx]$")) {
			birthday = parseBirthday(idcard.substring(6, 14));
			// toUpperCase lets a lowercase x match 'X'. If the date fails, the checksum is never
			// computed and right stays false.
			right = birthday != null && idcard.toUpperCase().charAt(17) == getCheckCode(idcard);
		}
	}

	/**
	 * 出生日期须是真实存在且不晚于今天的日期
	 */
	private Date parseBirthday(String yyyyMMdd) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects dates such as 19990230 instead of rolling them forward into
		// March.
		sdf.setLenient(false);
		try {
			Date date = sdf.parse(yyyyMMdd);
			if (date.after(new Date())) {
				return null;
			}
			return date;
		} catch (ParseException e) {
			return null;
		}
	}

	private char getCheckCode(String id) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * POWER[i];
		}
		// Example: a weighted sum of 189 gives 189 % 11 = 2, so the expected check character is
		// 'X'.
		return CHECK_CODE[sum % 11];
	}

	public boolean isRightIdcard() {
		return right;
	}

	/**
	 * 号码不正确时可能为null
	 */
	public Date getBirthday() {
		return birthday;
	}
}
