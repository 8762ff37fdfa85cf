/*
 * A TextView for one tag that can reserve a square at its right end, as wide as the tag is tall,
 * for a drawn cross. onMeasure adds that square, onDraw strokes two diagonals inside it, and
 * onTouchEvent records on each press whether it landed there. isCrossTouched reports that record,
 * so a click handler can tell a tap on the cross from a tap on the text. Colour and thickness come
 * from setCross; until it is called, crossPaint keeps Paint's defaults.
 */
package com.calratec.base.widgets.tagview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 单个标签：点击、长按，可带删除叉（点叉的区域回调 onTagCrossClick）
 */
@SuppressLint("AppCompatCustomView")
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position, String text);
    }

    private final int position;
    private final boolean withCross;
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float crossPadding;
    /**
     * Set only on ACTION_DOWN, so it keeps that press's answer through the following move and up
     * events.
     */
    private boolean downOnCross;

    TagView(Context context, int position, String text, boolean withCross) {
        super(context);
        this.position = position;
        this.withCross = withCross;
        setText(text);
    }

    void setCross(int color, float lineWidth, float padding) {
        crossPaint.setColor(color);
        // Stroke width is floored at 1, so a request of 0.5 draws at 1.
        crossPaint.setStrokeWidth(Math.max(1f, lineWidth));
        crossPadding = padding;
    }

    int getPosition() {
        return position;
    }

    /** 叉占据标签右端一个与标签等高的方块 */
    private float crossLeft() {
        // For example, width 120 and height 40 put the cross square at x 80 to 120.
        return getWidth() - getHeight();
    }

    /** 带叉时右端多出一个与标签等高的方块 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (withCross) {
            // Text measured at 80 by 40 becomes 120 by 40.
            setMeasuredDimension(getMeasuredWidth() + getMeasuredHeight(), getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downOnCross = withCross && event.getX() >= crossLeft();
        }
        return super.onTouchEvent(event);
    }

    boolean isCrossTouched() {
        return downOnCross;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (withCross) {
            // The inset is capped at a third of the height so the cross never shrinks to nothing;
            // with height 30 and padding 12 the inset is 10, and the cross spans y 10 to 20.
            float inset = Math.min(crossPadding, getHeight() / 3f);
            float left = crossLeft() + inset;
            float right = getWidth() - inset;
            float top = inset;
            float bottom = getHeight() - inset;
            canvas.drawLine(left, top, right, bottom, crossPaint);
            canvas.drawLine(left, bottom, right, top, crossPaint);
        }
    }
}
