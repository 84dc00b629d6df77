/*
 * Helpers for activities whose theme makes them translucent or floating. isTranslucentOrFloating
 * resolves the theme's window attributes and passes them to a hidden ActivityInfo check through
 * reflection. fixOrientation clears the screen orientation in the activity's private ActivityInfo.
 * Both log any reflection failure and return false.
 */
package com.bravinix.volunteer.pu.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Android 8.0：透明或浮动的Activity设置了固定方向会抛异常（Only fullscreen opaque activities can request
 * orientation），这里判断这类Activity并把它的方向改回未指定。
 */
public class UiUtils {

	/**
	 * 主题里windowIsTranslucent、windowSwipeToDismiss或windowIsFloating任一为真即算透明/浮动
	 */
	public static boolean isTranslucentOrFloating(Activity activity) {
		boolean isTranslucentOrFloating = false;
		try {
			// The internal Window styleable array lists the window attributes to resolve from the
			// theme. It is not public API, so a failed lookup falls into the catch and leaves the
			// result false.
			int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
					.getField("Window").get(null);
			final TypedArray ta = activity.obtainStyledAttributes(styleableRes);
			Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
			m.setAccessible(true);
			isTranslucentOrFloating = (boolean) m.invoke(null, ta);
			ta.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTranslucentOrFloating;
	}

	/**
	 * 把Activity信息里的screenOrientation改为SCREEN_ORIENTATION_UNSPECIFIED
	 */
	public static boolean fixOrientation(Activity activity) {
		try {
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			ActivityInfo o = (ActivityInfo) field.get(activity);
			// field.get returns the object the activity holds, so this assignment changes that
			// object in place.
			o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
			field.setAccessible(false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
