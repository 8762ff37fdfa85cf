/*
 * Drives a horizontal, auto-turning carousel of order cards on a ConvenientBanner that the caller
 * supplies. setData stores the list and installs a horizontal layout manager. It also sets a
 * holder creator that builds OrderBannerViewHolder pages from item_mine_order, and registers this
 * controller for item clicks. onItemClick passes each click on to the caller's listener together
 * with the matching OrderBanner. startBannerTurning reads the list that setData stored, so turning
 * starts only when it is called after setData with two or more items.
 */
package com.calratec.user.widget;

import android.content.Context;
import android.view.View;

import com.calratec.base.utils.ListUtils;
import com.calratec.base.widgets.banner.ConvenientBanner;
import com.calratec.base.widgets.banner.holder.BannerHolder;
import com.calratec.base.widgets.banner.holder.BannerHolderCreator;
import com.calratec.base.widgets.rv.BannerLinearLayoutManager;
import com.calratec.foundation.bean.OrderBanner;
import com.calratec.user.R;

import java.util.List;

import listener.OnBannerItemClickListener;

/**
 * 订单轮播图
 */
public class OrderBannerController implements OnBannerItemClickListener {
    private ConvenientBanner banner;
    private Context context;
    private OrderBannerItemClickListener itemClickListener;
    private List<OrderBanner> mBanners;
    /**
     * Delay handed to startTurning between automatic page turns.
     */
    private final int turnInterval = 5_000;

    public OrderBannerController(ConvenientBanner view, Context context, OrderBannerItemClickListener onBannerItemClickListener) {
        if (view == null) {
            // A null view is rejected at once, so every controller holds a banner.
            throw new RuntimeException("transmit banner object!");
        }
        this.banner = view;
        this.context = context;
        itemClickListener = onBannerItemClickListener;
    }

    private boolean hasMultiplePages() {
        // A null, empty or single-item list returns false, so turning needs at least two items.
        return ListUtils.notEmpty(mBanners) && mBanners.size() > 1;
    }

    public ConvenientBanner getView() {
        return banner;
    }

    public boolean isGone(){
        return banner.getVisibility()== View.GONE;
    }

    @Override
    public void onItemClick(int position) {
        // The size check drops a click whose position is past the end of the current list, e.g.
        // position 3 with three items; when no listener was given, every click is ignored.
        if (ListUtils.notEmpty(mBanners) && mBanners.size() > position && itemClickListener != null) {
            itemClickListener.onBannerItemClick(position, this.mBanners.get(position));
        }
    }

    public void setData(List<OrderBanner> banners) {
        // The same list reference is used later for click lookups and for the turning check.
        mBanners = banners;
        banner.setLayoutManager(new BannerLinearLayoutManager(context, BannerLinearLayoutManager.HORIZONTAL, false));
        banner.setPages(new BannerHolderCreator() {
                            @Override
                            public BannerHolder createHolder(View itemView) {
                                return new OrderBannerViewHolder(itemView, context);
                            }

                            @Override
                            public int getLayoutId() {
                                return R.layout.item_mine_order;
                            }
                        },
                mBanners).setOnItemClickListener(this);
    }

    public void setVisibility(int visibility) {
        banner.setVisibility(visibility);
    }

    public void startBannerTurning() {
        // Nothing happens if the banner is already turning or has one page, so repeated calls do
        // not restart the timer.
        if (banner != null && !banner.isTurning() && hasMultiplePages()) {
            banner.startTurning(turnInterval);
        }
    }

    public void stopBannerTurning() {
        if (banner != null && banner.isTurning()) {
            banner.stopTurning();
        }
    }

    public interface OrderBannerItemClickListener {
        void onBannerItemClick(int position, OrderBanner orderBanner);
    }


}
