package com.calratec.base.widgets.banner.holder;

import android.view.View;

/**
 * 创建轮播页: getLayoutId 为页面布局, createHolder 接收由该布局生成的视图
 */
public interface BannerHolderCreator {
    BannerHolder createHolder(View itemView);

    int getLayoutId();
}
