package com.bravinix.volunteer.pu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：a ring whose arc, drawn clockwise from the top, sweeps the progress in degrees
 * (0 to 360), e.g. 180 for half an image loaded.
 */
public class ProgressWheel extends View {

    private int progress = 0;// 已完成的角度

    private Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF circleBounds = new RectF();

    public ProgressWheel(Context context) {
        super(context);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The ring is a tenth of the smaller side wide, at least 2px (see onDraw).
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(0x44AAAAAA);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(0xFF4FA6E6);
    }

    /**
     * Values outside 0..360 are clamped. Redraws at once.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float stroke = Math.max(2, size / 10f);
        rimPaint.setStrokeWidth(stroke);
        barPaint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (width - size) / 2f + stroke / 2;
        float top = getPaddingTop() + (height - size) / 2f + stroke / 2;
        circleBounds.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
        canvas.drawArc(circleBounds, -90, progress, false, barPaint);
    }
}
