/*
 * Declares a header callback contract shaped like SmartRefreshLayout's RefreshHeader. Where the
 * library interface has one onMoving callback, this contract has separate onPullingDown and
 * onReleasing progress callbacks.
 */
package com.calratec.base.widgets.refreshlayout;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshKernel;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 头部刷新
 */
public interface RefreshHeaderContract {


    @NonNull
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    void onPullingDown(float percent, int offset, int height, int maxDragHeight);

    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    int onFinish(RefreshLayout refreshLayout, boolean success);
}
