/*
 * LinearLayoutManager for banners whose smoothScrollToPosition uses a slow, configurable
 * LinearSmoothScroller. Time per pixel is mScrollFactor over densityDpi, with a default factor of
 * 400. The one-argument constructor gets LinearLayoutManager's default vertical orientation; the
 * others use the orientation passed in, so vertical scrolling depends on the caller.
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
 * 上下滚动的轮播 LinearLayoutManager
 */
public class VerticalBannerLinearLayoutManager extends LinearLayoutManager {

    /**
     * Default factor for new instances. getScrollFactor returns this value, not any instance's
     * override.
     */
    private static float scrollFactor = 400f;

    /**
     * Per-instance factor, copied from the default at construction unless the four-argument float
     * constructor passes one.
     */
    private float mScrollFactor = scrollFactor;

    public VerticalBannerLinearLayoutManager(Context context) {
        super(context);
    }

    public VerticalBannerLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public VerticalBannerLinearLayoutManager(Context context, int orientation, boolean reverseLayout, float scrollFactor) {
        super(context, orientation, reverseLayout);
        mScrollFactor = scrollFactor;
    }

    public VerticalBannerLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    static float getScrollFactor() {
        return scrollFactor;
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

                        // At 480 dpi, 400 / 480 ≈ 0.833 ms per pixel, so a 1080 px move takes
                        // about 900 ms. That is five times slower than BannerLinearLayoutManager's
                        // default of 80.
                        return mScrollFactor / displayMetrics.densityDpi;
                    }
                };

        // A new scroller per call; setting the target first lets startSmoothScroll begin moving
        // toward that position.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

}
