/*
 * Shows a bitmap fitted and centred through mBaseMatrix and keeps a crop box in bitmap pixels,
 * mapped through the same matrix for drawing and hit-testing. ACTION_DOWN picks a mode: near a
 * corner the box grows, inside it moves, elsewhere nothing happens. Each move converts the finger
 * delta to bitmap pixels before moveBy or growBy clamp the box to the image. Drawing and touches
 * are ignored until both bitmap and box exist.
 */
package com.bravinix.volunteer.pu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 裁剪头像用的ImageView：图片按比例完整显示在控件中央，上面画出裁剪框（框外变暗），
 * 手指在框内拖动移动裁剪框，按住框的角拖动按原比例缩放裁剪框。裁剪框以图片像素为单位，由CropImage设置和读取。
 */
public class CropImageView extends ImageView {

	/**
	 * 手指落在离角这么近（像素）时算拖角缩放
	 */
	private static final int CORNER_TOUCH = 40;
	/**
	 * 裁剪框最小边长（图片像素）
	 */
	private static final int MIN_SIZE = 50;

	private Bitmap mBitmap;
	private final Matrix mBaseMatrix = new Matrix();
	private Rect mCropRect;
	private float mAspect = 1f;

	private final Paint mOutsidePaint = new Paint();
	private final Paint mBorderPaint = new Paint();

	private static final int NONE = 0, MOVE = 1, GROW = 2;
	private int mMode = NONE;
	private float mLastX, mLastY;

	public CropImageView(Context context) {
		super(context);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setScaleType(ScaleType.MATRIX);
		mOutsidePaint.setARGB(125, 50, 50, 50);
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStrokeWidth(3f);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setAntiAlias(true);
	}

	/**
	 * 清掉当前图片和裁剪框
	 */
	public void clear() {
		mBitmap = null;
		mCropRect = null;
		setImageBitmap(null);
	}

	/**
	 * 换一张图片并重新计算显示矩阵，使图片完整居中显示；reset为false时保留原来的矩阵
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean reset) {
		mBitmap = bitmap;
		setImageBitmap(bitmap);
		if (reset) {
			resetBaseMatrix();
		}
	}

	private void resetBaseMatrix() {
		mBaseMatrix.reset();
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		if (mBitmap != null && viewWidth > 0 && viewHeight > 0) {
			float w = mBitmap.getWidth();
			float h = mBitmap.getHeight();
			// Fit-centre: a 2000x1000 bitmap in a 1080x1080 view scales by 0.54 to 1080x540 and
			// shifts down by 270.
			float scale = Math.min(viewWidth / w, viewHeight / h);
			mBaseMatrix.postScale(scale, scale);
			mBaseMatrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
		}
		setImageMatrix(mBaseMatrix);
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 控件有了尺寸后才能算出显示矩阵
		if (changed) {
			resetBaseMatrix();
		}
	}

	/**
	 * 设置裁剪框（图片像素）和宽高比
	 */
	void setCropRect(Rect rect, float aspect) {
		mCropRect = rect;
		mAspect = aspect;
		invalidate();
	}

	Rect getCropRect() {
		return mCropRect;
	}

	private float getScale() {
		float[] values = new float[9];
		mBaseMatrix.getValues(values);
		// Only the x scale is read since the scaling is uniform; returning 1 instead of 0 guards
		// the divisions in onTouchEvent.
		return values[Matrix.MSCALE_X] == 0 ? 1f : values[Matrix.MSCALE_X];
	}

	private RectF getDrawRect() {
		RectF r = new RectF(mCropRect);
		mBaseMatrix.mapRect(r);
		return r;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null || mCropRect == null) {
			return;
		}
		RectF r = getDrawRect();
		canvas.save();
		Path path = new Path();
		path.addRect(r, Path.Direction.CW);
		// Clipping away the box and filling the whole view dims only the area outside it; restore
		// drops the clip before the border is drawn.
		canvas.clipPath(path, Region.Op.DIFFERENCE);
		canvas.drawRect(0, 0, getWidth(), getHeight(), mOutsidePaint);
		canvas.restore();
		canvas.drawRect(r, mBorderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null || mCropRect == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			RectF r = getDrawRect();
			float x = event.getX();
			float y = event.getY();
			// Corners are tested before the inside, so a press near a corner resizes even inside
			// the box; the 40 px tolerance is in view pixels.
			if (Math.abs(x - r.right) < CORNER_TOUCH && Math.abs(y - r.bottom) < CORNER_TOUCH
					|| Math.abs(x - r.left) < CORNER_TOUCH && Math.abs(y - r.top) < CORNER_TOUCH
					|| Math.abs(x - r.right) < CORNER_TOUCH && Math.abs(y - r.top) < CORNER_TOUCH
					|| Math.abs(x - r.left) < CORNER_TOUCH && Math.abs(y - r.bottom) < CORNER_TOUCH) {
				mMode = GROW;
			} else if (r.contains(x, y)) {
				mMode = MOVE;
			} else {
				mMode = NONE;
			}
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float scale = getScale();
			// View pixels divided by the display scale give bitmap pixels, truncated to whole
			// pixels.
			int dx = (int) ((event.getX() - mLastX) / scale);
			int dy = (int) ((event.getY() - mLastY) / scale);
			if (mMode == MOVE) {
				moveBy((int) dx, (int) dy);
			} else if (mMode == GROW) {
				// At the bottom-right corner, moving +10 in x and +10 in y adds 20 to the width;
				// the same move at the top-left shrinks it by 20.
				RectF d = getDrawRect();
				// 手指离中心越远框越大：按离中心的方向换算成边长的变化
				float grow = (event.getX() < d.centerX() ? -dx : dx) + (event.getY() < d.centerY() ? -dy : dy);
				growBy((int) grow);
			}
			// Advancing by the amount used, not to the finger, carries the truncated remainder: at
			// scale 2 a 5 px move uses 2 bitmap pixels and advances 4, leaving 1 px for the next
			// move.
			mLastX += dx * scale;
			mLastY += dy * scale;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMode = NONE;
			break;
		}
		return true;
	}

	/**
	 * 平移裁剪框，不超出图片
	 */
	private void moveBy(int dx, int dy) {
		Rect r = mCropRect;
		// The move is clamped so the box stays inside the bitmap: with width 1000 and the right
		// edge at 950, a move of 80 becomes 50.
		dx = Math.max(-r.left, Math.min(dx, mBitmap.getWidth() - r.right));
		dy = Math.max(-r.top, Math.min(dy, mBitmap.getHeight() - r.bottom));
		r.offset(dx, dy);
		invalidate();
	}

	/**
	 * 以中心为基准按宽高比放大或缩小裁剪框，不超出图片，不小于最小边长
	 */
	private void growBy(int delta) {
		Rect r = mCropRect;
		int width = r.width() + delta;
		// This is the largest width whose height still fits; an 800x600 bitmap at aspect 1 allows
		// 600.
		int maxWidth = Math.min(mBitmap.getWidth(), (int) (mBitmap.getHeight() * mAspect));
		width = Math.max(MIN_SIZE, Math.min(width, maxWidth));
		int height = (int) (width / mAspect);
		int left = r.centerX() - width / 2;
		int top = r.centerY() - height / 2;
		// Resizing keeps the centre unless that would push the box past an edge, in which case the
		// box is shifted back inside.
		left = Math.max(0, Math.min(left, mBitmap.getWidth() - width));
		top = Math.max(0, Math.min(top, mBitmap.getHeight() - height));
		r.set(left, top, left + width, top + height);
		invalidate();
	}
}
