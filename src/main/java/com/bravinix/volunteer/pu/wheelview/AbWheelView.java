/*
 * The wheel's state is a current index plus scrollOffset, the pixel shift of the drawn rows from
 * their resting place. Finger moves and fling steps from the Scroller all go through doScroll,
 * which turns each whole row of offset into an index change through setCurrentItem, so listeners
 * hear every step. justify then snaps the leftover offset once the finger lifts or the fling ends.
 * onDraw paints the rows around the current index shifted by scrollOffset, and computeScroll
 * drives both the fling and the final settling.
 */
package com.bravinix.volunteer.pu.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：shows the adapter's items in a vertical wheel, the current item in the middle on
 * the centre drawable with the label after it. Dragging or flinging moves the current item; with
 * cyclic on, the items wrap around at both ends.
 */
public class AbWheelView extends View {

	/** 可见的项数 */
	private static final int VISIBLE_ITEMS = 5;

	private AbNumericWheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label;
	private Drawable centerSelectDrawable;

	private Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int valueTextColor = 0xFF000000;
	private int otherTextColor = 0xFF999999;

	/** 当前项偏离中心的距离，向下为正 */
	private int scrollOffset = 0;
	private int lastY;
	private int lastScrollerY;
	private boolean scrolling;
	private Scroller scroller;
	private GestureDetector gestureDetector;

	private List<AbOnWheelChangedListener> changingListeners = new ArrayList<AbOnWheelChangedListener>();

