/*
 * Shows the home recommendation page: a header with a city label and search and call buttons,
 * above a pull-to-refresh area whose content is drawn by HomeRecommendSection. initViews creates
 * the HomePresenter, starts a location lookup and requests the car list entries, while initData
 * binds the views, sets up refresh and attaches a StateView. The presenter reports back through
 * the view callbacks here, such as updateRecommendData, getCarListEntrySuccess, showErrorMsg and
 * onFinishRefresh. Recommendations are fetched again on resume, on pull-to-refresh, on retry, on a
 * CityChangeEvent and when a location result arrives. Each valid location is stored in the
 * presenter and in shared preferences so that a later result can be compared against the saved
 * city.
 */
package com.calratec.car.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;


import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.fragment.BaseFragment;
import com.calratec.base.location.LocationHelper;
import com.calratec.base.location.LocationInfo2;
import com.calratec.base.utils.AppUtils2;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.MobileUtils;
import com.calratec.base.utils.SpUtils;
import com.calratec.base.utils.StatusBarUtils;
import com.calratec.base.widgets.CommonDialog;
import com.calratec.base.widgets.refreshlayout.HomePageHeader;
import com.calratec.base.widgets.stateview.StateView;
import com.calratec.car.R;
import com.calratec.car.presenter.HomePresenter;
import com.calratec.car.widget.HomeRecommendSection;
import com.calratec.foundation.application.HSHCApplication;
import com.calratec.foundation.bean.AgentPhotoInfo;
import com.calratec.foundation.bean.CarListEntryBean;
import com.calratec.foundation.bean.HomeRecommend;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import homecar.view.HomeRecommendView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.calratec.foundation.router.RouterUtils;

import org.greenrobot.eventbus.Subscribe;

import com.calratec.base.AppConfig;
import event.CityChangeEvent;
import com.calratec.base.tracker.PageTracker;

/**
 * 首页推荐
 */
@Route(path = "/hshc_car/home_recommend_fragment")
public class HomeRecommendFragment extends BaseFragment implements HomeRecommendView, View.OnClickListener {
    /**
     * Created in initViews. It runs every data fetch and calls back into this fragment. onResume
     * and onDestroyView use it without a null check.
     */
    private HomePresenter presenter;
    private LinearLayout headLayout;
    private TextView cityView;
    private TextView searchView;
    private ImageView callView;
    private FrameLayout contentContainer;
    private HomeRecommendSection photoView;
    private SmartRefreshLayout refreshLayout;
    /**
     * The host activity, captured in initViews. It serves as the Context for the status bar
     * height, the refresh header and the city route, and the search click casts it to Activity.
     */
    private Context hostActivity;
    /**
     * The running location helper, kept so onDestroyView can stop it. It is set to null once
     * stopped.
     */
    private LocationHelper locationClient;
    /**
     * The root view. updateRecommendData switches its layer type to apply or remove the grayscale
     * filter.
     */
    private View rootView;

    public HomeRecommendFragment() {
    }

    @Override
    protected int getLayoutId() {
        // Subscribes to the event bus when the layout id is requested, so refreshData receives
        // CityChangeEvent. onDestroyView unregisters it.
        registerEventBus();
        return R.layout.fragment_home_recommend;
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        int id = v.getId();
        // Search opens with mode 3, the call icon dials the phone_number string, and the city
        // label opens province and city selection.
        if (id == R.id.tv_home_search) {
            RouterUtils.route2SearchActivity(3, getActivity());
        } else if (id == R.id.iv_call_num) {
            MobileUtils.makePhoneCall(getActivity(), getString(R.string.phone_number));
        }
        if (id == R.id.tv_city) {
            RouterUtils.route2Activity("/hshc_user/choose_province_city_activity", getActivity());
        }
    }


    @Override
    public void clearSharedPreferences() {
        SpUtils.clearSP(getContext());
    }


    @Override
    public void getAgentPhotoSuccess(AgentPhotoInfo data) {

    }


    @Override
    public void getCarListEntrySuccess(List<CarListEntryBean.DataDTO> data) {
        // Picks the section layout by entry count. One entry uses the single-photo layout, two or
        // more pass the whole list, and an empty list leaves the section unchanged.
        if (data.size() == 1) {
            photoView.onePhotoUI(data.get(0));
        } else if (data.size() > 1) {
            photoView.twoPhotoUI(data);
        }
    }

