/*
 * A RecyclerView subclass that adds nothing but the two-argument constructor used when it is
 * inflated from a layout.
 */
package com.calratec.base.widgets.banner.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 轮播的页面容器 (include_viewpager.xml), 由 PageSwitcher 按页吸附和翻页
 */
public class CBLoopViewPager extends RecyclerView {

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
