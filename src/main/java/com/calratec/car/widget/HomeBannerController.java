/*
 * Wraps a ConvenientBanner so a fragment can give it a list of ad records, show their images as
 * auto-turning pages, and get clicks back as ad records. setData copies each ad's image URL into a
 * second list in the same order, so a page position from the banner indexes both lists.
 * onItemClick maps that position back to the ad and passes it to the supplied listener.
 * Auto-turning is started and stopped separately with a fixed interval, and each call checks the
 * current turning state first, so repeated calls do not restart or re-stop it.
 */
package com.calratec.car.widget;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calratec.base.utils.ListUtils;
import com.calratec.base.widgets.banner.ConvenientBanner;
import com.calratec.base.widgets.banner.holder.BannerHolder;
import com.calratec.base.widgets.banner.holder.BannerHolderCreator;
import com.calratec.base.widgets.rv.BannerLinearLayoutManager;
import com.calratec.car.R;
import com.calratec.foundation.bean.AdContentDTO;

import java.util.ArrayList;
import java.util.List;

import listener.OnBannerItemClickListener;

public class HomeBannerController implements OnBannerItemClickListener {

    private ConvenientBanner banner;
    private Context context;
    private List<AdContentDTO> adList;
    private ArrayList<String> imageUrls;
    private BannerItemClickListener itemClickListener;
    /**
     * Fixed delay passed to startTurning each time turning begins; it cannot be changed per call.
     */
    private final int TURNING_INTERVAL = 4000;

    public HomeBannerController(ConvenientBanner banner, Context context, BannerItemClickListener itemClickListener) {
        // Every other method dereferences banner without a check, so a missing banner fails here
        // at construction rather than on first use.
        if (banner == null) {
            throw new RuntimeException("transmit banner object!");
        }
        this.banner = banner;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public ConvenientBanner getView() {
        return banner;
    }

    public boolean isGone() {
        return banner.getVisibility() == View.GONE;
    }

    @Override
    public void onItemClick(int position) {
        // Clicks are ignored until setData has supplied a non-empty list, and positions past its
        // end are dropped, so the listener only gets an ad that exists at that index; with a null
        // listener clicks do nothing.
        if (ListUtils.notEmpty(adList) && adList.size() > position && itemClickListener != null) {
            itemClickListener.onBannerItemClick(position, adList.get(position));
        }
    }

    /**
     * Must run before clicks are reported, since onItemClick looks ads up in the list stored here
     * by reference. A null banners list throws in the loop below. The same fragment is handed to
     * every page holder the creator builds.
     */
    public void setData(final Fragment fragment, List<AdContentDTO> banners) {
        this.adList = banners;
        imageUrls = new ArrayList<>();
        for (AdContentDTO adContentDTO : adList) {
            imageUrls.add(adContentDTO.getImgUrl());
        }
        banner.setLayoutManager(new BannerLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        banner.setPages(new BannerHolderCreator() {

            @Override
            public BannerHolder createHolder(View itemView) {
                return new BannerImageHolder(itemView, fragment);
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_banner_image;
            }
        }, imageUrls)
                .setPageIndicator(new int[]{R.drawable.banner_indicator, R.drawable.banner_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(this);

    }

    public void setVisibility(int visibility) {
        banner.setVisibility(visibility);
    }

    /**
     * 开始自动翻页
     */
    public void startBannerTurning() {
        if (banner != null) {
            if (!banner.isTurning()) {
                banner.startTurning(TURNING_INTERVAL);
            }
        }
    }

    /**
     * 停止自动翻页
     */
    public void stopBannerTurning() {
        if (banner != null) {
            if (banner.isTurning()) {
                banner.stopTurning();
            }
        }
    }

    public interface BannerItemClickListener {
        void onBannerItemClick(int position, AdContentDTO adContentDTO);
    }

}
