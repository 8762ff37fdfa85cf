/*
 * PageScrollListener passes both scroll callbacks through unchanged and calls onPageSelected only
 * when the real page index changes.
 */
package listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 轮播页切换回调, onPageSelected 的 position 为数据列表中的下标
 */
public interface OnBannerPageChangeListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int position);
}
