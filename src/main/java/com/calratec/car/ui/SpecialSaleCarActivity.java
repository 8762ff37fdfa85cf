/*
 * Shows a paged car list that can be filtered and sorted, opened through the router with a bundle
 * of title and type parameters. Filter choices arrive from a drop-down panel (down payment,
 * monthly payment, sort), from a brand or city picker result and from a search result. They are
 * held as label strings, shown as removable tags in a list header, and turned into numbers for the
 * presenter's fetchCarList. The presenter answers through the view callbacks near the end, which
 * fill the adapter, record the next page and switch between loading, content, empty and error
 * states. onResume reloads the list each time the screen is shown, the first time included.
 */
package com.calratec.car.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratec.base.activity.CommonBaseActivity;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.utils.ListUtils;
import com.calratec.base.widgets.TipView;
import com.calratec.base.widgets.refreshlayout.CommonHeader;
import com.calratec.base.widgets.rv.SpeedyLinearLayoutManager;
import com.calratec.base.widgets.stateview.StateView;
import com.calratec.base.widgets.tagview.TagContainerLayout;
import com.calratec.base.widgets.tagview.TagView;
import com.calratec.car.R;
import com.calratec.car.adapter.HomeNewCarAdapter;
import com.calratec.car.presenter.HomeNewCarPresenter;
import com.calratec.car.widget.NewCarFilterPanel;
import com.calratec.foundation.bean.HomeNewCar;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import homecar.view.CarListView;
import com.calratec.foundation.router.RouterUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 车辆列表页
 * @desc 支持传入 tabTitle 标题、saleType、queryType、serviceLine 参数，
 *   支持按首付、月供、选择结果、搜索关键词筛选及排序
 */
