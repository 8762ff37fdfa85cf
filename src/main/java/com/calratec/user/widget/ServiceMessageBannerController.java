/*
 * Drives a vertical, auto-turning carousel of owner-service messages on a ConvenientBanner that
 * the caller supplies. setData stores the list and installs a vertical layout manager. It also
 * sets a holder creator that builds ServiceMessageViewHolder pages from
 * item_owner_service_message, and registers this controller for both page changes and item clicks.
 * Clicks go to the constructor's listener with the matching message, and page selections go to the
 * optional listener from setOnPageScrolledListener; the raw scroll callbacks do nothing. Turning
 * starts only when startBannerTurning follows setData with at least two messages.
 */
package com.calratec.user.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calratec.base.utils.ListUtils;
import com.calratec.base.widgets.banner.ConvenientBanner;
import com.calratec.base.widgets.banner.holder.BannerHolder;
import com.calratec.base.widgets.banner.holder.BannerHolderCreator;
import com.calratec.base.widgets.rv.VerticalBannerLinearLayoutManager;
import com.calratec.foundation.bean.OwnerService;
import com.calratec.user.R;

import java.util.List;

import listener.OnBannerItemClickListener;
import listener.OnBannerPageChangeListener;

/**
 * 车主服务轮播图
 */
public class ServiceMessageBannerController implements OnBannerItemClickListener, OnBannerPageChangeListener {
    private ConvenientBanner banner;
    private Context context;
    private ServiceBannerItemClickListener itemClickListener;
    private ServicePageScrollListener pageScrollListener;
    private List<OwnerService.CarServiceItemList.MassageList> messages;
    /**
     * Delay handed to startTurning between automatic page turns.
     */
    private final int turnInterval = 5_000;

    public ServiceMessageBannerController(ConvenientBanner view, Context context, ServiceBannerItemClickListener onBannerItemClickListener) {
        if (view == null) {
            // A null view is rejected at once, so every controller holds a banner.
            throw new RuntimeException("transmit banner object!");
        }
        this.banner = view;
        this.context = context;
        itemClickListener = onBannerItemClickListener;
    }

    private boolean hasMultiplePages() {
        // False for a null, empty or single-message list, so a lone message never turns.
        return ListUtils.notEmpty(messages) && messages.size() > 1;
    }

    public ConvenientBanner getView() {
        return banner;
    }

    public boolean isGone() {
        return banner.getVisibility() == View.GONE;
    }

    @Override
    public void onItemClick(int position) {
        // Positions at or past the list size, such as 2 in a two-message list, are dropped, and so
        // are all clicks when no listener was given.
        if (ListUtils.notEmpty(messages) && messages.size() > position && itemClickListener != null) {
            itemClickListener.onBannerItemClick(position, this.messages.get(position));
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only the position is forwarded; with no scroll listener set, the event is dropped.
        if (pageScrollListener != null) {
            pageScrollListener.onPageScrolled(position);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    public void setData(List<OwnerService.CarServiceItemList.MassageList> messages) {
        // The stored list is the one later used for click lookups and for the turning check.
        this.messages = messages;
        banner.setLayoutManager(new VerticalBannerLinearLayoutManager(context, VerticalBannerLinearLayoutManager.VERTICAL, false));
        // The call chain after setPages registers this controller as both the page change listener
        // and the click listener.
        banner.setPages(new BannerHolderCreator() {
                            @Override
                            public BannerHolder createHolder(View itemView) {
                                return new ServiceMessageViewHolder(itemView, context);
                            }

                            @Override
                            public int getLayoutId() {
                                return R.layout.item_owner_service_message;
                            }
                        },
                this.messages).setOnPageChangeListener(this).setOnItemClickListener(this);
    }

    /**
     * The listener is read at each page selection, so it can be set or replaced before or after
     * setData.
     */
    public void setOnPageScrolledListener(ServicePageScrollListener listener) {
        pageScrollListener = listener;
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

    public interface ServiceBannerItemClickListener {
        void onBannerItemClick(int position, OwnerService.CarServiceItemList.MassageList message);
    }

    public interface ServicePageScrollListener {
        void onPageScrolled(int position);
    }
}
