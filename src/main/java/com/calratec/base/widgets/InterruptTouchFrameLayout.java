/*
 * A FrameLayout that swallows every touch reaching its own onTouchEvent and reports the start of
 * each gesture to an optional listener. Because onTouchEvent always returns true, touches that its
 * children do not handle stop here and go no further up the view tree.
 */
package com.calratec.base.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 对触屏事件进行消费
 *
 */

public class InterruptTouchFrameLayout extends FrameLayout {
    private OnInterruptTouchListener interruptTouchListener;

    public InterruptTouchFrameLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Moves and ups are ignored, so one tap gives exactly one callback.
        if (interruptTouchListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            interruptTouchListener.onTouch();
        }
        return true;
    }

    public void setOnInterruptTouchListener(OnInterruptTouchListener listener) {
        this.interruptTouchListener = listener;
    }

    public interface OnInterruptTouchListener {
        void onTouch();
    }

    public InterruptTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterruptTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InterruptTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
