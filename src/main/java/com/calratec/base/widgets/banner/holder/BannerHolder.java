/*
 * initView runs inside the super constructor, before subclass field initializers, so a field it
 * sets that also has an initializer is overwritten afterwards.
 */
package com.calratec.base.widgets.banner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 轮播页的 ViewHolder: 构造时调用 initView 查找子视图, 绑定时调用 updateUI
 */
public abstract class BannerHolder<T> extends RecyclerView.ViewHolder {

    public BannerHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
