/*
 * Two-thumb integer range slider over 0..rangeMax. Touch positions map to values through the same
 * linear scale used for drawing. On touch-down the nearer thumb is chosen and dragged until
 * release, and the listener fires only on ACTION_UP. low never exceeds high, and both stay within
 * 0..rangeMax.
 */
package com.calratec.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.calratec.base.R;

/**
 * 双滑块区间选择条，刻度为 0..rangeMax 的整数；松手时回调选中的区间
 */
public class RangeBar extends View {

    public interface OnRangeSelectedListener {
        void onRangeSelected(int min, int max);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    /**
     * Number of steps, read from the rangeMax attribute (default 10). It is kept at least 1 so the
     * value maths never divides by zero.
     */
    private int rangeMax;
    private int low;
    private int high;
    /**
     * Set on ACTION_DOWN and kept for the whole drag.
     */
    private boolean draggingLow;
    private OnRangeSelectedListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeBar);
        rangeMax = Math.max(1, a.getInt(R.styleable.RangeBar_rangeMax, 10));
        a.recycle();
        // The initial selection is the whole scale, from 0 to rangeMax.
        high = rangeMax;
        // 10 dp converted to pixels. Both line strokes are a third of this radius.
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(thumbRadius / 3);
        rangePaint.setColor(0xFFFEC20D);
        rangePaint.setStrokeWidth(thumbRadius / 3);
        thumbPaint.setColor(0xFFFEC20D);
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        this.listener = listener;
    }

    /** 设置选中的区间（不回调） */
    public void setRange(int min, int max) {
        // Arguments may come in either order and are clamped: (15, -3) with rangeMax 10 gives low
        // 0 and high 10. The listener is not called.
        low = clamp(Math.min(min, max));
        high = clamp(Math.max(min, max));
        invalidate();
    }

    public int getLow() {
        return low;
    }

    public int getHigh() {
        return high;
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(rangeMax, value));
    }

    private float xOf(int value) {
        // Thumb centres travel from paddingLeft + radius to width - paddingRight - radius, so the
        // circles are never cut off at either end.
        float usable = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        // Width 220 with no padding, radius 10 and rangeMax 10 gives usable 200, so value 3 sits
        // at 10 + 60 = 70.
        return getPaddingLeft() + thumbRadius + usable * value / rangeMax;
    }

    private int valueAt(float x) {
        float usable = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        // Before layout, or when padding leaves no room, every touch maps to 0.
        if (usable <= 0) {
            return 0;
        }
        // Inverse of xOf, rounded to the nearest step. With the numbers above, x = 75 gives
        // round(3.25) = 3.
        return clamp(Math.round((x - getPaddingLeft() - thumbRadius) * rangeMax / usable));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits one thumb diameter plus vertical padding. Width takes the space the parent
        // offers.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything sits on the vertical centre line: the grey full track, then the coloured
        // selected span, then both thumbs on top.
        float y = getHeight() / 2f;
        canvas.drawLine(xOf(0), y, xOf(rangeMax), y, trackPaint);
        canvas.drawLine(xOf(low), y, xOf(high), y, rangePaint);
        canvas.drawCircle(xOf(low), y, thumbRadius, thumbPaint);
        canvas.drawCircle(xOf(high), y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = valueAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb whose centre is closer to the touch is chosen, and equal distances go
                // to high. When the thumbs coincide, a touch left of them picks low, so the range
                // can widen in either direction.
                draggingLow = Math.abs(event.getX() - xOf(low)) < Math.abs(event.getX() - xOf(high))
                        || (low == high && value < low);
                // The chosen thumb jumps to the touched value at once.
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
                moveThumb(value);
                // Reported once per gesture, after the final position is applied. A cancelled
                // gesture takes the default branch and is not reported.
                if (listener != null) {
                    listener.onRangeSelected(low, high);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(int value) {
        if (draggingLow) {
            // A thumb cannot pass the other: with high 6, dragging low to 8 leaves low at 6.
            low = Math.min(value, high);
        } else {
            high = Math.max(value, low);
        }
        invalidate();
    }
}