	public AbWheelView(Context context) {
		super(context);
		init(context);
	}

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AbWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Centre alignment lets onDraw pass the view's middle as x; the label paint starts in the
		// value colour.
		valuePaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setColor(valueTextColor);
		setValueTextSize(20);
		setLabelTextSize(20);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// lastScrollerY is reset because the fling starts from y 0. The nearly unbounded
				// limits let the fling run its full distance, and computeScroll feeds its y deltas
				// into doScroll.
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				invalidate();
				return true;
			}
		});
	}

	/**
	 * Replaces the items. The current item is kept, moved back into the new range when it falls
	 * outside (e.g. day 31 becomes 28 for February); that move is not reported to the listeners.
	 */
	public void setAdapter(AbNumericWheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// E.g. a shrink from 31 to 28 items moves item 30 to 27; an empty adapter leaves item 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public AbNumericWheelAdapter getAdapter() {
		return adapter;
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/**
	 * 是否循环滚动
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/**
	 * 选中项后面显示的文字, e.g. "年"
	 */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	/**
	 * 选中项的背景
	 */
	public void setCenterSelectDrawable(Drawable drawable) {
		this.centerSelectDrawable = drawable;
		invalidate();
	}

	/**
	 * 值的文字大小 (sp)
	 */
	public void setValueTextSize(int textSize) {
		valuePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
				getResources().getDisplayMetrics()));
		requestLayout();
		invalidate();
	}

	/**
	 * 标签的文字大小 (sp)
	 */
	public void setLabelTextSize(int textSize) {
		labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
				getResources().getDisplayMetrics()));
		invalidate();
	}

	/**
	 * 标签的文字颜色
	 */
	public void setLabelTextColor(int color) {
		labelPaint.setColor(color);
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects index; with cyclic on it wraps (e.g. -1 is the last item), otherwise an index
	 * outside the items is ignored. A change is reported to the changing listeners.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (cyclic) {
				// Floor modulo, e.g. with 5 items: -1 gives (-1 % 5 + 5) % 5 = 4, and 7 gives 2.
				index = ((index % count) + count) % count;
			} else {
				return;
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public void addChangingListener(AbOnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (AbOnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/**
	 * 每项的高度：1.8倍的值文字大小
	 */
	private int getItemHeight() {
		// Truncated to whole pixels, e.g. 20sp at a scaled density of 2 is 40px text and 72px
		// rows.
		return (int) (valuePaint.getTextSize() * 1.8f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Five rows tall plus padding, e.g. 360px plus padding for 72px rows.
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		int width = getSuggestedMinimumWidth();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	/**
	 * Moves the wheel by dy pixels: each whole item height passed changes the current item; at
	 * the ends of a non-cyclic wheel the extra distance is dropped.
	 */
	private void doScroll(int dy) {
		scrollOffset += dy;
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		if (itemHeight <= 0 || count == 0) {
			scrollOffset = 0;
			return;
		}
		// Integer division truncates toward zero, so only whole rows count, and a positive
		// (downward) offset moves to lower indices. E.g. 36px rows, item 5, offset 80: steps 2,
		// item 3, remaining offset 8.
		int steps = scrollOffset / itemHeight;
		int pos = currentItem - steps;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// Non-cyclic overshoot is cut to the steps that reach the end, e.g. item 1 moved by
			// two steps stops at 0 after one.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		// Saved first because setCurrentItem runs the listeners, and a listener that calls
		// setAdapter zeroes scrollOffset.
		int offset = scrollOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollOffset = offset - steps * itemHeight;
		// 非循环时到头不再继续滚动
		if (!cyclic && ((currentItem == 0 && scrollOffset > 0)
				|| (currentItem == count - 1 && scrollOffset < 0))) {
			scrollOffset = 0;
		}
		// Keeps the drawn shift within one row each way.
		if (scrollOffset > itemHeight) {
			scrollOffset = itemHeight;
		} else if (scrollOffset < -itemHeight) {
			scrollOffset = -itemHeight;
		}
		invalidate();
	}

	/**
	 * 停止后对齐到最近的一项
	 */
	private void justify() {
		int itemHeight = getItemHeight();
		// More than half a row off, the rest is scrolled so the neighbour becomes current; e.g.
		// with 36px rows, offset 20 scrolls 16 more and lands one index lower. Within half a row
		// the offset is simply dropped.
		if (Math.abs(scrollOffset) > itemHeight / 2) {
			doScroll(scrollOffset > 0 ? itemHeight - scrollOffset : -itemHeight - scrollOffset);
		}
		scrollOffset = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Still returns true so the gesture is consumed even without an adapter.
		if (adapter == null || !isEnabled()) {
			return true;
		}
		// 快速滑动时由scroller继续滚动
		boolean flung = gestureDetector.onTouchEvent(event) && event.getAction() != MotionEvent.ACTION_DOWN;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				scroller.forceFinished(true);
				lastY = (int) event.getY();
				scrolling = true;
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				int y = (int) event.getY();
				doScroll(y - lastY);
				lastY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				scrolling = false;
				// onDown always returns true, so flung ignores the down event; on up it is true
				// when onFling started the scroller. computeScroll then justifies when the fling
				// ends, so only a plain drag settles here.
				if (!flung && scroller.isFinished()) {
					justify();
				}
				break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// Runs during drawing; each frame applies the scroller's y change and asks for another
		// frame until the fling ends.
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			doScroll(currY - lastScrollerY);
			lastScrollerY = currY;
			if (scroller.isFinished()) {
				justify();
			} else {
				postInvalidateOnAnimation();
			}
		} else if (!scrolling && scrollOffset != 0) {
			// Settles a leftover offset when no finger is down and no fling runs.
			justify();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int itemHeight = getItemHeight();
		int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		int centerX = getWidth() / 2;

		if (centerSelectDrawable != null) {
			// The selection band is one row tall, centred in the padded area.
			centerSelectDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
			centerSelectDrawable.draw(canvas);
		}
		if (count == 0) {
			return;
		}

		Paint.FontMetrics fm = valuePaint.getFontMetrics();
		// Shifts the baseline so the text's ascent-to-descent box is centred on y.
		float baselineShift = -(fm.ascent + fm.descent) / 2;
		// Rows on each side of the centre plus one, so rows partly scrolled into view are drawn;
		// e.g. height 360 with 72px rows gives 3, so i runs from -3 to 3.
		int half = getHeight() / itemHeight / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				if (!cyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset + baselineShift;
			valuePaint.setColor(i == 0 ? valueTextColor : otherTextColor);
			canvas.drawText(text, centerX, y, valuePaint);
			// 标签跟在选中项后面
			if (i == 0 && label != null) {
				float textWidth = valuePaint.measureText(text);
				// The label starts 4px right of the centred value's right edge and shares its
				// baseline.
				canvas.drawText(label, centerX + textWidth / 2 + 4, y, labelPaint);
			}
		}
	}
}
