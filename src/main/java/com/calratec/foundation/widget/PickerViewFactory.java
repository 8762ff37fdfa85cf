/*
 * Builds preconfigured date pickers from the jaaksi pickerview library, each wrapped in a dialog
 * that taps outside can dismiss. initDefaultPicker writes the library's static defaults: text
 * sizes and colours, padding, background and a top-bar factory that returns the inner
 * PickerTopBar. Every init*PickerView method calls it first, so those globals are in place before
 * its builder runs create(). Because the values are static, they affect every picker in the
 * process, not just this factory's. PickerTopBar inflates a custom layout and exposes its buttons,
 * title and divider to the library through ConfirmDialogView.
 */
package com.calratec.foundation.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.calratec.foundation.R;

import com.calratec.base.utils.ScreenUtils;
import ui.dialog.ConfirmDialogView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.picker.TimePicker;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.BasePickerView;
import org.jaaksi.pickerview.widget.PickerView;

/**
 * <pre>
 *      desc   : PickerViewFactory
 * </pre>
 */
public class PickerViewFactory {

    /**
     * Used for dp-to-pixel conversion and as the builder context, so it must outlive the pickers
     * made here.
     */
    private Context context;

    public PickerViewFactory(Context context) {
        this.context = context;
    }


    /**
     * Formatting the current time to minute precision and parsing it back drops seconds and
     * milliseconds, then the day offset is added. For example, 14:05:37 with day 3 gives 14:05:00
     * three days later. It returns null only if the parse throws.
     */
    private Calendar getCalendarAfterDays(int day) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String strDate = dateFormat.format(new Date());
        //当前系统日期
        Date startDate = null;
        try {
            startDate = dateFormat.parse(strDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            calendar.add(Calendar.DATE, day);
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 初始化Picker配置
     */
    public void initDefaultPicker() {
        // These are assignments to static class fields, so calling this again simply rewrites the
        // same global values.
        BasePickerView.sDefaultVisibleItemCount = 3;
        BasePickerView.sDefaultItemSize = 50;
        BasePickerView.sDefaultIsCirculation = true;
        PickerView.sCenterTextSize = 18;//默认选中文字大小
        PickerView.sOutTextSize = 18;//默认未选中文字大小
        PickerView.sCenterColor = Color.parseColor("#fed944");//默认选中文字颜色
        PickerView.sOutColor = Color.GRAY;//默认未选中文字颜色
        // 10dp converted to pixels becomes the left and right padding, with zero top and bottom.
        int margin = ScreenUtils.dip2px(context,10f);
        Rect padding = new Rect(margin, 0, margin, 0);//间距距离(上下左右)
        BasePicker.sDefaultPaddingRect = padding;
        BasePicker.sDefaultPickerBackgroundColor = Color.WHITE;    //背景默认是白色
        BasePicker.sDefaultCanceledOnTouchOutside = false;
        // 如果你想修改topBar,却又不想完整的修改样式，那么可以自行创建一个TopBar,并返回；
        BasePicker.sDefaultTopBarCreator = new BasePicker.IDefaultTopBarCreator() {
            @Override
            public ConfirmDialogView createDefaultTopBar(LinearLayout rootView) {
                return new PickerViewFactory.PickerTopBar(rootView);
            }
        };

        DefaultCenterDecoration.sDefaultLineWidth = 0.5f;

        DefaultCenterDecoration.sDefaultLineColor = Color.DKGRAY;//线条颜色，注意带透明度
        int defaultOffset = ScreenUtils.dip2px(context,10);
        int defaultPadding = ScreenUtils.dip2px(context,2);
    }

    /**
     * The range is 1 Jan 1900 to 31 Dec 2099 and defaults to now. Calendar months are zero-based,
     * so set(1900, 0, 1) is January, and the time of day stays at the current clock time.
     */
    public TimePicker initIdValidPickerView(TimePicker.OnTimeSelectListener listener) {
        initDefaultPicker();
        Calendar selectedCalendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        endDate.set(2099, 11, 31);
        TimePicker pickerView = new TimePicker.Builder(context, 7, listener)
                .setRangDate(startDate.getTimeInMillis(), endDate.getTimeInMillis())
                .setSelectedDate(selectedCalendar.getTimeInMillis())
                .setInterceptor(new BasePicker.Interceptor() {
                    @Override
                    public void intercept(PickerView pickerView) {
                        // The interceptor runs on each wheel the builder creates: three visible
                        // rows, with no wrap-around past the ends of the range.
                        pickerView.setVisibleItemCount(3); //设置最大显示数量
                        pickerView.setIsCirculation(false); //设置不循环
                    }
                })
                .create();
        // Tapping outside the returned picker's dialog closes it.
        pickerView.getPickerDialog().setCanceledOnTouchOutside(true);
        return pickerView;
    }

    /**
     * Birthday picker spanning 1 Jan 1940 up to this moment, preselecting 1 Jan 1990; it passes
     * the same builder type code, 7, as the ID picker.
     */
    public TimePicker initNewBirthdayPickerView(TimePicker.OnTimeSelectListener listener) {
        initDefaultPicker();
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.set(1990, 0, 1);
        Calendar startDate = Calendar.getInstance();
        startDate.set(1940, 0, 1);
        Calendar endDate = Calendar.getInstance();
        TimePicker pickerView = new TimePicker.Builder(context, 7, listener)
                .setRangDate(startDate.getTimeInMillis(), endDate.getTimeInMillis())
                .setSelectedDate(selectedCalendar.getTimeInMillis())
                .setInterceptor(new BasePicker.Interceptor() {
                    @Override
                    public void intercept(PickerView pickerView) {
                        pickerView.setVisibleItemCount(3); //设置最大显示数量
                        pickerView.setIsCirculation(false); //设置不循环
                    }
                })
                .create();
        pickerView.getPickerDialog().setCanceledOnTouchOutside(true);
        return pickerView;
    }

    /**
     * A time of 0 means nothing is preselected, so the current moment is used; any other value is
     * taken as epoch milliseconds. It uses the same 1900 to 2099 range with builder type code 3.
     */
    public TimePicker initYearMonthPickerView(long time, TimePicker.OnTimeSelectListener listener) {
        initDefaultPicker();
        Calendar selectedCalendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        endDate.set(2099, 11, 31);
        TimePicker pickerView = new TimePicker.Builder(context, 3, listener)
                .setRangDate(startDate.getTimeInMillis(), endDate.getTimeInMillis())
                .setSelectedDate(time == 0 ? selectedCalendar.getTimeInMillis() : time)
                .setInterceptor(new BasePicker.Interceptor() {
                    @Override
                    public void intercept(PickerView pickerView) {
                        pickerView.setVisibleItemCount(3); //设置最大显示数量
                        pickerView.setIsCirculation(false); //设置不循环
                    }
                })
                .create();
        pickerView.getPickerDialog().setCanceledOnTouchOutside(true);
        return pickerView;
    }

    /**
     * This is an inner, non-static class, so each instance keeps a reference to its
     * PickerViewFactory; its own context comes from the root it is inflated against.
     */
    public class PickerTopBar implements ConfirmDialogView {
        private View topBar;
        private View divider;// 分割线
        private TextView cancelBtn, confirmBtn;// 取消、确定按钮
        private TextView titleTv;
        private Context context;


        public PickerTopBar(ViewGroup rootView) {
            context = rootView.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with attachToRoot false gives the view layout params from rootView without
            // adding it; the library adds it to the picker.
            topBar = inflater.inflate(R.layout.pickerview_topbar_custom, rootView, false);
            // 获取控件
            divider = topBar.findViewById(R.id.divider);
            cancelBtn = (TextView) topBar.findViewById(R.id.btn_cancel);
            confirmBtn = (TextView) topBar.findViewById(R.id.btn_confirm);
            titleTv = (TextView) topBar.findViewById(R.id.tv_title);
        }

        /**
         * 返回分割线
         */
        public View getDivider() {
            return divider;
        }

        /**
         * Returns this so the divider setters can be chained.
         */
        public PickerViewFactory.PickerTopBar setDividerColor(@ColorInt int color) {
            divider.setBackgroundColor(color);
            return this;
        }

        /**
         * The height is taken in dp and converted to pixels; requestLayout makes the new size take
         * effect.
         */
        public PickerViewFactory.PickerTopBar setDividerHeight(float height) {
            ViewGroup.LayoutParams params = divider.getLayoutParams();
            params.height = ScreenUtils.dip2px(context, height);
            divider.requestLayout();
            return this;
        }

        /**
         * 返回取消按钮
         */
        @Override
        public TextView getBtnCancel() {
            return cancelBtn;
        }

        /**
         * 返回TopBar根部局
         */
        @Override
        public View getTopBarView() {
            return topBar;
        }

        /**
         * 返回确定按钮
         */
        @Override
        public TextView getBtnConfirm() {
            return confirmBtn;
        }

        /**
         * 返回TopBar的Title
         */
        @Override
        public TextView getTitleView() {
            return titleTv;
        }
    }
}