    @Override
    public void onClick(View view) {
        // Serves as the click listener for the search and call views set in initData. In this
        // handler the call icon opens the QR scan screen.
        int id = view.getId();
        if (id == R.id.iv_call_num) {
            openScan();
        } else if (id == R.id.tv_home_search) {
            RouterUtils.route2SearchActivity(3, (Activity) hostActivity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Stops and clears the location helper first. Then it releases the section and presenter
        // and drops the event bus subscription before the superclass tears down the view.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        photoView.onDestroy();
        presenter.onDestory();
        unregisterEventBus();
        super.onDestroyView();
    }

    @Override
    public void onFinishRefresh() {
        // Finishes the refresh only while the header is open, then shows the content state. Both
        // fields are null-checked.
        if (refreshLayout != null && refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
        }
        if (stateView != null) {
            stateView.showContent();
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        if (stateView != null) {
            stateView.showLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // photoView is null-checked here but presenter is not, so initViews must have run before
        // the first resume.
        if (photoView != null) {
            photoView.onResume();
        }
        presenter.fetchRecommendData();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSupportInvisible() {
        // Collapses an open refresh header and tells the section it is hidden before the
        // superclass handles the change.
        if (refreshLayout != null && refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
        }
        if (photoView != null) {
            photoView.onInvisible();
        }
        super.onSupportInvisible();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Sets the status bar text color with the true flag, tells the section it is visible and
        // records a page visit.
        StatusBarUtils.setStatusTextColor(true, getActivity());
        photoView.onVisible();
        PageTracker.writePageActivity("首页推荐可见");
    }

    @Subscribe
    public void refreshData(CityChangeEvent changeEvent) {
        // Handles CityChangeEvent. It always fetches again, but replaces the city label only when
        // the event carries a non-empty name.
        if (presenter != null) {
            presenter.fetchRecommendData();
        }
        if (!TextUtils.isEmpty(changeEvent.getCityName())) {
            showCity(changeEvent.getCityName());
        }
    }

    @Override
    public void showErrorMsg(String message) {
        if (stateView != null) {
            // Switches to content and then to the retry view with the message. A retry click goes
            // to retryFetch.
            stateView.showContent();
            stateView.showRetry(message);
        }
    }

    @Override
    protected void initViews(Bundle bundle, View root) {
        // If getActivity throws, the app is restarted through the application context.
        try {
            hostActivity = getActivity();
        } catch (Exception e) {
            AppUtils2.restartAPP(HSHCApplication.getAppContext());
        }
        presenter = new HomePresenter(getActivity(), this);
        startLocation();
        // Its result arrives in getCarListEntrySuccess.
        presenter.getCarListEntry();
    }

    @Override
    protected void initData(Bundle savedInstanceState, final View root) {
        rootView = root;
        refreshLayout = root.findViewById(R.id.refresh_layout_home_recommend);
        // Turns off over-scroll bounce and drag on the refresh layout.
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);

        headLayout = root.findViewById(R.id.ll_home_rmd_head);
        ViewGroup.LayoutParams p = headLayout.getLayoutParams();
        // The status bar height is cached in AppConfig and measured only while it is not positive.
        // The header height is the dimension plus that height, truncated to int. For example,
        // 144.0 plus 72 gives 216 pixels.
        if (AppConfig.statusBarHeight <= 0) {
            AppConfig.statusBarHeight = StatusBarUtils.getStatusBarHeight(hostActivity);
        }
        p.height = (int) (getResources().getDimension(R.dimen.head_layout_height) + AppConfig.statusBarHeight);
        cityView = headLayout.findViewById(R.id.tv_city);
        cityView.setOnClickListener(this::onCityClick);
        searchView = headLayout.findViewById(R.id.tv_home_search);
        searchView.setOnClickListener(this);
        callView = headLayout.findViewById(R.id.iv_call_num);
        callView.setOnClickListener(this);
        contentContainer = root.findViewById(R.id.fl_home_rmd);
        // The StateView is injected into the content container before the section is built inside
        // it.
        stateView = StateView.inject(contentContainer, false);
        photoView = new HomeRecommendSection(contentContainer, getActivity());
        // Shows the saved city name, or 北京 when it is empty, until location or data supply another
        // name.
        showCity(HttpRequestUtil.getCityName());
        initRefresh();

        stateView.setOnRetryClickListener(this::retryFetch);
    }

    @Override
    public void updateRecommendData(HomeRecommend info) {
        // A null response shows the no_data retry view. Otherwise the grayscale flag, the city
        // label and the section are applied, and loading ends.
        if (info != null) {
            if (info.isIndexGrayFilter()) {
                Paint paint = new Paint();
                ColorMatrix cm = new ColorMatrix();
                // Saturation 0 turns every color gray. Applying it through a hardware layer on the
                // root makes the whole page grayscale, and LAYER_TYPE_NONE removes that again.
                cm.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                rootView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            } else {
                rootView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
            if (!TextUtils.isEmpty(info.getCityName())) {
                showCity(info.getCityName());
            }
            photoView.refreshUI(this, info);
            onFinishRefresh();
        } else if (stateView != null) {
            stateView.showRetry(getString(R.string.no_data));
        }

    }

    private void initRefresh() {
        // Sets up pull-to-refresh only: a custom home header, load-more turned off, and each pull
        // handled by onRefreshRequested, which fetches again.
        refreshLayout.setRefreshHeader(new HomePageHeader(hostActivity));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
    }

    private void onRefreshRequested(com.scwang.smartrefresh.layout.api.RefreshLayout refresh) {
        presenter.fetchRecommendData();
    }

    private void onCityClick(View v) {
        RouterUtils.route2Activity("/hshc_user/choose_province_city_activity", hostActivity);
    }

    private void retryFetch() {
        if (presenter != null) {
            presenter.fetchRecommendData();
        }
    }

    /**
     * Confirm action for the location dialog; it only closes the dialog.
     */
    private static void dismissDialog(CommonDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Cancel action for the location dialog; it opens city selection and then closes the dialog.
     */
    private void onChangeCityClick(CommonDialog dialog) {
        RouterUtils.route2Activity("/hshc_user/choose_province_city_activity", getActivity());
        dialog.dismiss();
    }

    private void handleLocation(LocationHelper client, LocationInfo2 info) {
        LogUtils2.i("------entity", info.toString());
        // Stops the helper on the first result, so each start handles a single fix.
        client.stop();
        // A fix needs both coordinates nonzero. Without a saved city code or coordinates, it shows
        // the located city and fetches by these coordinates. With both saved, coordinates are
        // passed only when the located city differs from the last saved name; otherwise the plain
        // fetch runs.
        if (info.getLongitude() != 0 && info.getLatitude() != 0) {
            if (!presenter.hasCityCode() || !presenter.hasLat_Lng()) {
                showCity(info.getCity());
                presenter.fetchRecommendData(info.getLatitude(), info.getLongitude());
                PageTracker.writePageActivity("执行本地没有保存CityCode或经纬度的逻辑");
            } else {
                if (!HttpRequestUtil.getLastBDCityName().equals(info.getCity())) {
                    //说明用户到别的城市了
                    presenter.fetchRecommendData(info.getLatitude(), info.getLongitude());
                    PageTracker.writePageActivity("定位城市跟之前保存的不一致：用户到别的城市了", info.getCity());
                } else {
                    presenter.fetchRecommendData();
                }
            }
            // Stores the fix after every valid result, so the next comparison uses this city.
            saveLocation(info);
        } else {
            // With no usable fix, it fetches without coordinates and shows 北京.
            presenter.fetchRecommendData();
            showCity("北京");
        }
    }

    private void saveLocation(LocationInfo2 info) {
        // Writes lat, lng and bd_city_name in one batch as strings. For example, latitude 39.9 is
        // stored as "39.9".
        if (presenter != null) {
            presenter.setLat(info.getLatitude());
            presenter.setLng(info.getLongitude());
        }
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("lat", String.valueOf(info.getLatitude()));
        dataMap.put("lng", String.valueOf(info.getLongitude()));
        dataMap.put("bd_city_name", info.getCity());
        SpUtils.saveBatchStringData(dataMap);
    }

    private void openScan() {
        RouterUtils.route2Activity("/hshc_foundation/scan_qr_code_activity");
    }

    private void showCity(String name) {
        // A null or empty name falls back to 北京.
        if (TextUtils.isEmpty(name)) {
            name = "北京";
        }
        cityView.setText(name);
    }

    private void showLocationDialog(boolean isCurrentPosition, String name) {
        String title;
        // The text names the city when isCurrentPosition is true and otherwise gives the
        // default-city message. The dialog cannot be cancelled, so it closes only through its two
        // buttons.
        if (isCurrentPosition) {
            title = "当前为您展示" + name + "车型信息";
        } else {
            title = "未获取到您的地理位置默认展示北京市车型信息";
        }
        CommonDialog.Builder2 builder2 = new CommonDialog.Builder2(getActivity());
        final Dialog gpsDialog = builder2
                .setContent(title)
                .setCancelBtnText("切换城市")
                .setConfirmBtnClick(HomeRecommendFragment::dismissDialog)
                .setCancelBtnClick(dialog -> onChangeCityClick(dialog))
                .build();
        gpsDialog.setCancelable(false);
        gpsDialog.show();
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // The listener captures this same instance, so handleLocation stops the client that
        // delivered the result.
        LocationHelper client = new LocationHelper();
        locationClient = client;
        client.registerLocationListener(entity -> handleLocation(client, entity));
        client.start();
    }
}
