// A ring whose arc shows progress out of max.
package cn.lansatec.libproject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a light-gray full ring, then an arc in arcColor from the top clockwise, sized by progress
 * over max.
 */
public class RoundProgressBar extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Neither max nor progress is clamped; a progress above max gives a sweep past 360 degrees,
     * which draws the whole ring.
     */
    private int max = 100;
    private int progress;
    private int arcColor = Color.GRAY;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setArcColor(int arcColor) {
        this.arcColor = arcColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by the stroke width so the stroke, centred on the oval edge, stays
        // inside the view.
        float inset = paint.getStrokeWidth();
        RectF oval = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(arcColor);
        // Math.max keeps the divisor at least 1 when max is zero or negative. Example: progress 25
        // of max 100 sweeps 90 degrees, from -90 (12 o'clock) to 0 (3 o'clock).
        canvas.drawArc(oval, -90, 360f * progress / Math.max(max, 1), false, paint);
    }
}
