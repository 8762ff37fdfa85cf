/*
 * Lists the logged-in user's orders in a pull-to-refresh RecyclerView and opens an order's detail
 * page when a row is tapped. initWidget sets up the refresh layout, list and adapter, shows the
 * loading state and starts the first load. Pull-to-refresh and the retry button both call the same
 * loadOrders. A response stops any running refresh, then fills the adapter or shows the empty or
 * retry state, chosen by the response code. A tap builds an H5 URL that carries the user's id and
 * token and the order's proCode, and routes it to the order detail screen.
 */
package com.calratec.shop.modules;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.utils.JsonUtils;
import com.calratec.base.http.ApiResponse;
import com.calratec.base.http.HttpCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.widgets.refreshlayout.CommonHeader;
import com.calratec.shop.R;
import com.calratec.shop.model.LoginInfo;
import com.calratec.shop.model.OrderInfo;
import com.calratec.shop.adapter.OrderListAdapter;
import com.calratec.shop.utils.LoginHelper;
import com.calratec.shop.http.HttpClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/hshc_app/order_list_activity")
public class OrderListActivity extends BaseNavigationActivity {
    @BindView(R.id.rv_order_list)
    RecyclerView rvOrderList;
    @BindView(R.id.refresh_layout_order_list)
    SmartRefreshLayout mRefreshLayout;
    OrderListAdapter adapter;

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_order_list, null);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle(getString(R.string.my_order));
        adapter = new OrderListAdapter();
        mRefreshLayout.setRefreshHeader(new CommonHeader(this));
        // With load-more off, the whole list comes from one request, and each refresh replaces it.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> loadOrders());
        rvOrderList.setLayoutManager(new LinearLayoutManager(this));
        rvOrderList.setItemAnimator(new DefaultItemAnimator());
        rvOrderList.setAdapter(adapter);
        // Nothing happens without saved login info or when the adapter holds no rows. The proCode
        // comes from the tapped row's OrderInfo, and the URL reaches OrderDetailActivity as its
        // "url" extra.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            LoginInfo loginInfo = LoginHelper.getLoginInfo();
            if (loginInfo != null && adapter.getData().size() > 0) {
                String url = "https://shop-api.example/app_h5/index.html#/personal/orders/orders-detailApp?uid=" + loginInfo.getId() + "&type=app&token=" + loginInfo.getToken() + "&proCode=" + ((OrderInfo) adapter.getData().get(position)).getProCode();
                ARouter.getInstance().build("/hshc_app/orderdetail_activity").withString("url", url).navigation();
            }
        });
        // mLoadingLayout comes from the base activity and is null-checked at every use.
        if (mLoadingLayout != null){
            mLoadingLayout.showLoading();
            mLoadingLayout.setOnRetryClickListener(() -> loadOrders());
        }
        loadOrders();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Without saved login info no request is sent, so the loading or refresh state stays as it
     * was. Otherwise the order list is fetched by GET for the user's phone number, with token, uid
     * and type=app as parameters.
     */
    private void loadOrders() {
        LoginInfo loginInfo = LoginHelper.getLoginInfo();
        if (loginInfo != null) {
            Map<String, String> params = new HashMap<>();
            params.put("token", loginInfo.getToken());
            params.put("uid", loginInfo.getId());
            params.put("type", "app");
            HttpClient.startGet(this, "https://shop-api.example/usercenter/order/list/" + loginInfo.getPhone(), params, new HttpCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onCompleteRequest() {

                }

                @Override
                public void success(ApiResponse response) {
                    // Both success and failure stop the spinner first, so a pull-to-refresh ends
                    // whichever way the request goes.
                    if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.finishRefresh();
                    }
                    if (mLoadingLayout != null && mLoadingLayout.loadingLayoutShowing()) {
                        mLoadingLayout.showContent();
                    }
                    // Code 0 with non-empty data is parsed as a JSON array of OrderInfo that
                    // replaces the adapter contents. Code 1 shows the empty state with the
                    // no-order icon and message. A null response, any other code, or code 0 with
                    // empty data falls through to retry.
                    if (response != null && response.getCode() == 0 && !TextUtils.isEmpty(response.getData())) {
                        List<OrderInfo> orders = JsonUtils.json2ObjectArray(response.getData(), OrderInfo.class);
                        if (adapter != null){
                            adapter.setNewData(orders);
                        }
                    } else if (response != null && response.getCode() == 1) {
                        if(mLoadingLayout != null){
                            mLoadingLayout.showEmpty(R.drawable.icon_no_order,getString(R.string.no_orders));
                        }
                    } else {
                        if (mLoadingLayout != null){
                            mLoadingLayout.showRetry();
                        }
                    }
                }

                @Override
                public void failure(HttpExceptionHandler.RespondThrowable throwable) {
                    if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.finishRefresh();
                    }
                    // 网络连接失败
                    if (mLoadingLayout != null){
                        // The message carried by the failure is shown on the retry view.
                        mLoadingLayout.showRetry(throwable.getMessage());
                    }
                }
            });
        }
    }
}
