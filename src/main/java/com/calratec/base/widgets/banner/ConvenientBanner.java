/*
 * Builds a banner from an inflated layout that holds a horizontal CBLoopViewPager and a row of
 * indicator dots. setPages wraps the data in a BannerAdapter, which repeats the list when looping.
 * PageSwitcher snaps the list one page at a time and maps adapter positions to data indices.
 * Scroll events pass through PageScrollListener to an inner listener; on page selection it
 * refreshes the dots first, then forwards every event to the caller's listener, so that listener
 * can be set or replaced at any time. Automatic turning is a self-reposting runnable that moves
 * one adapter position per interval until stopTurning.
 */
package com.calratec.base.widgets.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratec.base.R;
import com.calratec.base.widgets.banner.adapter.BannerAdapter;
import com.calratec.base.widgets.banner.helper.PageSwitcher;
import com.calratec.base.widgets.banner.holder.BannerHolderCreator;
import com.calratec.base.widgets.banner.view.CBLoopViewPager;

import java.util.ArrayList;
import java.util.List;

import listener.OnBannerItemClickListener;
import listener.OnBannerPageChangeListener;
import listener.PageScrollListener;

/**
 * 轮播图: 按页吸附的 CBLoopViewPager, 可循环 (canLoop), 可显示页码圆点, startTurning 后每隔
 * turningInterval 毫秒翻到下一页.
 */
public class ConvenientBanner extends RelativeLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final CBLoopViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final PageSwitcher pageSwitcher = new PageSwitcher();
    private final List<ImageView> indicators = new ArrayList<>();
    private int[] indicatorRes;

    private BannerAdapter<?> adapter;
    private OnBannerItemClickListener itemClickListener;
    private OnBannerPageChangeListener pageChangeListener;
    private boolean canLoop = true;

    private boolean turning;
    private long turningInterval;
    /**
     * Reposts itself after each step while turning is true; stopTurning clears the flag and
     * removes the pending post, so a run already queued does nothing. Past the last adapter
     * position, PageSwitcher wraps back to the start cycle without animation.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning) {
                pageSwitcher.setCurrentItem(pageSwitcher.getCurrentItem() + 1, true);
                postDelayed(this, turningInterval);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.include_viewpager, this, true);
        viewPager = findViewById(R.id.cbLoopViewPager);
        indicatorLayout = findViewById(R.id.loPageTurningPoint);
        indicatorLayout.setVisibility(GONE);
        // With a LinearLayoutManager, PageSwitcher jumps using scrollToPositionWithOffset(item,
        // 0), which aligns the page with the left edge.
        viewPager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        pageSwitcher.attachToRecyclerView(viewPager);
        viewPager.addOnScrollListener(new PageScrollListener(pageSwitcher, new OnBannerPageChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (pageChangeListener != null) {
                    pageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (pageChangeListener != null) {
                    pageChangeListener.onScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }
        }));
    }

    /**
     * Any other kind of layout manager makes PageSwitcher fall back to scrollToPosition for jumps
     * that are not animated.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        viewPager.setLayoutManager(layoutManager);
    }

    public ConvenientBanner setPages(BannerHolderCreator creator, List<?> data) {
        adapter = new BannerAdapter<>(creator, data, canLoop);
        adapter.setOnItemClickListener(itemClickListener);
        viewPager.setAdapter(adapter);
        // Jumps without animation to the start position. When looping with 3 items, this is 3 *
        // 500 = 1500, the first item of the middle cycle, so the user can swipe either way;
        // otherwise it is 0.
        pageSwitcher.setCurrentItem(adapter.getStartPosition(), false);
        // Dots requested before setPages had no item count; rebuilding them here sizes them to the
        // new data.
        if (indicatorRes != null) {
            setPageIndicator(indicatorRes);
        }
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (adapter != null) {
            // Reads the data index before the adapter count changes, then puts the pager back on
            // the same item. Index 2 of 3 becomes 1500 + 2 = 1502 when looping turns on, and 2
            // when it turns off.
            int page = pageSwitcher.getRealItem();
            adapter.setCanLoop(canLoop);
            pageSwitcher.setCurrentItem(adapter.getStartPosition() + page, false);
        }
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnBannerItemClickListener listener) {
        itemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(OnBannerPageChangeListener listener) {
        pageChangeListener = listener;
        return this;
    }

    /**
     * @param res 圆点图片: res[0] 未选中, res[1] 选中
     */
    public ConvenientBanner setPageIndicator(int[] res) {
        indicatorRes = res;
        indicatorLayout.removeAllViews();
        indicators.clear();
        // One dot per data item. With no adapter yet, none are made, but the resources are kept so
        // setPages can build them later.
        int count = adapter == null ? 0 : adapter.getRealItemCount();
        // 4 dp of horizontal padding on each side of a dot, in pixels.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            indicators.add(dot);
            indicatorLayout.addView(dot);
        }
        updateIndicators(pageSwitcher.getRealItem());
        indicatorLayout.setVisibility(VISIBLE);
        return this;
    }

    /** CENTER_HORIZONTAL is the only alignment callers ask for. */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorLayout.setLayoutParams(lp);
        return this;
    }

    /** 圆点行四周的边距 (px) */
    public ConvenientBanner setPageIndicatorMargin(int margin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
        lp.setMargins(margin, margin, margin, margin);
        indicatorLayout.setLayoutParams(lp);
        return this;
    }

    private void updateIndicators(int page) {
        for (int i = 0; i < indicators.size(); i++) {
            // Needs at least two entries in indicatorRes. A page outside 0..size-1 leaves every
            // dot unselected.
            indicators.get(i).setImageResource(indicatorRes[i == page ? 1 : 0]);
        }
    }

    public boolean isTurning() {
        return turning;
    }

    public void startTurning(long interval) {
        // Clearing any earlier schedule first keeps a single turnTask pending, so repeated calls
        // do not make turning faster.
        stopTurning();
        turning = true;
        turningInterval = interval;
        // The first turn comes one full interval after this call.
        postDelayed(turnTask, interval);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }
}
