package com.bravinix.volunteer.pu.drag;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右侧抽屉布局. The first child is the menu layer and lies behind; the last child is the main
 * panel, which slides left (by dragging it or through open/close) to uncover the menu on the
 * right. The distance is the width of the menu: the first child's own first child when the menu
 * layer is a ViewGroup (e.g. a 70%-wide menu inside a full-size RelativeLayout, which is then
 * shifted so the menu sits at the right edge), otherwise the layer itself.
 */
public class RightDragLayout extends FrameLayout {

	/**
	 * 抽屉状态
	 */
	public enum Status {
		Drag, Open, Close
	}

	/**
	 * 抽屉拖动监听
	 */
	public interface DragListener {
		void onOpen();

		/**
		 * @param percent 0 closed to 1 fully open
		 */
		void onDrag(float percent);

		void onClose();
	}

	private ViewDragHelper dragHelper;
	private DragListener dragListener;
	private Status status = Status.Close;
	private View mainView;
	private int range;
	private int mainLeft;

	private Runnable settleRunnable = new Runnable() {
		@Override
		public void run() {
			if (dragHelper.continueSettling(true)) {
				ViewCompat.postOnAnimation(RightDragLayout.this, this);
			}
		}
	};

	public RightDragLayout(Context context) {
		this(context, null);
	}

	public RightDragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RightDragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				return child == mainView;
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return range;
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				return Math.max(-range, Math.min(0, left));
			}

			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
				mainLeft = left;
				dispatchDragEvent(left);
			}

			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				// 向左甩或拉过一半则打开
				boolean open = xvel < 0 || (xvel == 0 && mainLeft < -range / 2);
				dragHelper.settleCapturedViewAt(open ? -range : 0, 0);
				ViewCompat.postOnAnimation(RightDragLayout.this, settleRunnable);
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mainView = getChildAt(getChildCount() - 1);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mainView == null) {
			mainView = getChildAt(getChildCount() - 1);
		}
		View menu = getChildAt(0);
		if (menu instanceof ViewGroup && menu != mainView && ((ViewGroup) menu).getChildCount() > 0) {
			View content = ((ViewGroup) menu).getChildAt(0);
			range = content.getWidth();
			// 菜单靠右：the layer is moved so that the menu's right edge meets ours
			int shift = menu.getWidth() - content.getRight();
			menu.layout(menu.getLeft() + shift, menu.getTop(), menu.getRight() + shift, menu.getBottom());
		} else if (menu != null && menu != mainView) {
			range = menu.getWidth();
		}
		// 重新布局后保持抽屉位置
		if (mainView != null) {
			int l = status == Status.Open ? -range : mainLeft;
			mainView.layout(l, mainView.getTop(), l + mainView.getWidth(), mainView.getBottom());
			mainLeft = l;
		}
	}

	private void dispatchDragEvent(int left) {
		float percent = range == 0 ? 0 : -left / (float) range;
		Status last = status;
		if (dragListener != null) {
			dragListener.onDrag(percent);
		}
		if (left == 0) {
			status = Status.Close;
		} else if (left == -range) {
			status = Status.Open;
		} else {
			status = Status.Drag;
		}
		if (dragListener != null && last != status) {
			if (status == Status.Close) {
				dragListener.onClose();
			} else if (status == Status.Open) {
				dragListener.onOpen();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		return true;
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public Status getStatus() {
		return status;
	}

	/**
	 * 打开抽屉 (slides the main panel left by the menu width)
	 */
	public void open() {
		if (mainView != null && dragHelper.smoothSlideViewTo(mainView, -range, 0)) {
			ViewCompat.postOnAnimation(this, settleRunnable);
		}
	}

	/**
	 * 关闭抽屉
	 */
	public void close() {
		if (mainView != null && dragHelper.smoothSlideViewTo(mainView, 0, 0)) {
			ViewCompat.postOnAnimation(this, settleRunnable);
		}
	}
}
