// A RoundProgressBar with its progress written in the middle (the seconds left).
package cn.lansatec.libproject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class RoundProgressBarWidthNumber extends RoundProgressBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces the gray default arc colour with blue; setArcColor can still change it after
        // construction.
        setArcColor(Color.rgb(40, 120, 220));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(28);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the ring so the number sits on top; Align.CENTER makes x the text centre,
        // and the baseline 10 px below the middle roughly centres the 28-px text.
        canvas.drawText(String.valueOf(getProgress()), getWidth() / 2f, getHeight() / 2f + 10, textPaint);
    }
}
