/*
 * Loads the signed-in user's orders with a GET request that sends the user token as "u", and shows
 * them through OrderListAdapter. initWidget, pull-to-refresh and retry all go through resetState,
 * which reads the session user each time. With no user it shows retry and sends no request. Every
 * response path first closes an open refresh header and then sets stateView to content, empty or
 * retry.
 */
package com.calratec.user.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.ListUtils;
import com.calratec.base.widgets.refreshlayout.CommonHeader;
import com.calratec.foundation.bean.OrderItem;
import com.calratec.foundation.bean.User;
import com.calratec.foundation.http.HttpApi;
import com.calratec.foundation.util.UserSession;
import com.calratec.user.R;
import com.calratec.user.adapter.OrderListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表
 */
@Deprecated
@Route(path = "/hshc_user/order_list_activity")
public class OrderListActivity extends BaseNavigationActivity {
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    OrderListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        recyclerView = findViewById(R.id.rv_order_list);
        refreshLayout = findViewById(R.id.refresh_layout_order_list);
        setToolBarTitle(getString(R.string.my_order));

        adapter = new OrderListAdapter();
        refreshLayout.setRefreshHeader(new CommonHeader(this));
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            onItemClick(adapter, view, position);
        });
        // stateView is null-checked before each use here, so the screen still loads without it.
        if (null != stateView) {
            stateView.showLoading();
            stateView.setOnRetryClickListener(this::onRetry);
        }
        resetState();
    }

    @SuppressLint("CheckResult")
    private void resetState() {
        // The user is read from the session on every call, so a refresh or retry after login
        // changes uses the current token.
        loadOrderList(UserSession.getUserInfo());
    }

    private void loadOrderList(User user) {
        // With no session user, any open refresh is closed and retry is shown, so the spinner
        // never hangs waiting for a request that was never sent.
        if (null == user) {
            if (null != refreshLayout && refreshLayout.getState().isOpening) {
                refreshLayout.finishRefresh();
            }
            if (null != stateView) {
                stateView.showRetry();
            }
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("u", user.getToken());
        HttpApi.startGet(this, ApiUrls.ORDER_LIST, params, new DataWrapperCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void success(DataWrapper dataWrapper) {
                // finishRefresh runs only while the header is open, so a first load that did not
                // come from pull-to-refresh leaves the layout alone.
                if (null != refreshLayout && refreshLayout.getState().isOpening) {
                    refreshLayout.finishRefresh();
                }
                // Content is shown only if the loading layout is still up, so a pull-to-refresh
                // over an existing list does not switch state again.
                if (null != stateView && stateView.loadingLayoutShowing()) {
                    stateView.showContent();
                }
                // Success here means code 1 with a non-empty data string; any other response,
                // including a null wrapper, goes to retry.
                if (dataWrapper != null && dataWrapper.getCode() == 1 && !TextUtils.isEmpty(dataWrapper.getData())) {
                    List<OrderItem> dataArray = JsonUtils2.json2ObjectArray(dataWrapper.getData(), OrderItem.class);
                    // A parsed list that is empty or null shows the empty-orders state instead of
                    // the list.
                    if (ListUtils.notEmpty(dataArray)) {
                        if (null != adapter) {
                            adapter.setNewData(dataArray);
                        }
                    } else if (null != stateView) {
                        stateView.showEmpty(
                                R.drawable.icon_no_order,
                                getString(R.string.no_orders));
                    }
                } else {
                    if (null != stateView) {
                        stateView.showRetry();
                    }
                }
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable error) {
                // A failed request also closes the refresh header, then shows retry with the
                // error's message.
                if (null != refreshLayout && refreshLayout.getState().isOpening) {
                    refreshLayout.finishRefresh();
                }
                if (null != stateView) {
                    stateView.showRetry(error.getMessage());
                }
            }

            @Override
            public void onCompleteRequest() {
            }
        });
    }

    /**
     * Pull-to-refresh takes the same path as the first load.
     */
    private void onRefresh(RefreshLayout layout) {
        resetState();
    }

    private static void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
    /**
     * Retry reloads through resetState, so a missing session is checked again.
     */
    private void onRetry() {
        resetState();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
