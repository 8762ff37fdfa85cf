// Stand-in for jaaksi pickerview (not served): a wheel of numbers on android's NumberPicker with the library's global defaults.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.widget.NumberPicker;

public class BasePickerView extends NumberPicker {

    public static int sDefaultVisibleItemCount = 5;
    /** Height of one row in dp. */
    public static int sDefaultItemSize = 50;
    public static boolean sDefaultIsCirculation = false;

    private int visibleItemCount = sDefaultVisibleItemCount;
    private boolean circulation = sDefaultIsCirculation;

    public BasePickerView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Sets the wheel's height in rows (NumberPicker itself always draws three). */
    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public void setIsCirculation(boolean isCirculation) {
        circulation = isCirculation;
        setWrapSelectorWheel(isCirculation);
    }

    @Override
    public void setMaxValue(int maxValue) {
        super.setMaxValue(maxValue);
        // NumberPicker recomputes wrapping when its range changes.
        setWrapSelectorWheel(circulation);
    }
}
