package com.bravinix.volunteer.pu.util;

import android.content.Context;

/**
 * 按资源类型和名字查找资源id，找不到时返回0。
 */
public class IdentifierUtil {

	/**
	 * @param type 资源类型，如"drawable"
	 * @param name 资源名
	 */
	public static int getResId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
