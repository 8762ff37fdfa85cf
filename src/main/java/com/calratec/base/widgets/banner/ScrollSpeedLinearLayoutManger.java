/*
 * A linear layout manager whose smooth scrolls move at a fixed time per pixel and always end with
 * the target item's start aligned to the list's start. Every constructor stores the context and
 * calls setSpeedSlow. setSpeedFast or setSpeedSlow can switch the pace between calls to
 * smoothScrollToPosition.
 */
package com.calratec.base.widgets.banner;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/*
 * 自定义线性布局管理器对象:重写layoutmanager相应方法实现对应需求
 */

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private Context appContext;
    /**
     * This default is replaced in every constructor, because each one calls setSpeedSlow.
     */
    private float speed = 0.03f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        appContext = context;
        setSpeedSlow();
    }

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        appContext = context;
        setSpeedSlow();
    }

    public ScrollSpeedLinearLayoutManger(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        appContext = context;
        setSpeedSlow();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Nullable
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition
                        (targetPosition);
            }

            //This returns the milliseconds it takes to scroll one pixel.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Dividing by density cancels the density factor in speed, so the pace is the same
                // on every screen. At density 3, the slow speed of 0.9 gives 0.3 ms per pixel, and
                // 1000 px take about 300 ms.
                return speed / displayMetrics.density;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                        int snapPreference) {
                // snapPreference is ignored, so the target's start always lands on the parent's
                // start whatever the scroll direction.
                return (boxStart - viewStart);
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    //设置速度值,越大越慢
    public void setSpeedSlow() {
        // Scaling by density here only so that calculateSpeedPerPixel can divide it out again
        // leaves 0.3 ms per pixel.
        speed = appContext.getResources().getDisplayMetrics().density * 0.3f;
    }

    //设置速度值,越小越快
    public void setSpeedFast() {
        speed = appContext.getResources().getDisplayMetrics().density * 0.03f;
    }
}
