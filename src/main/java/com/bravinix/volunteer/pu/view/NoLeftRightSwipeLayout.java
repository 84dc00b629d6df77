/*
 * Decides for each gesture whether the pull-to-refresh parent may intercept it. The down point is
 * stored, and the first move that passes the touch slop more sideways than vertically marks the
 * gesture horizontal. From then on interception is refused until up or cancel.
 */
package com.bravinix.volunteer.pu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新布局，不拦截左右滑动：a gesture that moves farther sideways than down is left to the
 * children (the home page's banner), so swiping the banner never starts a refresh.
 */
public class NoLeftRightSwipeLayout extends SwipeLayout {

    private int mTouchSlop;
    private float mStartX;
    private float mStartY;
    /** 本次手势已判定为左右滑动 */
    private boolean mHorizontal;

    public NoLeftRightSwipeLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public NoLeftRightSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once horizontal, later moves return false without asking the parent class, so a
                // sideways drag that turns downward still cannot start a refresh.
                if (mHorizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // E.g. with slop 16, dx 20 and dy 10 is horizontal; dx 20 and dy 25 goes on to the
                // parent class.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontal = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHorizontal = false;
                break;
        }
        // Down events still reach the parent class so it records its own start point.
        return super.onInterceptTouchEvent(ev);
    }
}
