/*
 * Shows one type of coupon as a paged list inside a pull-to-refresh RecyclerView. initViews builds
 * the refresh layout and a CouponAdapter from couponType, so couponType must already be injected
 * by then. onLazyInitView prepares the empty view and loads page 1. Pull-to-refresh, the state
 * view's retry button and the adapter's load-more all go through loadCoupons, which posts the
 * request and passes each non-empty parsed page to onPageLoaded. currentPage is the shared cursor:
 * reloads reset it to 1, and it moves forward only when the server reports another page.
 */
package com.calratec.user.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.fragment.BaseFragment;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.ApiUrls2;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.utils.DebugLog;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.ListUtils;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.widgets.refreshlayout.CommonHeader;
import com.calratec.foundation.bean.Coupon;
import com.calratec.foundation.bean.PageList;
import com.calratec.foundation.http.HttpApi;
import com.calratec.foundation.util.UserSession;
import com.calratec.user.R;
import com.calratec.user.adapter.CouponAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.calratec.foundation.router.RouterUtils;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/hshc_user/my_coupon_place_holder_fragment")
public class CouponPlaceHolderFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Filled from the "type" argument and sent to the server as status couponType + 1, so 0 is
     * requested as "1".
     */
    @Autowired
    int couponType;
    RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private View emptyView;
    private CouponAdapter adapter;
    /**
     * The page number the next load-more or retry will request; it starts at 1.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.common_refresh_rv;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Retry continues from currentPage instead of resetting to page 1.
        stateView.setOnRetryClickListener(this::loadNextPage);
        stateView.showLoading();

        // Load-more stays off until onPageLoaded learns that a next page exists.
        adapter.setEnableLoadMore(false);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_coupon, null);
        // The placeholder gets match-parent size so it fills the list area when the adapter shows
        // it.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        reloadCoupons();
    }

    @Override
    public void onLoadMoreRequested() {
        loadCoupons(currentPage);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View rootView) {
        // Only shows the loading state; the data itself is loaded in onLazyInitView.
        stateView.showLoading();
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.common_rv);
        recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.bg_grey_color));
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.common_refresh);
        refreshLayout.setRefreshHeader(new CommonHeader(getActivity()));
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        // Paging is done by the adapter's load-more, so the refresh layout's own footer loading is
        // turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // The adapter gets couponType here, so a value changed later does not reach it.
        adapter = new CouponAdapter(couponType, this.getContext());
        adapter.setEnableLoadMore(false);
        // Binding to recyclerView lets the adapter call onLoadMoreRequested when the list scrolls
        // to its end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener((ad, v, position) -> onCouponClick(ad, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }

    @SuppressLint("CheckResult")
    private void loadCoupons(final int pageNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", 20);
        // Sent as a string; for example couponType 2 becomes status "3".
        params.put("status", "" + (couponType + 1));
        params.put("u", UserSession.getUserToken());
        HttpApi.startPost((BaseActivity) getActivity(), ApiUrls.COUPON_LIST_URL, params, new DataWrapperCallback() {
            @Override
            public void onStart() {
                // For first-page loads the refresh header opens, unless it is already open, for
                // example from the user's own pull.
                if (pageNumber == 1) {
                    if (refreshLayout != null && !refreshLayout.getState().isOpening) {
                        refreshLayout.autoRefresh(0);
                    }
                }
            }

            @Override
            public void success(DataWrapper dataWrapper) {
                // A null wrapper or an empty data string does nothing in this callback, so the
                // list and the spinners are left as they are.
                if (dataWrapper != null&&!TextUtils.isEmpty(dataWrapper.getData())) {
                    DebugLog.i("-----COUPON_LIST-------", dataWrapper.getData());
                    try {
                        PageList<Coupon> data = (PageList<Coupon>) JsonUtils2.json2Object(dataWrapper.getData(), new TypeReference<PageList<Coupon>>() {
                        }.getType());
                        if (data != null && ListUtils.notEmpty(data.getList())) {
                            onPageLoaded(data);
                        } else {
                            // An empty or missing page still has to close the refresh header,
                            // because onPageLoaded is skipped.
                            if (refreshLayout != null && refreshLayout.getState().isOpening) {
                                refreshLayout.finishRefresh();
                            }
                            // Only an empty first page clears the list; an empty later page keeps
                            // the items already shown.
                            if (pageNumber == 1) {
                                adapter.setNewData(null);
                            }
                            if (emptyView != null) {
                                adapter.setEmptyView(emptyView);
                            }
                        }
                    } catch (Exception ex) {
                        // On a parse error the spinners are stopped and a toast is shown; the
                        // toast text is empty if the fragment has no activity.
                        finishLoadingState();
                        ToastUtils.showShortToast(getActivity() != null ?
                                getActivity().getResources().getString(R.string.data_parse_error) : "");
                    }
                }
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable t) {
                if (CouponPlaceHolderFragment.this.stateView != null) {
                    // The state view switches to its retry screen with the error message, and its
                    // retry button calls loadNextPage.
                    CouponPlaceHolderFragment.this.stateView.showRetry(t.getMessage());
                }
                finishLoadingState();
            }

            @Override
            public void onCompleteRequest() {
                if (CouponPlaceHolderFragment.this.stateView != null) {
                    // Shows the list content once the request completes.
                    CouponPlaceHolderFragment.this.stateView.showContent();
                }
            }
        });
    }


    private void onPageLoaded(PageList<Coupon> pageList) {
        // Returns early if initViews has not built the views yet.
        if (adapter == null || refreshLayout == null) {
            return;
        }
        if (refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
        }
        adapter.loadMoreComplete();
        // the page just loaded is the first one when the request was made for page 1
        boolean firstPage = pageList.getPageNumber() == 1;
        // currentPage advances only when there is a next page, for example from page 2 with
        // hasNext to 3; on the last page it stays put, and load-more is then disabled.
        if (pageList.isHasNext()) {
            currentPage = pageList.getPageNumber() + 1;
        }
        if (firstPage) {
            adapter.setNewData(pageList.getList());
        } else {
            adapter.addData(pageList.getList());
        }
        // Load-more is enabled only while more pages exist, and loadMoreEnd marks the end of the
        // list.
        adapter.setEnableLoadMore(pageList.isHasNext());
        if (!pageList.isHasNext()) {
            adapter.loadMoreEnd();
        }
    }

    private void finishLoadingState() {
        // Stops whichever indicator is active, the refresh header or the load-more footer, without
        // changing the data.
        if (adapter == null || refreshLayout == null) {
            return;
        }
        if (refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
        }
        adapter.loadMoreComplete();
    }

    private void reloadCoupons() {
        // Resetting to 1 makes the response replace the list rather than add to it.
        this.currentPage = 1;
        loadCoupons(currentPage);
    }

    private void onCouponClick(BaseQuickAdapter ad, int position) {
        // The position comes from the adapter's click, so it indexes that adapter's data list;
        // null entries are ignored.
        Coupon coupon = (Coupon) ad.getData().get(position);
        if (coupon == null) {
            return;
        }
        // Opens the voucher page in the browser activity, with the coupon's info id added to the
        // base URL.
        RouterUtils.route2BrowserActivity(ApiUrls2.VOUCHER_VIEW_URL + coupon.getInfoId());
    }

    private void onRefresh(RefreshLayout layout) {
        reloadCoupons();
    }

    private void loadNextPage() {
        loadCoupons(currentPage);
    }
}
