/*
 * Shows the signed-in user's appointment list. initWidget builds the list and then calls
 * loadAppointments, which posts the user token and city code to the appointment endpoint. The
 * callback moves the shared stateView through loading, content, empty or retry, and hands the
 * parsed vehicle records to AppointmentAdapter. Tapping a row routes to the car detail screen with
 * that record's id, model code and capital code. The retry button and the refresh listener both
 * call loadAppointments again.
 */
package com.calratec.user.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.imageloader.ImageLoaderFactory;
import com.calratec.base.presenter.BasePresenter2;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.ListUtils;
import com.calratec.base.utils.PriceUtils;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.widgets.refreshlayout.CommonHeader;
import com.calratec.foundation.bean.HomeRecommend;
import com.calratec.foundation.http.HttpApi;
import com.calratec.foundation.util.UserSession;
import com.calratec.user.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.calratec.foundation.router.RouterUtils;

@Route(path = "/hshc_user/my_appointment_list_activity")
public class MyAppointmentListActivity extends BaseNavigationActivity {
    /**
     * Assigned in initWidget; loadAppointments and its callback rely on these being set first.
     */
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private AppointmentAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.common_refresh_rv;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle("我的预约");

        recyclerView = (RecyclerView) findViewById(R.id.common_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout = findViewById(R.id.common_refresh);
        refreshLayout.setRefreshHeader(new CommonHeader(this));
        // The refresh layout is disabled and load-more is switched off, so the list is always
        // loaded in one request with no paging; stateView shows loading progress instead of the
        // pull header.
        refreshLayout.setEnabled(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter = new AppointmentAdapter();
        // The lambda only forwards to the static openCarDetail, which reads the clicked record
        // from the adapter's own data.
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            openCarDetail(adapter, view, position);
        });
        stateView.setOnRetryClickListener(this::onRetry);
        recyclerView.setAdapter(adapter);

        // The first request starts only after the adapter is attached, so a fast success can call
        // setNewData on a live adapter.
        loadAppointments();
    }

    /**
     * Each call sends a new POST with the same two parameters and shows the loading state from
     * onStart. Success with records shows the list, success with no records shows the empty state,
     * and any other result shows retry.
     */
    private void loadAppointments() {
        Map<String, Object> params = new HashMap<>();
        params.put("OriginalUuid", UserSession.getUserToken());
        params.put("cityCode", HttpRequestUtil.getCityCode());
        HttpApi.startPost(this, ApiUrls.APPOINTMENT_LIST, params, new DataWrapperCallback() {

            @Override
            public void onStart() {
                stateView.showLoading();
            }

            @Override
            public void success(DataWrapper dataWrapper) {
                // A response BasePresenter2 judges unsuccessful shows the server message as a
                // toast when there is one, then the retry state.
                if (BasePresenter2.isSuccess(dataWrapper)) {
                    stateView.showContent();
                    // The payload is parsed as a list of VehicleInfoDTO, the same record type the
                    // home recommendations use, so the adapter can bind it without conversion.
                    List<HomeRecommend.SpecialContentVehicleDTO.VehicleInfoDTO> dataArray = JsonUtils2.json2ObjectArray(dataWrapper.getData(), HomeRecommend.SpecialContentVehicleDTO.VehicleInfoDTO.class);
                    // A null or empty list shows the empty state with the no-order icon rather
                    // than an empty RecyclerView.
                    if (dataArray != null && dataArray.size() > 0) {
                        setAppointmentData(dataArray);
                    } else {
                        if (null != stateView) {
                            stateView.showEmpty(R.drawable.icon_no_order, getString(R.string.no_appointment));
                        }
                    }
                } else {
                    if (dataWrapper != null && dataWrapper.getMsg() != null) {
                        ToastUtils.showShortToast(dataWrapper.getMsg());
                    }
                    stateView.showRetry();
                }
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable error) {
                // A transport or parse failure shows the error message as a toast and offers
                // retry.
                ToastUtils.showShortToast(error.getMessage());
                stateView.showRetry();
            }

            @Override
            public void onCompleteRequest() {
            }
        });
    }

    private void onRefresh(RefreshLayout layout) {
        loadAppointments();
    }

    /**
     * Static so it needs no activity state; it reads the record at position from the adapter's
     * data. The notEmpty check covers only an empty list, so position must come from a bound row.
     * The id is turned into a string by concatenation with "", and the final argument is always
     * "1".
     */
    private static void openCarDetail(BaseQuickAdapter adapter, View view, int position) {
        if (ListUtils.notEmpty(adapter.getData())) {
            String id = ((HomeRecommend.SpecialContentVehicleDTO.VehicleInfoDTO) adapter.getData().get(position)).getId() + "";
            if (!"".equals(id)) {
                HomeRecommend.SpecialContentVehicleDTO.VehicleInfoDTO dto = (HomeRecommend.SpecialContentVehicleDTO.VehicleInfoDTO) adapter.getData().get(position);
                RouterUtils.route2CarDetailActivity(dto.getId() + "", dto.getModelCode(), dto.getCapitalCode(), "1");
            }
        }
    }

    private void onRetry() {
        loadAppointments();
    }

    /**
     * setNewData replaces the whole list, so a reload never appends duplicates.
     */
    private void setAppointmentData(List<HomeRecommend.SpecialContentVehicleDTO.VehicleInfoDTO> dataArray) {
        adapter.setNewData(dataArray);
    }

    /**
     * Binds each vehicle record to the item_common_car layout, one row per record.
     */
    class AppointmentAdapter extends BaseQuickAdapter<HomeRecommend.SpecialContentVehicleDTO.VehicleInfoDTO, BaseViewHolder> {
        public AppointmentAdapter() {
            super(R.layout.item_common_car);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeRecommend.SpecialContentVehicleDTO.VehicleInfoDTO item) {
            ImageView imageView = helper.getView(R.id.iv_image_new_car);
            // A missing focus image is passed to the loader as an empty string, not null.
            ImageLoaderFactory.getRequest().display(mContext, imageView, TextUtils.isEmpty(item.getFocusImage()) ? "" : item.getFocusImage());
            // Brand and series are each followed by a space only when present, so brand "A" with
            // series "B" gives "A B ", and both missing gives "". Prices go through PriceUtils and
            // then get their unit appended. The monthly figure is truncated by intValue before "元"
            // is added, so 2999.9 shows as "2999元".
            helper.setText(R.id.tv_brand_series_new_car, (TextUtils.isEmpty(item.getBrandName()) ? "" : item.getBrandName() + " ")
                    + (TextUtils.isEmpty(item.getSeriesName()) ? "" : item.getSeriesName() + " "))
                    .setText(R.id.tv_model_new_car, TextUtils.isEmpty(item.getModelName()) ? "" : item.getModelName())
                    .setText(R.id.tv_guide_price_new_car, "厂商指导价" + PriceUtils.getPrice(item.getPrice()) + item.getPriceUnit())
                    .setText(R.id.tv_downpayment_new_car, "首付" + PriceUtils.getPrice(item.getFirstPayment()) + item.getFirstPaymentUnit())
                    .setText(R.id.tv_monthly_payment_new_car, "月租" + String.valueOf(item.getMonthlyRepayments().intValue() + "元"));
        }
    }
}
