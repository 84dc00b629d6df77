/*
 * ViewPager that treats an IllegalArgumentException thrown while deciding whether to intercept a
 * touch as "do not intercept".
 */
package com.bravinix.volunteer.pu.util.addpic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放PhotoView的ViewPager：PhotoView多点缩放时ViewPager拦截触摸会抛IllegalArgumentException
 * （pointerIndex out of range），这里吞掉这个异常。
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Returning false leaves the gesture with the child view, so it keeps handling the
			// multi-touch.
			return false;
		}
	}
}
