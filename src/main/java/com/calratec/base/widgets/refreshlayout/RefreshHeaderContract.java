package com.calratec.base.widgets.refreshlayout;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import refreshapi.RefreshEvent;
import refreshapi.RefreshKernelHandle;

import refreshconstant.HeaderSpinnerStyle;

/**
 * 头部刷新
 */
public interface RefreshHeaderContract {


    @NonNull
    View getView();

    HeaderSpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    void onInitialized(RefreshKernelHandle kernel, int height, int maxDragHeight);

    void onPullingDown(float percent, int offset, int height, int maxDragHeight);

    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    void onStartAnimator(RefreshEvent refreshLayout, int height, int maxDragHeight);

    int onFinish(RefreshEvent refreshLayout, boolean success);
}
