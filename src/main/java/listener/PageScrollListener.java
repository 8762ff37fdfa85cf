package listener;

import androidx.recyclerview.widget.RecyclerView;

import com.calratec.base.widgets.banner.helper.PageSwitcher;

/**
 * Scroll listener for a banner pager: forwards scroll events and reports onPageSelected once each
 * time the page under the snap helper changes (also after the first layout).
 */
public class PageScrollListener extends RecyclerView.OnScrollListener {

    private final PageSwitcher pageSwitcher;
    private final OnBannerPageChangeListener listener;
    private int lastPage = -1;

    public PageScrollListener(PageSwitcher pageSwitcher, OnBannerPageChangeListener listener) {
        this.pageSwitcher = pageSwitcher;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        listener.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        listener.onScrolled(recyclerView, dx, dy);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int page = pageSwitcher.getRealItem();
        if (page != lastPage) {
            lastPage = page;
            listener.onPageSelected(page);
        }
    }
}
