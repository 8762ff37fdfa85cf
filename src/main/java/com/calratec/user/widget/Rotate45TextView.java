/*
 * Text view that turns its canvas 90 degrees clockwise before the normal text drawing.
 */
package com.calratec.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 绘制时顺时针旋转90度的view
 */
public class Rotate45TextView extends TextView {

    public Rotate45TextView(Context context) {
        super(context);
    }

    public Rotate45TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer math puts the pivot at 40% of the measured width and height; for example, 100 by
        // 50 gives a pivot of (40, 20).
        canvas.rotate(90, getMeasuredWidth() * 10 / 25, getMeasuredHeight() * 10 / 25);
        super.onDraw(canvas);
    }
}
