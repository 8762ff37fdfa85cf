/*
 * LinearLayoutManager whose smoothScrollToPosition uses a LinearSmoothScroller with a configurable
 * speed, for banner-style lists. Time per pixel is mScrollFactor divided by the screen densityDpi.
 * Instances take the class-wide default of 80 unless the four-argument float constructor supplies
 * another factor.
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
 * 轮播图用的 LinearLayoutManager
 */
public class BannerLinearLayoutManager extends LinearLayoutManager {

    /**
     * Class-wide default read when each instance is created. getScrollFactor reports this value,
     * not any instance's own factor.
     */
    private static float scrollFactor = 80f;

    /**
     * Copied from the static default at construction; only the constructor with a scrollFactor
     * argument replaces it.
     */
    private float mScrollFactor = scrollFactor;

    public BannerLinearLayoutManager(Context context) {
        super(context);
    }

    public BannerLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public BannerLinearLayoutManager(Context context, int orientation, boolean reverseLayout, float scrollFactor) {
        super(context, orientation, reverseLayout);
        mScrollFactor = scrollFactor;
    }

    public BannerLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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

                        // Milliseconds per pixel, so larger factors scroll slower. At 480 dpi and
                        // factor 80 this is about 0.167 ms per pixel, so a 1080 px move takes
                        // about 180 ms.
                        return mScrollFactor / displayMetrics.densityDpi;
                    }
                };

        // A fresh scroller is created on each call and given its target before startSmoothScroll
        // hands it to the RecyclerView.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

}
