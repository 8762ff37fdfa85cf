/*
 * LinearLayoutManager that speeds up smoothScrollToPosition with a LinearSmoothScroller. Its time
 * per pixel is a fixed 5 divided by the screen densityDpi. The factor is a constant, so every
 * instance scrolls at the same rate for a given density.
 */
package com.calratec.base.widgets.rv;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 加快滑动速度的 LinearLayoutManager
 */
public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Smaller factors mean less time per pixel. This value is shared by all instances and no
     * constructor changes it.
     */
    private static final float scrollFactor = 5f;

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return super.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

                        // At 480 dpi, 5 / 480 ≈ 0.0104 ms per pixel, so moving 1080 px takes about
                        // 11 ms.
                        return scrollFactor / displayMetrics.densityDpi;
                    }
                };

        // A new scroller is built on each call, and the target is set before startSmoothScroll
        // runs it.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

}
