/*
 * Overlay for the crop area: four dimmed rectangles around a centred square, and a white outline
 * on the square. It uses the same box geometry as ClipZoomImageView, so the two line up when given
 * the same padding.
 */
package com.calratec.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 裁剪框: 居中的正方形白框 (边长 = 宽度 - 2 * horizontalPadding), 框外为半透明遮罩
 */
public class CutImageBorderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float borderWidth;
    private int horizontalPadding;

    public CutImageBorderView(Context context) {
        super(context);
        // One density-independent pixel of stroke, for example 3 px at density 3.
        borderWidth = getResources().getDisplayMetrics().density;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int left = horizontalPadding;
        int right = width - horizontalPadding;
        // right - left is the box side, the width minus twice the padding. Integer division gives
        // the same top edge as the cropping view.
        int top = (height - (right - left)) / 2;
        int bottom = top + (right - left);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xAA000000);
        // The top and bottom bands span the full width, while the side bands cover only the box
        // height, so no area is dimmed twice.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(borderWidth);
        // A stroke is centred on the rectangle's edge, so half the border falls inside the box.
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
