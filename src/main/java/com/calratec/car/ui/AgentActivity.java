/*
 * Shows a paged list of cars that can be filtered by brand, down payment band, monthly payment
 * band, search keyword and sort order. Filter choices come from the filter panel callbacks, the
 * brand and search screens' results, and taps on the selected-tags header. Each choice writes one
 * of the filter string fields, rebuilds the tag header and calls requestCarList, which turns the
 * display labels into request codes through the presenter and fetches page 1. The presenter
 * answers through the CarListView callbacks, which switch between loading, content, empty and
 * error states and keep the page field as the cursor for load-more. Requests need the presenter
 * created in initData; refreshCarList returns without it.
 */
package com.calratec.car.ui;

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

/**
 * Registered under this route path so other screens can open it through the ARouter router by path
 * instead of by class.
 */
@Route(path = "/hshc_car/agent_activity")
public class AgentActivity extends CommonBaseActivity implements CarListView, BaseQuickAdapter.RequestLoadMoreListener,
        NewCarFilterPanel.BrandTabListener, NewCarFilterPanel.DownPaymentListener, NewCarFilterPanel.MonthlyPaymentListener, NewCarFilterPanel.SortListener {

    /**
     * 请求选择品牌页s
     */
    public static final int REQUEST_BRAND = 1;
    /**
     * 请求搜索页
     */
    public static final int REQUEST_KEYWORD = 2;
    /**
     * Request code handed to Permissions4M in callHotline; the permission callbacks receive it
     * back as their requestCode argument.
     */
    protected static final int REQUEST_CALL_PERMISSION = 100;
    FrameLayout transparentLayer;
    private NewCarFilterPanel filterLayer;
    private HomeNewCarPresenter presenter;
    RecyclerView carRecyclerView;
    private TextView searchText;
    private LinearLayout searchLayout;
    private LinearLayout loadingParent;
    private HomeNewCarAdapter carAdapter;
    private TextView tipText;
    View categoryLayout;
    View netErrorLayout;
    SmartRefreshLayout refreshLayout;
    private TagContainerLayout tagContainer;
    /**
     * Labels shown in the tag header. updateTagHeader rebuilds the list from the four filter
     * fields, which is why the initial capacity is 4; the tag click handlers remove entries from
     * it.
     */
    private ArrayList<String> selectedTags = new ArrayList<>(4);
    private TipView tipView;
    private ImageView fabUp;
    private View noMatchView;
    private ImageView backButton;
    private TextView cityText;

    @Override
    public void setRootView() {
        // The findViewById lookups in initWidget read their views from this layout.
        setContentView(R.layout.activity_agent);
    }

    /**
     * 搜索关键字
     */
    private String keyword = "";

    /**
     * 品牌 型号
     */
    private String brandCode = "";
    /**
     * 品牌名字
     */
    private String brandName = "";

    /**
     * 首付标签
     */
    private String downPaymentFilter = "";

    /**
     * 月付标签
     */
    private String monthlyPaymentFilter = "";
    /**
     * Next page number to request. Fresh list requests reset it to 1, and each successful response
     * replaces it with the server's nextPage, so load-more continues from there.
     */
    private int page = 1;

    /**
     * When false, showProgress leaves the full-screen loading view hidden.
     */
    private boolean showLoadingFlag = true;
    /**
     * Sort code sent with every fetch. initData replaces this starting value with the presenter's
     * code for the default sort label.
     */
    private int sortValue = 7;

    @Override
    public void initWidget() {
        super.initWidget();

        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(v -> onBackClick(v));

        cityText = findViewById(R.id.tv_city_right);
        cityText.setOnClickListener(v -> onCityClick(v));

        searchLayout = findViewById(R.id.layout_home_new_car_search);
        searchLayout.setVisibility(View.VISIBLE);
        searchLayout.setOnClickListener(this);

        loadingParent = findViewById(R.id.ll_loading_parent);
        // The injected StateView switches the list area between its loading, retry and content
        // states. Later null checks guard against this injection having produced nothing.
        this.stateView = StateView.inject(loadingParent, false);

        fabUp = findViewById(R.id.fab_up);
        fabUp.setOnClickListener(v -> scrollToTop(v));
        searchText = findViewById(R.id.tv_home_search);
        searchText.setOnClickListener(this);
        carRecyclerView = findViewById(R.id.rv_home_new_car);
        refreshLayout = findViewById(R.id.refresh_layout_home_new_car);
        refreshLayout.setRefreshHeader(new CommonHeader(this, true));
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        // Paging is driven by the adapter's own load-more footer, so the refresh layout is used
        // only for pull-to-refresh and its load-more stays off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> onRefresh(refreshlayout));
        transparentLayer = findViewById(R.id.fl_home_new_car_trans);
        categoryLayout = findViewById(R.id.layout_home_new_car_category);
        netErrorLayout = findViewById(R.id.layout_home_new_car_net_error);
        tipText = findViewById(R.id.tv_tip);
        tipView = new TipView(tipText);

        // Inflated once without a parent, so layout params are set by hand. showEmptyList attaches
        // it as the adapter footer whenever a result is empty. Its button dials the hotline.
        noMatchView = LayoutInflater.from(this).inflate(R.layout.layout_new_car_no_match, null);
        noMatchView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        noMatchView.findViewById(R.id.btn_new_car_empty).setOnClickListener(v -> onCallClick(v));

        carAdapter = new HomeNewCarAdapter(false);
        carRecyclerView.setLayoutManager(new SpeedyLinearLayoutManager(this, SpeedyLinearLayoutManager.VERTICAL, false));
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        carRecyclerView.setItemAnimator(defaultItemAnimator);
        // Binding load-more to the recycler makes the adapter call onLoadMoreRequested when the
        // list is scrolled to its end, for as long as load-more stays enabled.
        carAdapter.setEnableLoadMore(true);
        carAdapter.setOnLoadMoreListener(this, carRecyclerView);
        carRecyclerView.setAdapter(carAdapter);
        carAdapter.setOnItemClickListener((adapter, view, position) -> openCarDetail(adapter, view, position));

        //过滤层
        filterLayer = new NewCarFilterPanel(false,
                this,
                categoryLayout,
                transparentLayer,
                this,
                this,
                this,
                this);

        // Tapping the error layout retries with the current filters.
        netErrorLayout.setOnClickListener(v -> onRetryClick(v));
        netErrorLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // 监听滚动
        carRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The button is toggled only after scrolling stops, not on every scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();

                    // For example, if the last visible row index is 6 the button slides in, and at
                    // 5 or below it slides out. The early returns stop a visible button from
                    // replaying the slide-in and a hidden one from replaying the slide-out.
                    if (lastItemPosition > 5) {
                        if (fabUp.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        fabUp.setVisibility(View.VISIBLE);
                        animateFabIn();
                    } else {
                        if (fabUp.getVisibility() == View.INVISIBLE) {
                            return;
                        }
                        animateFabOut();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        if (stateView != null) {
            stateView.showLoading();
            // Retry re-runs refreshCarList, so it uses whatever filters are set at that moment.
            stateView.setOnRetryClickListener(() -> refreshCarList());
        }
    }


    @Override
    public void initData() {
        super.initData();
        // The presenter holds the label lists and the label-to-code maps that every request below
        // reads.
        presenter = new HomeNewCarPresenter(this, this,"0");
        // Looks up the code for the default sort label. The map is keyed by display text, and the
        // result is unboxed into the int field.
        sortValue = presenter.getmSortRequestData().get("默认排序");
        initTagHeader();

    }

    //已选筛选条件的标签头部
    private void initTagHeader() {
        // Inflated once and reused. updateTagHeader installs it as the adapter header, and
        // resetFilters and removeFilterTag detach it.
        tagContainer = (TagContainerLayout) LayoutInflater.from(this).inflate(R.layout.layout_new_car_tag_header, null);

        tagContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tagContainer.setBorderRadius(0);
        tagContainer.setDragEnable(false);

        tagContainer.setBorderColor(getResources().getColor(R.color.grey_f8f8f8));

        tagContainer.setTagTextSize(SizeUtils.dp2px(12f));
        tagContainer.setTagTextColor(getResources().getColor(R.color.textcolor_303030));
        tagContainer.setBackgroundColor(getResources().getColor(R.color.grey_f8f8f8));
        tagContainer.setTagBackgroundColor(getResources().getColor(R.color.white));
        tagContainer.setTagBorderRadius(10);
        tagContainer.setBorderColor(getResources().getColor(R.color.white));


        /* 设置清除图标大小粗细颜色 */
        tagContainer.setCrossColor(getResources().getColor(R.color.inputtext_hint_color));
        tagContainer.setCrossAreaWidth(1);
        tagContainer.setCrossLineWidth(5);
        tagContainer.setCrossAreaPadding(30);
        // The click handler below treats a tag labelled 重置 as the reset entry, not as a filter
        // label.
        tagContainer.setHasResetText(true);


        tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Reset clears every filter field, removes all tags and the header, shows loading
                // and fetches the unfiltered page 1. It then sets both payment grids in the panel
                // back to their unlimited choice so the panel matches the cleared state.
                if ("重置".equals(text)) {
                    clearFilters();
                    resetFilters();
                    if (stateView != null) {
                        stateView.showLoading();
                    }
                    requestUnfilteredList();
                    if (filterLayer != null) {
                        filterLayer.updateDownPaymentUnlimited();
                        filterLayer.updateMonthlyPaymentUnlimited();
                    }
                } else {
                    // Any other tag is a filter label. The handler drops it from the list and the
                    // header, clears whichever filter field equals it, lets the panel deselect a
                    // grid cell with that label, then refetches page 1.
                    removeFilterTag(text, position);
                    removeFilter(text);
                    if (filterLayer != null) {
                        filterLayer.judgeDownPaymentGrid(text);
                        filterLayer.judgeMonthlyPaymentGrid(text);
                    }
                    requestCarList();
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position, String text) {
                // Tapping the cross icon behaves exactly like tapping the tag.
                onTagClick(position, text);
            }
        });
    }

    private void clearFilters() {
        // Replaces the list instead of clearing it in place. The tag view and the adapter header
        // are left untouched, so callers must update those separately.
        selectedTags = new ArrayList<>();
        brandCode = "";
        brandName = "";
        downPaymentFilter = "";
        monthlyPaymentFilter = "";
        keyword = "";
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onCityClick(View v) {
        // The chosen city is picked up in onResume, which rereads the stored city name when this
        // screen returns.
        RouterUtils.route2Activity("/hshc_user/choose_province_city_activity", AgentActivity.this);
    }

    private void scrollToTop(View v) {
        // Smooth-scrolls to the first row. The list uses SpeedyLinearLayoutManager, set in
        // initWidget.
        carRecyclerView.smoothScrollToPosition(0);
    }

    private void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        refreshCarList();

    }

    private void onCallClick(View v) {
        callHotline();
    }

    /**
     * Static, so it works only from the adapter passed in. It casts the tapped item to a car and
     * routes to the detail screen with its id as a string, model code, proprietary flag and
     * capital code.
     */
    private static void openCarDetail(BaseQuickAdapter adapter, View view, int position) {
        if (ListUtils.notEmpty(adapter.getData())) {
            if (!(String.valueOf(((HomeNewCar.Car) adapter.getData().get(position)).getId())).equals("")) {
                HomeNewCar.Car carBean = (HomeNewCar.Car) adapter.getData().get(position);
                RouterUtils.route2CarDetailActivity(String.valueOf(carBean.getId()), carBean.getModelCode(), carBean.isProprietary(), carBean.getCapitalCode(), "2");
            }
        }
    }

    private void onRetryClick(View v) {
        refreshCarList();
    }


    @Override
    public void showErrorMsg(String message) {
        if (netErrorLayout != null) {
            // Shows the error layout and puts the server message in its text when there is one;
            // otherwise the layout keeps its existing text.
            netErrorLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(message)) {
                TextView errorTextView = netErrorLayout.findViewById(R.id.tv_new_car_empty_1);
                errorTextView.setText(message);
            }
        }

        if (stateView != null) {
            stateView.showContent();
        }

        stateView.showRetry();

        // Clears the list and its footers and resets the page to 1, so the next successful fetch
        // starts from the top.
        carAdapter.setNewData(null);
        carAdapter.removeAllFooterView();
        page = 1;
    }

    @Override
    public void showProgress() {
        // Skipped while the pull-to-refresh header is open, so the header's own indicator is not
        // covered by the full loading view.
        if (stateView != null && refreshLayout != null && !refreshLayout.getState().isOpening) {
            if (showLoadingFlag) {
                stateView.showLoading();
            }
        }
    }

    @Override
    public void hideProgress() {
        if (refreshLayout != null) {
            // Ends any pull-to-refresh animation.
            refreshLayout.finishRefresh();
        }

        if (stateView != null) {
            // Switches to content only when loading is showing, so a retry state set by
            // showErrorMsg stays in place.
            if (stateView.loadingLayoutShowing()) {
                stateView.showContent();
            }
        }
    }

    @Override
    public void updateRetryView() {
        // Not shown while a pull-to-refresh is open.
        if (netErrorLayout != null && refreshLayout != null && !refreshLayout.getState().isOpening) {
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateNoData() {

        // Handles an empty result. It closes the refresh header, shows content, hides any earlier
        // error layout, puts in the no-match footer and scrolls back to the top.
        if (refreshLayout != null && refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
        }
        if (stateView != null) {
            stateView.showContent();
        }

        if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
            netErrorLayout.setVisibility(View.GONE);
        }

        showEmptyList();
        if (carRecyclerView != null) {
            carRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void loadMoreCompleteAndDisableLoadMore() {
        // Ends the footer spinner and turns load-more off, so reaching the end of the list no
        // longer requests pages.
        stateView.showContent();
        carAdapter.loadMoreComplete();
        carAdapter.setEnableLoadMore(false);
    }

    @Override
    public void updateLoadMoreView(HomeNewCar carData) {
        // Appends one page. Load-more stays on only while the server reports more pages. For
        // example, a page 2 response with nextPage 3 and hasNext true makes the next end-of-list
        // scroll request page 3.
        carAdapter.loadMoreComplete();
        carAdapter.setEnableLoadMore(carData.isHasNext());
        carAdapter.addData(carData.getCarList());
        page = carData.getNextPage();
    }

    @Override
    public void updateRefreshView(HomeNewCar carData) {
        if (stateView != null) {
            stateView.showContent();
        }

        if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
            netErrorLayout.setVisibility(View.GONE);
        }

        if (refreshLayout != null && refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
        }

        // A null response, a null or empty car list, or a missing adapter is treated as no data.
        if (carData == null || carData.getCarList() == null || carData.getCarList().size() <= 0 || carAdapter == null) {
            updateNoData();
        } else {
            carAdapter.removeAllFooterView();
            // For example, a total of 12 shows the tip 为您找到12款车. A total of zero shows no tip.
            if (carData.getTotalCount() > 0) {
                tipView.show("为您找到" + carData.getTotalCount() + "款车");
            }
            // Replaces the whole list, moves the page cursor to the server's next page and enables
            // load-more only if more pages exist.
            carAdapter.setNewData(carData.getCarList());
            page = carData.getNextPage();
            carAdapter.setEnableLoadMore(carData.isHasNext());
            if (carRecyclerView != null) {
                carRecyclerView.scrollToPosition(0);
            }
        }
    }

    private void showEmptyList() {
        if (carAdapter != null) {
            if (stateView != null) {
                stateView.showContent();
            }

            // An empty list with the no-match view as its only footer. Any earlier footers are
            // removed first so there is only one.
            ArrayList<HomeNewCar.Car> tempList = new ArrayList<>();

            carAdapter.setNewData(tempList);
            carAdapter.removeAllFooterView();
            carAdapter.addFooterView(noMatchView);

            // The no-match tip appears only when filters are active; an empty unfiltered result
            // shows just the footer.
            if (selectedTags != null && selectedTags.size() > 0) {
                tipView.show("暂无匹配车源");
            }

        }
    }

    private void resetFilters() {
        if (carAdapter != null) {
            // Acts only when both the adapter and the tag container exist. It removes the tags,
            // clears the fields and detaches the header, so the list goes back to having no
            // header.
            if (tagContainer != null) {
                /* 移除所有标签 */
                tagContainer.removeAllTags();
                /* 清除所有 选择通道 */
                clearFilters();
                carAdapter.removeAllHeaderView();
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        // Opens the search screen with fromType 4 in a bundle stored under the extra key bundle,
        // and folds the filter layer away.
        if (v.getId() == R.id.layout_home_new_car_search) {

            Intent intent = new Intent(this, SearchActivity.class);
            Bundle nextBundle = new Bundle();
            nextBundle.putInt("fromType", 4);
            intent.putExtra("bundle", nextBundle);
            startActivityForResult(intent, 96);
            if (filterLayer != null) {
                filterLayer.hideLayerLayout();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branch is chosen by the result code the returning screen set. 1 means a brand pick
        // carrying name and code extras, and 2 means a search keyword.
        if (resultCode == REQUEST_BRAND) {
            if (data == null) {
                return;
            }
            // A brand result with an empty name is ignored entirely. An empty code leaves the
            // previous brandCode in place.
            if (!TextUtils.isEmpty(data.getStringExtra("name")) && selectedTags != null) {
                String name = data.getStringExtra("name");
                if (!TextUtils.isEmpty(name)) {
                    brandName = name;
                }
                String code = data.getStringExtra("code");

                if (!TextUtils.isEmpty(code)) {
                    brandCode = code;
                }
                updateTagHeader();
                requestCarList();
            }
        } else if (resultCode == REQUEST_KEYWORD) {
            if (data == null) {
                return;
            }

            // An empty keyword result is ignored, so the current keyword filter is kept.
            if (!TextUtils.isEmpty(data.getStringExtra("keyword")) && selectedTags != null) {
                applyKeyword(data.getStringExtra("keyword"));
            }
        }

    }

    /**
     * Clears each field whose label equals the text. A brand label also clears brandCode, because
     * the code is what the request sends. If two filters share the same label, both are cleared.
     */
    private void removeFilter(String text) {
        if (!TextUtils.isEmpty(text) && selectedTags != null) {
            if (text.equals(brandName)) {
                brandName = "";
                brandCode = "";
            }
            if (text.equals(downPaymentFilter)) {
                downPaymentFilter = "";
            }

            if (text.equals(monthlyPaymentFilter)) {
                monthlyPaymentFilter = "";
            }
            if (text.equals(keyword)) {
                keyword = "";
            }
            // Removes only the first matching entry from the list.
            selectedTags.remove(text);
        }
    }

    private void removeFilterTag(String text, int position) {
        // Removes the label from selectedTags and, while any labels remain, removes the tag at the
        // tapped position from the container.
        if (!TextUtils.isEmpty(text) && tagContainer != null) {
            if (ListUtils.notEmpty(selectedTags)) {
                for (int i = 0; i < selectedTags.size(); i++) {
                    if (text.equals(selectedTags.get(i))) {
                        selectedTags.remove(text);
                    }
                }
            }

            if (ListUtils.notEmpty(selectedTags)) {
                tagContainer.removeTag(position);
            }

            // When exactly one label is left in the list, the whole header is detached from the
            // adapter.
            if (selectedTags.size() == 1) {
                carAdapter.removeAllHeaderView();
            }

        }
    }

    private void applyKeyword(String keyword) {
        // An empty keyword leaves the previous keyword in place, but the header is still rebuilt
        // and the list refetched.
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
        }
        updateTagHeader();
        requestCarList();
    }

    private void updateTagHeader() {
        // The list is always rebuilt from scratch. If the adapter or the container is missing, it
        // stays empty.
        selectedTags = new ArrayList<>(4);

        if (carAdapter != null && tagContainer != null) { /* 根据过滤的类型 更新标签 */
            // Labels are added in a fixed order: down payment, monthly payment, brand, then
            // keyword. For example, with a down payment label and a brand name set, the tags are
            // those two, in that order.
            if (!TextUtils.isEmpty(downPaymentFilter)) {
                selectedTags.add(downPaymentFilter);
            }

            if (!TextUtils.isEmpty(monthlyPaymentFilter)) {
                selectedTags.add(monthlyPaymentFilter);
            }

            if (!TextUtils.isEmpty(brandName)) {
                selectedTags.add(brandName);
            }

            if (!TextUtils.isEmpty(keyword)) {
                selectedTags.add(keyword);
            }

            tagContainer.setTags(selectedTags);

            // setHeaderView puts the same container in place each time, with the fresh tag list.
            carAdapter.setHeaderView(tagContainer);
        }
    }

    @Override
    public void onBrandTabClick() {
        // Opens the brand chooser for a result with fromType 2. The pick comes back through
        // onActivityResult under REQUEST_BRAND.
        Bundle transferData = new Bundle();
        transferData.putInt("fromType", 2);
        RouterUtils.route2ActivityForResult("/hshc_car/choose_brand_activity", transferData, this, REQUEST_BRAND);
    }

    @Override
    public void onDownPaymentGridClick(int position) {
        // Stores the display label at the tapped grid position. The unlimited label 不限 is stored
        // as empty, which means no filter and a request code of 0.
        downPaymentFilter = presenter.getmDownPaymentData().get(position);
        if (downPaymentFilter.equals("不限")) {
            downPaymentFilter = "";
        }
        updateTagHeader();
        requestCarList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the same label-to-code conversion as requestCarList, but keeps the current page
        // instead of resetting it, so the next page of the same filtered query is fetched.
        if (presenter != null) {
            int dp = 0;
            if (!TextUtils.isEmpty(downPaymentFilter)) {
                dp = presenter.getmDownPaymentRequestData().get(downPaymentFilter);
            }
            int mp = 0;
            if (!TextUtils.isEmpty(monthlyPaymentFilter)) {
                mp = presenter.getmMonthlyPaymentRequestData(false).get(monthlyPaymentFilter);
            }
            presenter.fetchCarList(brandCode, dp, mp, keyword, sortValue, page, "2", 1);
        }
    }

    @Override
    public void onMonthlyPaymentGridClick(int position) {
        // Same handling as the down payment grid, but uses the monthly payment lists.
        monthlyPaymentFilter = presenter.getmMonthlyPaymentData(false).get(position);
        if (monthlyPaymentFilter.equals("不限")) {
            monthlyPaymentFilter = "";
        }
        updateTagHeader();
        requestCarList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        final String city;
        // Shows the stored city name, or 北京 when none is stored.
        if (!TextUtils.isEmpty(HttpRequestUtil.getCityName())) {
            city = HttpRequestUtil.getCityName();
        } else {
            city = "北京";
        }
        cityText.setText(city);
        // Refetches every time the screen comes to the foreground, including its first start and
        // returns from the city, brand and search screens.
        refreshCarList();
    }

    @Override
    public void onSortListClick(int position) {
        // Ignores positions past the end of the sort label list. The label at the position is then
        // mapped to its sort code.
        if (presenter == null || position >= presenter.getmSortData().size()) {
            return;
        }
        sortValue = presenter.getmSortRequestData().get(presenter.getmSortData().get(position));
        requestCarList();
    }

    private void animateFabIn() {
        // Slides the button up from 100 px below its resting place over 200 ms. The caller makes
        // it visible first.
        ObjectAnimator animatorFabIn = ObjectAnimator
                .ofFloat(fabUp, "translationY", 100.0F, 0.0F)
                .setDuration(200);
        animatorFabIn.start();

    }

    private void animateFabOut() {
        ObjectAnimator animatorFabOut = ObjectAnimator
                .ofFloat(fabUp, "translationY", 0.0F, 100.0F)
                .setDuration(200);
        // The button is hidden only when the slide ends, so the motion stays visible. INVISIBLE is
        // the value the scroll listener checks before replaying this animation.
        animatorFabOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                fabUp.setVisibility(View.INVISIBLE);
            }
        });
        animatorFabOut.start();
    }

    protected void callHotline() {
        // Asks for the CALL_PHONE permission through Permissions4M. Denial and rationale each show
        // a toast, and a grant dials the hotline.
        Permissions4M.get(this)
                .requestPermissions("android.permission.CALL_PHONE")
                .requestCodes(REQUEST_CALL_PERMISSION)
                .requestUnderM(true)
                .requestPageType(1)
                .requestPageType(0)
                .requestListener(new ListenerWrapper.PermissionRequestListener() {
                    @Override
                    public void permissionDenied(int requestCode) {
                        ToastUtils.showShortToast("读取电话权限未授权,请开启");
                    }

                    @Override
                    public void permissionGranted(int requestCode) {
                        try {
                            // Tries the dialer first. If starting it throws, it falls back to a
                            // direct call intent, and if that fails too it shows a toast. The
                            // new-task flag is set on both intents.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            try {
                                Intent intentBackup = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                                intentBackup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intentBackup);
                            } catch (Exception ignored) {
                                ToastUtils.showShortToast("无法拨打电话");
                            }
                        }
                    }

                    @Override
                    public void permissionRationale(int requestCode) {
                        ToastUtils.showShortToast("请开启电话权限");
                    }
                })
                .request();

    }

    /**
     * 刷新车源
     */
    private void refreshCarList(){
        if (presenter == null){
            return;
        }
        // Any filter set to 不限 counts as unset. For example, a keyword with no other filters goes
        // through requestCarList, while all-empty filters go through requestUnfilteredList.
        if (TextUtils.isEmpty(keyword)&&TextUtils.isEmpty(brandCode)&&(TextUtils.isEmpty(downPaymentFilter)||downPaymentFilter.equals("不限"))&&(TextUtils.isEmpty(monthlyPaymentFilter)||monthlyPaymentFilter.equals("不限"))){
            requestUnfilteredList();
        }else {
            requestCarList();
        }
    }

    /**
     * 请求未过滤的列表
     */
    private void requestUnfilteredList(){
        // Sends blank brand and keyword and zero payment codes but keeps the current sort. It does
        // not clear the filter fields or show loading; callers handle that.
        page = 1;
        if (presenter != null) {
            presenter.fetchCarList("", 0, 0, "", sortValue, page, "2", 1);
        }
    }

    private void requestCarList() {
        if (selectedTags == null){
            return;
        }
        // Shows loading unless a pull-to-refresh is open, in which case the refresh header is
        // already showing progress.
        if(stateView != null && refreshLayout != null && !refreshLayout.getState().isOpening){
            stateView.showLoading();
        }
        // Turns the display labels into integer codes through the presenter maps; an empty label
        // sends 0. The request always starts from page 1, so the response replaces the list.
        int dp = 0;
        if (!TextUtils.isEmpty(downPaymentFilter)) {
            dp = presenter.getmDownPaymentRequestData().get(downPaymentFilter);
        }
        int mp = 0;
        if (!TextUtils.isEmpty(monthlyPaymentFilter)) {
            mp = presenter.getmMonthlyPaymentRequestData(false).get(monthlyPaymentFilter);
        }

        if (presenter != null) {
            page = 1;
            presenter.fetchCarList(brandCode, dp, mp, keyword, sortValue, page, "2", 1);
        }
    }
}
