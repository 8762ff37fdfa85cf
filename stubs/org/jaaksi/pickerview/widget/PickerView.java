// Stand-in for jaaksi pickerview (not served): the wheel a picker shows, with the global text defaults and the centre lines drawn.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;

public class PickerView extends BasePickerView {

    /** Text sizes in dp. NumberPicker draws every row alike, so the centre values are used. */
    public static int sOutTextSize = 18;
    public static int sCenterTextSize = 22;
    public static int sCenterColor = Color.BLUE;
    public static int sOutColor = Color.GRAY;

    public PickerView(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sCenterTextSize,
                    getResources().getDisplayMetrics()));
            setTextColor(sCenterColor);
            setSelectionDividerHeight(0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        DefaultCenterDecoration.drawCenterLines(this, canvas);
    }
}
