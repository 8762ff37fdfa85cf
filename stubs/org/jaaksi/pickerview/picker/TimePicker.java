// Stand-in for jaaksi pickerview (not served): date/time picker dialog; one wheel per field in the type, kept inside the range.
package org.jaaksi.pickerview.picker;

import android.content.Context;

import org.jaaksi.pickerview.widget.PickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePicker extends BasePicker {

    public static final int TYPE_YEAR = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_DAY = 4;
    public static final int TYPE_HOUR = 8;
    public static final int TYPE_MINUTE = 16;

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final String[] SUFFIXES = {"年", "月", "日", "时", "分"};

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    private final int type;
    private final OnTimeSelectListener listener;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    /** Selected year, month (0-based), day, hour, minute. */
    private final int[] values = new int[FIELDS.length];
    private final PickerView[] wheels = new PickerView[FIELDS.length];

    private TimePicker(Context context, int type, OnTimeSelectListener listener) {
        super(context);
        this.type = type;
        this.listener = listener;
    }

    private void build(long startMillis, long endMillis, long selectedMillis) {
        start.setTimeInMillis(Math.min(startMillis, endMillis));
        end.setTimeInMillis(Math.max(startMillis, endMillis));
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(selectedMillis);
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = selected.get(FIELDS[i]);
            if ((type & (1 << i)) != 0) {
                int index = i;
                wheels[i] = createPickerView(1 << i);
                wheels[i].setOnValueChangedListener((wheel, oldValue, newValue) -> {
                    values[index] = newValue;
                    refresh(index + 1);
                });
            }
        }
        refresh(0);
    }

    /** Recomputes each field's bounds from the fields above it; fields without a wheel take their lowest value. */
    private void refresh(int from) {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int low = atStart ? start.get(field) : (field == Calendar.DAY_OF_MONTH ? 1 : 0);
            int high = atEnd ? end.get(field) : maximum(i);
            values[i] = wheels[i] == null ? low : Math.max(low, Math.min(high, values[i]));
            if (i >= from && wheels[i] != null) {
                setRange(wheels[i], low, high, values[i], field == Calendar.MONTH ? 1 : 0, SUFFIXES[i]);
            }
            atStart &= values[i] == start.get(field);
            atEnd &= values[i] == end.get(field);
        }
    }

    private int maximum(int index) {
        if (FIELDS[index] != Calendar.DAY_OF_MONTH) {
            return FIELDS[index] == Calendar.MONTH ? 11 : FIELDS[index] == Calendar.HOUR_OF_DAY ? 23 : 59;
        }
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(values[0], values[1], 1);
        return month.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static void setRange(PickerView wheel, int low, int high, int value, int shown, String suffix) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(low);
        wheel.setMaxValue(high);
        String[] labels = new String[high - low + 1];
        for (int k = 0; k < labels.length; k++) {
            labels[k] = (low + k + shown) + suffix;
        }
        wheel.setDisplayedValues(labels);
        wheel.setValue(value);
    }

    private static long dayMillis(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTimeInMillis();
    }

    @Override
    protected void onConfirm() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(values[0], values[1], values[2], values[3], values[4]);
        if (listener != null) {
            listener.onTimeSelect(this, picked.getTime());
        }
    }

    public static class Builder {
        private final Context context;
        private final int type;
        private final OnTimeSelectListener listener;
        private long startMillis = dayMillis(1900, Calendar.JANUARY, 1);
        private long endMillis = dayMillis(2100, Calendar.DECEMBER, 31);
        private long selectedMillis = System.currentTimeMillis();
        private BasePicker.Interceptor interceptor;

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            this.context = context;
            this.type = type;
            this.listener = listener;
        }

        public Builder setRangDate(long startMillis, long endMillis) {
            this.startMillis = startMillis;
            this.endMillis = endMillis;
            return this;
        }

        public Builder setSelectedDate(long millis) {
            selectedMillis = millis;
            return this;
        }

        public Builder setInterceptor(BasePicker.Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public TimePicker create() {
            TimePicker picker = new TimePicker(context, type, listener);
            picker.interceptor = interceptor;
            picker.build(startMillis, endMillis, selectedMillis);
            return picker;
        }
    }
}
