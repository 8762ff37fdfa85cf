/*
 * Reports where a touch starts, in this view's own coordinates, to an optional listener, then
 * leaves the rest of touch handling to FrameLayout.
 */
package com.calratec.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VideoFrameLayout extends FrameLayout {

    private OnGetPositionListener positionListener;

    public VideoFrameLayout(@NonNull Context context) {
        super(context);
    }

    public VideoFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();

        float y = event.getY();

        // Only the down event is reported, not moves or ups. This method runs only when no child
        // has consumed the touch, so taps handled by a child are never reported.
        if(event.getAction() == MotionEvent.ACTION_DOWN){

            if(positionListener != null){

                positionListener.notifyPosition(x,y);
            }
        }


        // The FrameLayout result decides whether later events of the gesture reach this view.
        // Reporting the position never consumes the event.
        return super.onTouchEvent(event);
    }

    /**
     * Only one listener is kept. A later call replaces it, and null turns reporting off.
     */
    public void setOnGetPositionListener(OnGetPositionListener positionListener){

        this.positionListener = positionListener;
    }

    public interface OnGetPositionListener{


        void notifyPosition(float x,float y);
    }
}
