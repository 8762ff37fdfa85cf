// Stand-in for update-app (not served): horizontal bar with the percentage drawn at the progress point.
package com.vector.update_app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {

    private final Paint reached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        // Only the attributes the base View reads take effect here. The bar's own styling
        // attributes are not read: colors and sizes are fixed below and the maximum is always 100,
        // unlike the library's bar, which reads them from attrs.
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        reached.setColor(Color.rgb(255, 137, 91));
        reached.setStrokeWidth(2 * dp);
        unreached.setColor(Color.rgb(204, 204, 204));
        unreached.setStrokeWidth(dp);
        text.setColor(reached.getColor());
        text.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** 0..100 */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (text.descent() - text.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String label = progress + "%";
        float gap = text.measureText(" ");
        float labelWidth = text.measureText(label);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingRight() - left - labelWidth - 2 * gap;
        float cy = getHeight() / 2f;
        float x = left + width * progress / 100f;
        canvas.drawLine(left, cy, x, cy, reached);
        canvas.drawText(label, x + gap, cy - (text.descent() + text.ascent()) / 2, text);
        float rest = x + labelWidth + 2 * gap;
        if (rest < getWidth() - getPaddingRight()) {
            canvas.drawLine(rest, cy, getWidth() - getPaddingRight(), cy, unreached);
        }
    }
}
