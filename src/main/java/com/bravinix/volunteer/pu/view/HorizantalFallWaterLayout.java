/*
 * Lays out children left to right with PAD_H pixels between them and starts a new row when the
 * next child would pass the width. onMeasure counts the wraps and keeps in mHeight the tallest
 * child plus PAD_V. onLayout, which Android calls after measuring, reuses mHeight as the step
 * between rows, so every row is spaced by the tallest child. Children marked GONE are skipped in
 * both passes.
 */
package com.bravinix.volunteer.pu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 横向流式布局,一行放不下时自动换行
 */
public class HorizantalFallWaterLayout extends ViewGroup {
	/**
	 * 宽度上的边距
	 */
	private final static int PAD_H = 2;
	/**
	 * 高度上的边距
	 */
	private final static int PAD_V = 2;
	/**
	 * layout的高度
	 */
	private int mHeight;
	public HorizantalFallWaterLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public HorizantalFallWaterLayout(Context context) {
		super(context);
	}
	public HorizantalFallWaterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//宽度
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
				- getPaddingLeft() - getPaddingRight(); // 总宽度
		//高度
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
				- getPaddingTop() - getPaddingBottom(); // 总高度
		//子view的个数
		final int count = getChildCount();
		//当前子view的左边和顶部位置
		int lineLeft = getPaddingLeft();
		int lineTop = getPaddingTop();
		int wraps = 0;
		// Children get an AT_MOST limit of the available height only when the parent gives
		// AT_MOST; under EXACTLY or UNSPECIFIED they are measured unconstrained.
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int childHeighMeasureSpec;
		if (modeHeight == MeasureSpec.AT_MOST) {
			childHeighMeasureSpec = MeasureSpec.makeMeasureSpec(sizeHeight,
					MeasureSpec.AT_MOST);
		} else {
			childHeighMeasureSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		//重置layout高度
		mHeight = 0;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Each child may be at most the inner width wide.
			child.measure(MeasureSpec.makeMeasureSpec(sizeWidth,
					MeasureSpec.AT_MOST), childHeighMeasureSpec);
			final int childW = child.getMeasuredWidth();
			// mHeight is the tallest child so far plus PAD_V; wraps are counted and each advances
			// by the final maximum, as in onLayout.
			mHeight = Math.max(mHeight, child.getMeasuredHeight() + PAD_V);
			//换行
			if (lineLeft + childW  > sizeWidth) {
				//去左边最左边
				lineLeft = getPaddingLeft();
				//换行
				wraps++;
			}
			lineLeft += childW  + PAD_H;  //最新的左边位置
		}
		// For example, with inner width 100, no padding and three children 40 px wide and 30 px
		// tall: lefts go 0, 42, then 84 + 40 > 100 wraps, so wraps = 1 and mHeight = 32. This
		// gives lineTop 32, an UNSPECIFIED wantedHeight of 64, and 69 after the extra 5.
		lineTop += wraps * mHeight;
		int wantedHeight;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			wantedHeight = lineTop + mHeight;
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			// Under AT_MOST the content height is capped at the available height.
			if (lineTop + mHeight < sizeHeight) {
				wantedHeight = lineTop + mHeight;
			} else {
				wantedHeight = sizeHeight;
			}
		} else {
			wantedHeight = sizeHeight;
		}
		//多出的5像素,使最后一行的文字靠近底部时留有空隙
		wantedHeight = wantedHeight+5;
		// The measured width is the inner width without padding, whatever the width mode.
		setMeasuredDimension(sizeWidth, wantedHeight);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Rows here are checked against the full width r - l, while onMeasure used the width minus
		// padding.
		final int width = r - l;
		int lineLeft = getPaddingLeft();
		int lineTop = getPaddingTop();
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			final int childW = child.getMeasuredWidth();
			final int childH = child.getMeasuredHeight();
			if ((lineLeft + childW > width)){
				lineLeft = getPaddingLeft();
				// Steps down by mHeight from onMeasure, not by this row's own height, so the
				// layout depends on a prior measure pass.
				lineTop += mHeight;
			}
			child.layout(lineLeft, lineTop, lineLeft + childW, lineTop
					+ childH);
			//最新左边位置
			lineLeft += childW  + PAD_H;
		}
	}
}
