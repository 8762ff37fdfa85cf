package com.calratec.base.widgets.banner.helper;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calratec.base.widgets.banner.adapter.BannerAdapter;

/**
 * Snaps a RecyclerView one page at a time and moves it to a given page. Positions are adapter
 * positions; getRealItem gives the index in the data list.
 */
public class PageSwitcher {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private RecyclerView recyclerView;
    private int currentItem;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /** The snapped page, or the last requested one before the pages are laid out. */
    public int getCurrentItem() {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        View snapView = lm == null ? null : snapHelper.findSnapView(lm);
        if (snapView != null) {
            currentItem = lm.getPosition(snapView);
        }
        return currentItem;
    }

    public int getRealItem() {
        int realCount = realCount();
        return realCount > 0 ? getCurrentItem() % realCount : 0;
    }

    /** Past either end the pager comes round to the same data item near the start, unanimated. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null) {
            currentItem = item;
            return;
        }
        int count = adapter.getItemCount();
        if (count == 0) {
            return;
        }
        if (item < 0 || item >= count) {
            int start = adapter instanceof BannerAdapter ? ((BannerAdapter<?>) adapter).getStartPosition() : 0;
            item = start + Math.floorMod(item, realCount());
            smoothScroll = false;
        }
        currentItem = item;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (smoothScroll) {
            recyclerView.smoothScrollToPosition(item);
        } else if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(item, 0);
        } else {
            recyclerView.scrollToPosition(item);
        }
    }

    private int realCount() {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter instanceof BannerAdapter) {
            return ((BannerAdapter<?>) adapter).getRealItemCount();
        }
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
