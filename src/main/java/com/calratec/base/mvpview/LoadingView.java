/*
 * Contract for a list screen: a progress indicator and dialog, refreshed or appended pages of T,
 * an empty state and, from RetryView, a retry screen.
 */
package com.calratec.base.mvpview;

/**
 * 带加载、刷新、加载更多及重试的View
 */
public interface LoadingView<T> extends BaseView, RetryView {
    void showProgress();

    void hideProgress();

    void showProgressDialog(String msg);

    void dismissProgressDialog();

    void updateRefreshView(T datas);

    void updateLoadMoreView(T datas);

    void updateNoData();

    void loadMoreCompleteAndDisableLoadMore();
}