@Route(path = "/hshc_car/special_sale_car_activity")
public class SpecialSaleCarActivity extends CommonBaseActivity implements CarListView,
        BaseQuickAdapter.RequestLoadMoreListener,
        NewCarFilterPanel.BrandTabListener,
        NewCarFilterPanel.DownPaymentListener,
        NewCarFilterPanel.MonthlyPaymentListener,
        NewCarFilterPanel.SortListener {

    /**
     * onActivityResult treats this result code as a brand or city choice carrying "name" and
     * "code" extras. onBrandTabClick also uses it as the request code when it opens the picker.
     */
    public static final int RESULT_CODE_CHOOSE_BRAND = 1;
    /**
     * onActivityResult treats this result code as a search result carrying a "keyword" extra.
     */
    public static final int RESULT_CODE_KEYWORD = 2;

    /**
     * Request code given to the permission helper for the call-phone request in callPhone.
     */
    protected static final int REQUEST_CODE_CALL_PHONE = 100;

    /**
     * Scroll-to-top button. It slides in once the last visible row is past position 5 when
     * scrolling stops, and is set INVISIBLE otherwise.
     */
    private ImageView fabUp;

    private TextView searchText;

    RecyclerView mRecyclerView;

    SmartRefreshLayout mRefreshLayout;

    private LinearLayout searchLayout;

    View categoryLayoutView;

    View netErrorLayoutView;

    private TextView tipText;

    private LinearLayout loadingParent;

    private ImageView backButton;

    private TextView titleText;

    private TextView cityText;

    FrameLayout transLayout;

    /**
     * 路由传入的参数
     */
    @Autowired
    Bundle bundle;

    /** 筛选选中标签容器 */
    private TagContainerLayout tagContainer;

    /** 下拉面板 */
    private NewCarFilterPanel filterLayer;

    /** 顶部提示 */
    private TipView tipHelper;

    /** 下一页 */
    private int nextPage = 1;

    /** 排序类型 */
    private int sortType = 7;

    /** 选择返回的编码 */
    private String provinceCode = "";
    /** 选择返回的名称 */
    private String provinceName = "";
    /** 首付筛选 */
    private String downPaymentFilter = "";
    /** 月供筛选 */
    private String monthlyPaymentFilter = "";
    /** 搜索关键词 */
    private String brandKeyword = "";

    /** 标题 */
    private String tabTitle;
    /** 销售类型 */
    private int saleType;
    /** 查询类型 */
    private int queryType;
    /** 服务线 */
    private int serviceLine;

    /**
     * Only showProgress reads this flag. It starts true and nothing in this class changes it.
     */
    private boolean showLoadingFlag = true;

    /**
     * Footer shown under an empty list when nothing matches. Its button starts the call flow in
     * callPhone.
     */
    private View noMatchView;
    private HomeNewCarAdapter carAdapter;
    private HomeNewCarPresenter presenter;
    /**
     * Labels of the active filters, in the order down payment, monthly payment, province, keyword.
     * refreshTagHeader rebuilds the list, and tag removal trims it.
     */
    private ArrayList<String> filterTags = new ArrayList<>(4);
    /**
     * Set in initWidget from StateView.inject on the loading container. The list-state switches
     * below call showLoading, showContent and showRetry on it.
     */
    private StateView g;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_special_sale_car);
    }

    @Override
    public void initData() {
        super.initData();
        // Without a bundle these fields keep Java defaults: tabTitle is null and the three ints
        // are 0, not the defaults given to getString and getInt. For example, queryType 0 selects
        // item mode 0.
        if (bundle != null) {
            tabTitle = bundle.getString("tabTitle", "车辆列表");
            saleType = bundle.getInt("saleType", 1);
            queryType = bundle.getInt("queryType", 2);
            serviceLine = bundle.getInt("serviceLine", 2);
        }
        // serviceLine is passed as text, so 2 becomes "2".
        presenter = new HomeNewCarPresenter(this, this, String.valueOf(serviceLine));
        // queryType 2 selects item mode 2 here and the sale-car detail route in onCarItemClick.
        // Any other value selects mode 0 and the plain detail route.
        if (queryType == 2) {
            presenter.setCurrentItemMode(2);
        } else {
            presenter.setCurrentItemMode(0);
        }
        // Replaces the field's initial 7 with the number the presenter maps to the default sort
        // label. Every request keeps this sortType until onSortListClick changes it.
        sortType = presenter.getmSortRequestData().get("默认排序");
        // Builds the tag header now, so it exists before any filter callback calls
        // refreshTagHeader.
        initTagHeader();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(v -> onBackClick(v));
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(tabTitle);
        cityText = (TextView) findViewById(R.id.tv_city_right);
        cityText.setOnClickListener(v -> onCityClick(v));
        searchLayout = (LinearLayout) findViewById(R.id.layout_home_new_car_search);
        searchLayout.setVisibility(View.VISIBLE);
        // The search row and search text register the activity itself as click listener.
        // widgetClick acts only on the search layout id.
        searchLayout.setOnClickListener(this);
        loadingParent = (LinearLayout) findViewById(R.id.ll_loading_parent);
        // Loading is shown on it below, before the first response arrives.
        g = StateView.inject(loadingParent, false);
        fabUp = (ImageView) findViewById(R.id.fab_up);
        fabUp.setOnClickListener(v -> onFabUpClick(v));
        searchText = (TextView) findViewById(R.id.tv_home_search);
        searchText.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_home_new_car);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout_home_new_car);
        mRefreshLayout.setRefreshHeader(new CommonHeader(this, true));
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        // The refresh layout handles pull-to-refresh only. Paging comes from the adapter's
        // load-more, enabled below.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        transLayout = (FrameLayout) findViewById(R.id.fl_home_new_car_trans);
        categoryLayoutView = findViewById(R.id.layout_home_new_car_category);
        netErrorLayoutView = findViewById(R.id.layout_home_new_car_net_error);
        tipText = (TextView) findViewById(R.id.tv_tip);
        tipHelper = new TipView(tipText);
        // Inflated without a parent, so it gets explicit match-parent params before being added as
        // a footer.
        noMatchView = LayoutInflater.from(this).inflate(R.layout.layout_new_car_no_match, null);
        noMatchView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        noMatchView.findViewById(R.id.btn_new_car_empty).setOnClickListener(v -> onCallClick(v));
        carAdapter = new HomeNewCarAdapter(false);
        mRecyclerView.setLayoutManager(new SpeedyLinearLayoutManager(
                this, RecyclerView.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        carAdapter.setEnableLoadMore(true);
        // While load-more is enabled, the adapter calls onLoadMoreRequested when the list end is
        // reached.
        carAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(carAdapter);
        carAdapter.setOnItemClickListener((adapter, view, position) -> onCarItemClick(adapter, view, position));
        // Panel events come back through onBrandTabClick, onDownPaymentGridClick,
        // onMonthlyPaymentGridClick and onSortListClick below.
        filterLayer = new NewCarFilterPanel(false, this, categoryLayoutView,
                transLayout, this, this, this, this);
        netErrorLayoutView.setOnClickListener(v -> onRetryClick(v));
        netErrorLayoutView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when scrolling stops. A last visible position of 6 shows the button; 5
                // or less hides it. The visibility checks stop the same animation from restarting
                // once the button is already in that state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findLastVisibleItemPosition();
                    if (lastVisibleItem > 5) {
                        if (fabUp.getVisibility() == View.VISIBLE) {
                            return;
                        } else {
                            fabUp.setVisibility(View.VISIBLE);
                            showFab();
                        }
                    } else {
                        if (fabUp.getVisibility() == View.INVISIBLE) {
                            return;
                        } else {
                            // hideFab sets INVISIBLE only after its animation ends.
                            hideFab();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Retry on the state view runs the same reload as pull-to-refresh.
        if (g != null) {
            g.showLoading();
            g.setOnRetryClickListener(() -> refreshCarList());
        }
    }

    /**
     * 加载车辆列表
     */
    private void loadCarListWithFilters() {
        if (filterTags == null) {
            return;
        }
        // Full-screen loading is skipped while the pull-to-refresh header is opening, since that
        // header already shows progress.
        if (g != null && mRefreshLayout != null && !mRefreshLayout.getState().isOpening) {
            g.showLoading();
        }
        // Labels become request numbers through the presenter's maps, and an empty label sends 0.
        // For example, an empty downPaymentFilter sends 0, while a label chosen from the grid
        // sends its mapped integer.
        int downPaymentValue = 0;
        if (!TextUtils.isEmpty(downPaymentFilter)) {
            Map<String, Integer> downPaymentMap = presenter.getmDownPaymentRequestData();
            downPaymentValue = downPaymentMap.get(downPaymentFilter);
        }
        int monthlyPaymentValue = 0;
        if (!TextUtils.isEmpty(monthlyPaymentFilter)) {
            // The false argument matches the one in onMonthlyPaymentGridClick, so the label is
            // looked up in the same set it was picked from.
            Map<String, Integer> monthlyPaymentMap = presenter.getmMonthlyPaymentRequestData(false);
            monthlyPaymentValue = monthlyPaymentMap.get(monthlyPaymentFilter);
        }
        if (presenter != null) {
            // Any filter change restarts at page 1. The response later replaces nextPage with its
            // own next page.
            nextPage = 1;
            presenter.fetchCarList(provinceCode, downPaymentValue, monthlyPaymentValue,
                    brandKeyword, sortType, 1, String.valueOf(saleType), queryType);
        }
    }

    /**
     * 刷新车辆列表
     */
    private void refreshCarList() {
        if (presenter == null) {
            return;
        }
        // "不限" counts as no filter. The unfiltered request runs only when keyword and province
        // code are empty and each payment label is empty or "不限"; otherwise the filtered path
        // runs.
        if (TextUtils.isEmpty(brandKeyword) && TextUtils.isEmpty(provinceCode)
                && (TextUtils.isEmpty(downPaymentFilter) || downPaymentFilter.equals("不限"))
                && (TextUtils.isEmpty(monthlyPaymentFilter) || monthlyPaymentFilter.equals("不限"))) {
            resetAndLoadCarList();
        } else {
            loadCarListWithFilters();
        }
    }

    /**
     * 重置并加载车辆列表
     */
    private void resetAndLoadCarList() {
        nextPage = 1;
        if (presenter != null) {
            // Sends empty province and keyword and 0 for both payments, but keeps the current
            // sortType, so the chosen order survives a reset.
            presenter.fetchCarList("", 0, 0,
                    "", sortType, 1, String.valueOf(saleType), queryType);
        }
    }

    /**
     * 初始化标签header
     */
    private void initTagHeader() {
        // The header is built here but attached to the adapter only by refreshTagHeader.
        tagContainer = (TagContainerLayout) LayoutInflater.from(this)
                .inflate(R.layout.layout_new_car_tag_header, null);
        tagContainer.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tagContainer.setBorderRadius(0f);
        tagContainer.setDragEnable(false);
        tagContainer.setBorderColor(getResources().getColor(R.color.grey_f8f8f8));
        tagContainer.setTagTextSize(SizeUtils.dp2px(12));
        tagContainer.setTagTextColor(getResources().getColor(R.color.textcolor_303030));
        tagContainer.setBackgroundColor(getResources().getColor(R.color.grey_f8f8f8));
        tagContainer.setTagBackgroundColor(getResources().getColor(R.color.white));
        tagContainer.setTagBorderRadius(10f);
        // This call replaces the border color set a few lines above, so the border ends up white.
        tagContainer.setBorderColor(getResources().getColor(R.color.white));
        tagContainer.setCrossColor(getResources().getColor(R.color.inputtext_hint_color));
        tagContainer.setCrossAreaWidth(1);
        tagContainer.setCrossLineWidth(5f);
        tagContainer.setCrossAreaPadding(30f);
        // Turns on the reset tag. The click handler below treats the text "重置" as clear-all.
        tagContainer.setHasResetText(true);
        tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Reset clears every filter field, removes the tags and header, shows loading,
                // requests the unfiltered list, and sets both payment grids back to their
                // unlimited item.
                if ("重置".equals(text)) {
                    clearFilterState();
                    resetFilterTags();
                    if (g != null) {
                        g.showLoading();
                    }
                    resetAndLoadCarList();
                    if (filterLayer != null) {
                        filterLayer.updateDownPaymentUnlimited();
                        filterLayer.updateMonthlyPaymentUnlimited();
                    }
                } else {
                    // Removing one tag drops it from the tag view and from the matching filter
                    // field. The panel then re-checks both payment grids against the removed text,
                    // and the list reloads with the remaining filters.
                    removeTagAt(text, position);
                    removeFilterTag(text);
                    if (filterLayer != null) {
                        filterLayer.judgeDownPaymentGrid(text);
                        filterLayer.judgeMonthlyPaymentGrid(text);
                    }
                    loadCarListWithFilters();
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position, String text) {
                // A tap on a tag's cross is handled exactly like a tap on the tag.
                onTagClick(position, text);
            }
        });
    }

    /**
     * 清除筛选状态
     */
    private void clearFilterState() {
        // Leaves sortType and the tag views as they are. resetFilterTags handles the views.
        filterTags = new ArrayList<>();
        provinceCode = "";
        provinceName = "";
        downPaymentFilter = "";
        monthlyPaymentFilter = "";
        brandKeyword = "";
    }

    /**
     * 返回
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * 切换城市
     */
    private void onCityClick(View v) {
        // Opened without a result. When this screen returns, onResume reads the city name from
        // HttpRequestUtil and reloads.
        RouterUtils.route2Activity("/hshc_user/choose_province_city_activity", this);
    }

    /**
     * 悬浮返回顶部按钮点击事件
     */
    private void onFabUpClick(View v) {
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * 下拉刷新
     */
    private void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        refreshCarList();
    }

    /**
     * 无匹配车辆时拨打电话按钮点击事件
     */
    private void onCallClick(View v) {
        callPhone();
    }

    /**
     * 车辆点击事件
     */
    private void onCarItemClick(BaseQuickAdapter adapter, View view, int position) {
        // An item whose id turns into empty text is not opened. Otherwise the id is passed on as
        // text, so 123 becomes "123".
        if (ListUtils.notEmpty(adapter.getData())) {
            if ("".equals(String
                    .valueOf(((HomeNewCar.Car) adapter.getData().get(position)).getId()))) {
                return;
            }
            HomeNewCar.Car carInfo = (HomeNewCar.Car) adapter.getData().get(position);
            String cardId = carInfo.getId() + "";
            if (queryType == 2) {
                RouterUtils.route2SaleCarDetailActivity(cardId, carInfo.getModelCode(), carInfo.isProprietary(),
                        carInfo.getCapitalCode(), carInfo.getCarVin(), String.valueOf(saleType));
            } else {
                RouterUtils.route2CarDetailActivity(cardId, carInfo.getModelCode(), carInfo.isProprietary(),
                        carInfo.getCapitalCode(), String.valueOf(saleType));
            }
        }
    }

    /**
     * 点击重试事件
     */
    private void onRetryClick(View v) {
        refreshCarList();
    }

    /**
     * 无数据提示
     */
    private void showNoMatchState() {
        if (carAdapter == null) {
            return;
        }
        if (g != null) {
            g.showContent();
        }
        // Empties the list and swaps in the no-match footer. removeAllFooterView first ensures
        // only one copy is added.
        ArrayList<HomeNewCar.Car> emptyList = new ArrayList<>();
        carAdapter.setNewData(emptyList);
        carAdapter.removeAllFooterView();
        carAdapter.addFooterView(noMatchView);
        // The "no matching cars" tip appears only while filters are active. An empty unfiltered
        // list shows just the footer.
        if (filterTags != null && filterTags.size() > 0) {
            tipHelper.show("暂无匹配车源");
        }
    }

    /**
     * 重置筛选标签头
     */
    private void resetFilterTags() {
        if (carAdapter == null || tagContainer == null) {
            return;
        }
        // Clears the tag views and filter fields together, then detaches the header so no empty
        // tag row stays above the list.
        tagContainer.removeAllTags();
        clearFilterState();
        carAdapter.removeAllHeaderView();
    }

    /**
     * 从筛选内容项中移除对应标签值
     */
    private void removeFilterTag(String text) {
        // The text is checked against every field, so one tag can clear more than one. For
        // example, a keyword equal to the province name clears both. Province name and code are
        // always cleared together.
        if (!TextUtils.isEmpty(text) && filterTags != null) {
            if (text.equals(provinceName)) {
                provinceName = "";
                provinceCode = "";
            }
            if (text.equals(downPaymentFilter)) {
                downPaymentFilter = "";
            }
            if (text.equals(monthlyPaymentFilter)) {
                monthlyPaymentFilter = "";
            }
            if (text.equals(brandKeyword)) {
                brandKeyword = "";
            }
            filterTags.remove(text);
        }
    }

    /**
     * 移除TagView指定index处的标签项
     */
    private void removeTagAt(String text, int position) {
        if (TextUtils.isEmpty(text) || tagContainer == null) {
            return;
        }
        // Drops the matching label from filterTags. The tag view at position is then removed only
        // while labels remain, and when exactly one label is left the whole header is detached.
        if (ListUtils.notEmpty(filterTags)) {
            for (int i = 0; i < filterTags.size(); i++) {
                if (text.equals(filterTags.get(i))) {
                    filterTags.remove(text);
                }
            }
        }
        if (ListUtils.notEmpty(filterTags)) {
            tagContainer.removeTag(position);
        }
        if (filterTags.size() == 1) {
            carAdapter.removeAllHeaderView();
        }
    }

    // ===================
    // region 筛选回调实现
    // ===================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode alone; requestCode is not checked. Both the brand picker and the
        // search screen (request 96) report back here.
        if (resultCode == RESULT_CODE_CHOOSE_BRAND) {
            // The "name" extra must be non-empty for anything to happen. The "code" extra is
            // applied only when present, otherwise the previous provinceCode stays.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("name")) && filterTags != null) {
                String cityName = data.getStringExtra("name");
                if (!TextUtils.isEmpty(cityName)) {
                    provinceName = cityName;
                }
                String cityCode = data.getStringExtra("code");
                if (!TextUtils.isEmpty(cityCode)) {
                    provinceCode = cityCode;
                }
                refreshTagHeader();
                loadCarListWithFilters();
            }
        } else if (resultCode == RESULT_CODE_KEYWORD) {
            if (data == null) {
                return;
            }
            if (!TextUtils.isEmpty(data.getStringExtra("keyword")) && filterTags != null) {
                applyKeyword(data.getStringExtra("keyword"));
            }
        }
    }

    @Override
    public void onBrandTabClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 3);
        RouterUtils.route2ActivityForResult("/hshc_car/choose_brand_activity", bundle, this, RESULT_CODE_CHOOSE_BRAND);
    }

    @Override
    public void onDownPaymentGridClick(int position) {
        // The label is picked by grid position. "不限" is stored as empty, so it becomes neither a
        // tag nor a request value.
        downPaymentFilter = presenter.getmDownPaymentData().get(position);
        if (downPaymentFilter.equals("不限")) {
            downPaymentFilter = "";
        }
        refreshTagHeader();
        loadCarListWithFilters();
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses nextPage from the last response instead of 1, with the same label-to-number
        // conversion as loadCarListWithFilters. No full-screen loading is shown for paging.
        if (presenter != null) {
            int downPaymentValue = 0;
            if (!TextUtils.isEmpty(downPaymentFilter)) {
                Map<String, Integer> downPaymentMap = presenter.getmDownPaymentRequestData();
                downPaymentValue = downPaymentMap.get(downPaymentFilter);
            }
            int monthlyPaymentValue = 0;
            if (!TextUtils.isEmpty(monthlyPaymentFilter)) {
                Map<String, Integer> monthlyPaymentMap = presenter.getmMonthlyPaymentRequestData(false);
                monthlyPaymentValue = monthlyPaymentMap.get(monthlyPaymentFilter);
            }
            presenter.fetchCarList(provinceCode, downPaymentValue, monthlyPaymentValue,
                    brandKeyword, sortType, nextPage, String.valueOf(saleType), queryType);
        }
    }

    @Override
    public void onMonthlyPaymentGridClick(int position) {
        // The false argument must match getmMonthlyPaymentRequestData(false) in the fetch paths,
        // so the label can be found in that map.
        monthlyPaymentFilter = presenter.getmMonthlyPaymentData(false).get(position);
        if (monthlyPaymentFilter.equals("不限")) {
            monthlyPaymentFilter = "";
        }
        refreshTagHeader();
        loadCarListWithFilters();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Falls back to "北京" when no city name is stored. The reload below also makes the first
        // list load on screen entry.
        String cityName = TextUtils.isEmpty(HttpRequestUtil.getCityName()) ? "北京" : HttpRequestUtil.getCityName();
        cityText.setText(cityName);
        refreshCarList();
    }

    @Override
    public void onSortListClick(int position) {
        // Ignores positions past the sort label list. The chosen label is mapped to the sort
        // number sent with each request.
        if (presenter != null && position < presenter.getmSortData().size()) {
            sortType = presenter.getmSortRequestData().get(presenter.getmSortData().get(position));
            loadCarListWithFilters();
        }
    }

    // ===================
    // region View 回调实现
    // ===================

    @Override
    public void hideProgress() {
        // Ends the pull-to-refresh animation, and swaps to content only if the loading layout is
        // the one showing.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        if (g != null && g.loadingLayoutShowing()) {
            g.showContent();
        }
    }

    @Override
    public void showProgress() {
        // Same refresh-header check as loadCarListWithFilters, plus the showLoadingFlag gate.
        if (g != null && mRefreshLayout != null && !mRefreshLayout.getState().isOpening && showLoadingFlag) {
            g.showLoading();
        }
    }

    @Override
    public void loadMoreCompleteAndDisableLoadMore() {
        // Ends the current load-more and turns paging off, so no further page requests follow.
        g.showContent();
        carAdapter.loadMoreComplete();
        carAdapter.setEnableLoadMore(false);
    }

    @Override
    public void updateLoadMoreView(HomeNewCar carListData) {
        carAdapter.loadMoreComplete();
        // Load-more stays on only while the response reports another page. The new cars are
        // appended, and nextPage moves to the response's value.
        carAdapter.setEnableLoadMore(carListData.isHasNext());
        carAdapter.addData(carListData.getCarList());
        nextPage = carListData.getNextPage();
    }

    @Override
    public void updateNoData() {
        // Closes pull-to-refresh if it is still open, hides a visible error layout, shows the
        // no-match footer, and scrolls back to the top.
        if (mRefreshLayout != null && mRefreshLayout.getState().isOpening) {
            mRefreshLayout.finishRefresh();
        }
        if (g != null) {
            g.showContent();
        }
        if (netErrorLayoutView != null && netErrorLayoutView.getVisibility() == View.VISIBLE) {
            netErrorLayoutView.setVisibility(View.GONE);
        }
        showNoMatchState();
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void updateRefreshView(HomeNewCar carListData) {
        if (g != null) {
            g.showContent();
        }
        if (netErrorLayoutView != null && netErrorLayoutView.getVisibility() == View.VISIBLE) {
            netErrorLayoutView.setVisibility(View.GONE);
        }
        if (mRefreshLayout != null && mRefreshLayout.getState().isOpening) {
            mRefreshLayout.finishRefresh();
        }
        // A null response, a null or empty car list, or a missing adapter all go to the empty
        // state instead.
        if (carListData == null || carListData.getCarList() == null || carListData.getCarList().size() <= 0 || carAdapter == null) {
            updateNoData();
            return;
        }
        // Removes the no-match footer left from an earlier empty result before showing new data.
        carAdapter.removeAllFooterView();
        // For example, a totalCount of 12 shows "为您找到12款车"; a count of 0 shows no tip.
        if (carListData.getTotalCount() > 0) {
            tipHelper.show("为您找到" + carListData.getTotalCount() + "款车");
        }
        carAdapter.setNewData(carListData.getCarList());
        nextPage = carListData.getNextPage();
        carAdapter.setEnableLoadMore(carListData.isHasNext());
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        // The error layout is shown, and its hint text is replaced only when msg is non-empty.
        if (netErrorLayoutView != null) {
            netErrorLayoutView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(msg)) {
                TextView hintText = (TextView) netErrorLayoutView.findViewById(R.id.tv_new_car_empty_1);
                hintText.setText(msg);
            }
        }
        if (g != null) {
            g.showContent();
        }
        g.showRetry();
        // Clears the list and returns to page 1, so the next request starts over.
        carAdapter.setNewData(null);
        carAdapter.removeAllFooterView();
        nextPage = 1;
    }

    @Override
    public void updateRetryView() {
        // The error layout is not shown while the refresh header is opening.
        if (netErrorLayoutView != null && mRefreshLayout != null && !mRefreshLayout.getState().isOpening) {
            netErrorLayoutView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        // Opens search with request code 96 and closes the filter panel. The keyword comes back
        // through onActivityResult under RESULT_CODE_KEYWORD.
        if (view.getId() == R.id.layout_home_new_car_search) {
            Intent intent = new Intent(this, SearchActivity.class);
            Bundle searchBundle = new Bundle();
            searchBundle.putInt("fromType", 5);
            intent.putExtra("bundle", searchBundle);
            startActivityForResult(intent, 96);
            if (filterLayer != null) {
                filterLayer.hideLayerLayout();
            }
        }
    }

    // endregion

    // ===================
    // region 额外方法
    // ===================

    /**
     * 应用外部传入的关键词
     */
    private void applyKeyword(String keyword) {
        // An empty keyword keeps the previous one, but the header is still rebuilt and the list
        // reloaded.
        if (!TextUtils.isEmpty(keyword)) {
            brandKeyword = keyword;
        }
        refreshTagHeader();
        loadCarListWithFilters();
    }

    /**
     * 刷新筛选标签头
     */
    private void refreshTagHeader() {
        // Rebuilt from the four fields in fixed order; the list is reassigned before the guard.
        // For example, down payment "A" and keyword "B" give ["A", "B"].
        filterTags = new ArrayList<>(4);
        if (carAdapter == null || tagContainer == null) {
            return;
        }
        if (!TextUtils.isEmpty(downPaymentFilter)) {
            filterTags.add(downPaymentFilter);
        }
        if (!TextUtils.isEmpty(monthlyPaymentFilter)) {
            filterTags.add(monthlyPaymentFilter);
        }
        if (!TextUtils.isEmpty(provinceName)) {
            filterTags.add(provinceName);
        }
        if (!TextUtils.isEmpty(brandKeyword)) {
            filterTags.add(brandKeyword);
        }
        tagContainer.setTags(filterTags);
        // Attaches the tag container as the list header each time the filters change.
        carAdapter.setHeaderView(tagContainer);
    }

    /**
     * 显示悬浮按钮
     */
    private void showFab() {
        // Slides the button up from 100 px below its place to its resting place over 200 ms.
        ObjectAnimator.ofFloat(fabUp, "translationY", 100, 0)
                .setDuration(200)
                .start();
    }

    /**
     * 隐藏悬浮按钮
     */
    private void hideFab() {
        // Slides the button 100 px down over 200 ms. The listener hides it only once the slide has
        // finished, so it stays visible while moving.
        ObjectAnimator animator = ObjectAnimator.ofFloat(fabUp, "translationY", 0, 100)
                .setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fabUp.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    /**
     * 申请拨打电话权限并拨打电话
     */
    protected void callPhone() {
        // Asks for the call-phone permission, also below Android M, and dials from the granted
        // callback. A denial or rationale only shows a toast.
        Permissions4M.get(this)
                .requestPermissions(Manifest.permission.CALL_PHONE)
                .requestCodes(REQUEST_CODE_CALL_PHONE)
                .requestUnderM(true)
                .requestPageType(1)
                .requestPageType(0)
                .requestListener(new ListenerWrapper.PermissionRequestListener() {
                    @Override
                    public void permissionGranted(int requestCode) {
                        try {
                            // ACTION_DIAL opens the dialer with the number filled in. If starting
                            // it throws, ACTION_CALL is tried, and a second failure is ignored.
                            // NEW_TASK is set on both intents.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception ex) {
                                // 忽略
                            }
                        }
                    }

                    @Override
                    public void permissionDenied(int requestCode) {
                        ToastUtils.showShortToast("读取电话权限未授权,请开启");
                    }

                    @Override
                    public void permissionRationale(int requestCode) {
                        ToastUtils.showShortToast("请开启电话权限");
                    }
                })
                .request();
    }

    // endregion
}
