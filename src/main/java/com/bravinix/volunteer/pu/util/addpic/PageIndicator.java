/*
 * Draws one dot per page of a bound pager, centred in a row, and redraws whenever a page is
 * selected. Nothing shows until a pager with an adapter is bound, or while that adapter has one
 * page or fewer.
 */
package com.bravinix.volunteer.pu.util.addpic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片浏览的页码圆点：每页一个点，当前页为白色，其余为半透明灰色，居中排成一行。
 */
public class PageIndicator extends View {

	private HackyViewPager mViewPager;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final float mGap;

	public PageIndicator(Context context) {
		this(context, null);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// The gap is the centre-to-centre step between dots, since onDraw advances x by it.
		mRadius = 3 * density;
		mGap = 8 * density;
	}

	/**
	 * 绑定ViewPager（须已设置adapter），之后随翻页刷新
	 */
	public void setViewPager(HackyViewPager viewPager) {
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Exactly one dot tall plus padding; the extra pixel covers the float-to-int truncation.
		int height = (int) (mRadius * 2 + getPaddingTop() + getPaddingBottom()) + 1;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		if (count <= 1) {
			return;
		}
		int current = mViewPager.getCurrentItem();
		// Span from the first dot's left edge to the last dot's right edge, equal to (count - 1) *
		// gap + 2 * radius; e.g. at density 2 with three pages, 3 * 12 + 2 * 4 = 44px.
		float total = count * mRadius * 2 + (count - 1) * (mGap - mRadius * 2);
		float x = (getWidth() - total) / 2 + mRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == current ? Color.WHITE : 0x88AAAAAA);
			canvas.drawCircle(x, y, mRadius, mPaint);
			x += mGap;
		}
	}
}
