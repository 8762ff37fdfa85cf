// Stand-in for jaaksi pickerview (not served): the two lines around a wheel's selected row, in the global colour and width.
package org.jaaksi.pickerview.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

public class DefaultCenterDecoration {

    public static int sDefaultLineColor = Color.BLUE;
    /** Line width in dp. */
    public static float sDefaultLineWidth = 1;

    static void drawCenterLines(View wheel, Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(sDefaultLineColor);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sDefaultLineWidth,
                wheel.getResources().getDisplayMetrics()));
        // NumberPicker shows three rows; the selected one is the middle third.
        float top = wheel.getHeight() / 3f;
        float bottom = top * 2;
        canvas.drawLine(0, top, wheel.getWidth(), top, paint);
        canvas.drawLine(0, bottom, wheel.getWidth(), bottom, paint);
    }
}
