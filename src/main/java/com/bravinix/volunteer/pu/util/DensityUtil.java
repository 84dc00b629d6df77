/*
 * Three dp-to-px conversions that differ only in rounding.
 */
package com.bravinix.volunteer.pu.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp与px的换算
 */
public class DensityUtil {

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds: at density 1.5, 15 dp gives 22.5 and becomes 23, where the other two
		// methods truncate to 22.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * dp转px，按系统的换算（TypedValue）并截去小数
	 */
	public static int DipToPixels(Context context, int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * dp转px，直接乘以密度并截去小数
	 */
	public static int DipToPixels2(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density);
	}
}
