/*
 * Binds one carousel page to a string image address. initView finds the page's ImageView, and
 * updateUI loads the string into it through the shared image loader, using the fragment's context.
 */
package com.calratec.car.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.calratec.base.imageloader.ImageLoaderFactory;
import com.calratec.base.widgets.banner.holder.BannerHolder;
import com.calratec.car.R;

/**
 * @description 轮播广告图片
 */
class BannerImageHolder extends BannerHolder<String> {

    private ImageView bannerImage;
    /**
     * Set only by the two-argument constructor. It stays null otherwise.
     */
    private Fragment fragment;

    public BannerImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        bannerImage = (ImageView) view.findViewById(R.id.iv_banner);
    }

    /**
     * Gives updateUI a fragment whose context feeds the image loader.
     */
    public BannerImageHolder(View view, Fragment fragment) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void updateUI(String data) {
        // With no fragment, updateUI draws nothing, so pages built with the one-argument
        // constructor stay blank.
        if (null != fragment) {
            ImageLoaderFactory.getRequest().display(fragment.getContext(), bannerImage, data);
        }
    }
}
