/*
 * Lays out children from the top-left corner, shifting each one right only by its left margin, so
 * children can overlap. onMeasure measures every child against the constraints given to this
 * layout and always takes the full size offered. onLayout then places each child that is not GONE
 * at its measured size.
 */
package com.calratec.base.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SubListPickerLayout extends ViewGroup {

    public SubListPickerLayout(Context context) {
        super(context);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Gives XML-inflated children MarginLayoutParams, which onLayout casts to when it reads
        // leftMargin.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        return super.onInterceptTouchEvent(ev);

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();


        // For a child with leftMargin 30 measured at 100x50, the bounds become (30, 0, 130, 50).
        // Top, right and bottom margins and the l/t/r/b arguments are not used.
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            MarginLayoutParams param = (MarginLayoutParams) child.getLayoutParams();
            int left = param.leftMargin;

            //不显示的View不参与layout
            if (child.getVisibility() != View.GONE) {
                child.layout(left, 0, left + childWidth, childHeight);
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取垂直方向的排列策略和水平方向的排列策略
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measureChildren skips GONE children and passes this layout's specs unchanged, so margins
        // do not reduce a child's space. The spec sizes are then used whatever the mode, so with
        // wrap_content the layout still fills all the space its parent allows.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);


        //获取父容器的最大宽度和最大高度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        //遍历获取所有子view的宽度和高度
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        //设置组件的宽度和高度(可以把这一步放到测量过程判断中处理)
        setMeasuredDimension(width, height);
    }

    public SubListPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubListPickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SubListPickerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
