/*
 * Shows one category of the logged-in user's coupons in a RecyclerView, and couponType picks both
 * the row layout and the status sent to the server. initWidget creates the adapter, and
 * onLazyInitView uses that adapter: it wires the retry button, the empty view and item clicks,
 * then calls loadCoupons. loadCoupons posts the login token and user id, then either fills the
 * adapter or shows the empty view, while the loading layout moves from loading to retry or
 * content. Tapping a row, except when couponType is 2, opens a browser route on a rule page built
 * from the coupon and login data.
 */
package com.calratec.shop.modules.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.fragment.BaseFragment;
import com.calratec.base.http.ApiResponse;
import com.calratec.base.http.HttpCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.util.CollectionUtils;
import com.calratec.base.util.JsonUtils;
import com.calratec.shop.R;
import com.calratec.shop.adapter.CouponAdapter;
import com.calratec.shop.entity.CouponInfo;
import com.calratec.shop.entity.LoginInfo;
import com.calratec.shop.helper.LoginHelper;
import com.calratec.shop.helper.SensorsHelper;
import com.calratec.shop.http.HttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券占位Fragment
 */
@Route(path = "/hshc_app/my_coupon_place_holder_fragment")
public class CouponPlaceHolderFragment extends BaseFragment {

    @BindView(R.id.rv_coupons)
    RecyclerView mRecyclerView;

    private CouponAdapter adapter;
    /**
     * Injected from the "type" argument. The values 0, 1 and 2 send status "1", "0" and "4", and
     * any other value sends no status. The value 2 also picks the out_time row layout and turns
     * off row clicks.
     */
    @Autowired
    int couponType;
    private View emptyView;

    /**
     * The layout is inflated with a null parent, so the attach flag has no effect and the returned
     * view is the layout's own root.
     */
    @Override protected View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initLoadingLayout();
        return inflater.inflate(R.layout.fragment_coupon_place_holder,null,true);
    }

    @Override public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        loadingLayout.setOnRetryClickListener(() -> loadCoupons());
        loadingLayout.showLoading();

        // The request carries no paging fields, so the list comes from a single call and load-more
        // stays off.
        adapter.setEnableLoadMore(false);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_coupon, null);
        // The empty view is inflated without a parent, so it has no layout params; they are set
        // here to fill the list area.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if(couponType!=2) {
                showCouponDetail(adapter1, position);
            }
        });

        loadCoupons();
    }

    /**
     * Does nothing when no login info is stored or the clicked entry is null. Otherwise, for
     * coupon id 12, ccType 1, token abc and user id 7, the query becomes
     * ?cid=12&token=abc&ccType=1&uid=7. The browser route then opens and an analytics event with
     * the coupon id is saved.
     */
    private void showCouponDetail(BaseQuickAdapter adapter, int position) {
        //查看使用规则
        LoginInfo loginInfo = LoginHelper.getLoginInfo();

        if(loginInfo != null){
            CouponInfo couponInfo = (CouponInfo) adapter.getData().get(position);

            if(couponInfo != null){
                StringBuffer sb = new StringBuffer("https://app.shop.example/app_h5/index.html#/personal/cards/cards-ruleApp");
                sb.append("?");
                sb.append("cid=").append(couponInfo.getId()).append("&");
                sb.append("token=").append(loginInfo.getToken()).append("&");
                sb.append("ccType=").append(couponInfo.getCcType()).append("&");
                sb.append("uid=").append(loginInfo.getId());

                ARouter.getInstance()
                        .build("/hshc_app/browser_activity")
                        .withString("url", sb.toString())
                        .navigation();
                //神策_优惠券说明
                SensorsHelper.saveSenserData(getContext(), "", "wd_wdkq_sysm",
                        couponInfo.getId());
            }
        }
    }

    @Override protected void initData() {
        super.initData();
        loadingLayout.showLoading();
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);

        // couponType is read here, so it must already hold its injected value when initWidget
        // runs.
        if(couponType!=2) {
            adapter = new CouponAdapter(R.layout.item_my_coupon);
        }else{
            adapter = new CouponAdapter(R.layout.item_my_coupon_out_time);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Sends no request when no login info is stored; otherwise builds the form fields from
     * couponType and the login data.
     */
    private void loadCoupons() {

        Map<String, String> map = new HashMap<>();
        LoginInfo loginInfo = LoginHelper.getLoginInfo();
        if (loginInfo != null) {
            map.put("currentPath", "");
            if (couponType == 0) {
                map.put("status", "1");
            } else  if (couponType == 1) {
                map.put("status", "0");
            } else if (couponType == 2) {
                map.put("status", "4");
            }
            map.put("token", loginInfo.getToken());
            map.put("type", "app");
            map.put("uid", loginInfo.getId());
            // The host activity is cast to BaseActivity, so hosting this fragment in any other
            // activity throws ClassCastException.
            HttpClient.startPost((com.calratec.base.activity.BaseActivity) getActivity(), "https://app.shop.example/webchat/cardConpons/myCardConons", map, new HttpCallback() {
                @Override public void onStart() {

                }

                @Override public void success(ApiResponse apiResponse) {
                    // A null response or empty data leaves the adapter untouched.
                    if (null != apiResponse && !TextUtils.isEmpty(apiResponse.getData())) {
                        // Any occurrence of "invalid_auth" in the data shows the empty view
                        // without parsing the body.
                        if(apiResponse.getData().contains("invalid_auth")){
                            if(emptyView != null){
                                adapter.setEmptyView(emptyView);
                            }
                        }else{
                            // The data is parsed as a JSON array of CouponInfo. A non-empty list
                            // replaces the adapter data, and an empty result shows the empty view.
                            List<CouponInfo> info = JsonUtils.json2ObjectArray(apiResponse.getData(), CouponInfo.class);
                            if (CollectionUtils.notEmpty(info)) {
                                if (adapter != null) {
                                    adapter.setNewData(info);
                                }
                            }else {
                                if(emptyView != null){
                                    adapter.setEmptyView(emptyView);
                                }
                            }
                        }
                    }
                }

                @Override public void failure(HttpExceptionHandler.RespondThrowable t) {
                    if (loadingLayout != null) {
                        // Shows the retry view with the error message; the retry listener set in
                        // onLazyInitView calls loadCoupons again.
                        loadingLayout.showRetry(t.getMessage());
                    }
                }

                @Override public void onCompleteRequest() {
                    if (loadingLayout != null) {
                        loadingLayout.showContent();
                    }
                }
            });
        }
    }
}
