/*
 * A ViewPager that catches IllegalArgumentException thrown while it handles touch events and
 * reports the event as not handled instead of letting the exception propagate.
 */
package com.calratec.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 触摸事件异常时不崩溃的 ViewPager（多指缩放图片时 ViewPager 可能抛出 pointerIndex out of range）
 */
public class TouchSafeViewPager extends ViewPager {

    public TouchSafeViewPager(Context context) {
        super(context);
    }

    public TouchSafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event is treated as unconsumed for this step, and touch handling continues with
            // later events.
            return false;
        }
    }
}
