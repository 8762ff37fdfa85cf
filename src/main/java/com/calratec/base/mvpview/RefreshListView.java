/*
 * Like LoadingView without the progress dialog and retry view: progress, refreshed or appended
 * pages of T, and an empty state.
 */
package com.calratec.base.mvpview;

/**
 * 带下拉刷新、加载更多的列表View
 */
public interface RefreshListView<T> extends BaseView {
    void showProgress();

    void hideProgress();

    void updateRefreshView(T datas);

    void updateLoadMoreView(T datas);

    void updateNoData();

    void loadMoreCompleteAndDisableLoadMore();
}
