/*
 * Draws a full track ring and, over it, a round-capped arc that starts at the top and runs
 * clockwise; its sweep is done/total of 360 degrees. setProgress animates the sweep from zero to
 * that target and redraws on each frame.
 */
package com.calratec.base.widgets.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：done / total，setProgress 时在 duration 毫秒内画到该进度
 */
public class CircularProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int done;
    private int total;
    private float sweep;
    private ValueAnimator animator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 8 dp for both paints, converted to pixels.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E2E6ED"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFC600"));
    }

    public void setProgress(int done, int total, int duration) {
        this.done = done;
        this.total = total;
        // done is capped at total, and a non-positive total gives 0. For example, done 3 of total
        // 4 gives 360 * 3 / 4 = 270 degrees.
        float target = total <= 0 ? 0 : 360f * Math.min(done, total) / total;
        if (animator != null) {
            // Cancelling the previous animator stops it from writing sweep once the new one runs.
            // Each call restarts from 0 rather than from the current sweep.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, target);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(a -> {
            sweep = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public int getProgress() {
        return done;
    }

    public int getTotal() {
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke width keeps the whole stroke inside the view
        // bounds.
        float half = trackPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // -90 degrees is the top of the circle, and a positive sweep runs clockwise from there.
        canvas.drawArc(oval, -90, sweep, false, progressPaint);
    }
}
