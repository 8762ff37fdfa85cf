/*
 * Shows a paged, pull-to-refresh list of cars that the user narrows by brand, down payment,
 * monthly payment, keyword and sort order; queryType 3 switches to a second layout with a city
 * picker. Filter choices come from the NewCarFilterPanel callbacks, from activities started for a
 * result, and from EventBus SearchEvent and CityChangeEvent posts. Each choice is stored in the
 * filter fields, shown as tags in a list header by refreshTagHeader, then sent to
 * HomeNewCarPresenter.fetchCarList. The presenter answers through the CarListView callbacks, which
 * fill or append to the adapter, record the next page and switch between the loading, empty and
 * network-error views. The presenter and filter panel are created in onLazyInitView, so filter and
 * paging callbacks depend on that step.
 */
package com.calratec.car.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.fragment.BaseFragment;
import com.calratec.base.location.LocationHelper;
import com.calratec.base.location.LocationInfo2;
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
import com.calratec.car.presenter.LocationPresenter;
import com.calratec.car.widget.NewCarFilterPanel;
import com.calratec.foundation.bean.HomeNewCar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import homecar.view.CarListView;
import com.calratec.foundation.router.RouterUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import event.CityChangeEvent;
import event.SearchEvent;

import com.calratec.base.AppConfig;

/**
 * 新车预定
 */
@Route(path = "/hshc_car/home_new_car_fragment")
public class HomeNewCarFragment extends BaseFragment implements CarListView, BaseQuickAdapter.RequestLoadMoreListener, NewCarFilterPanel.BrandTabListener, NewCarFilterPanel.SortListener, NewCarFilterPanel.DownPaymentListener, NewCarFilterPanel.MonthlyPaymentListener {

    /**
     * Used as the request code when starting ChooseBrandActivity, and also as the resultCode value
     * that onActivityResult matches for a brand pick.
     */
    public static final int REQUEST_CODE_BRAND = 99;
    /**
     * Matched against resultCode in onActivityResult to take a keyword back from the launched
     * screen.
     */
    public static final int REQUEST_CODE_SEARCH = 98;
    private static final int REQUEST_CODE_RESERVED = 100;
    /**
     * The same "keyword" key is also written as a literal in newInstance, initViews,
     * onLazyInitView and the saved-state lookup.
     */
    public static final String KEY_KEYWORD = "keyword";

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    FrameLayout transparentLayer;
    View categoryView;
    View netErrorView;
    private TagContainerLayout tagContainer;

    // 通过HomeNewCarPresenter请求数据
    private HomeNewCarPresenter presenter;
    private LocationPresenter locationPresenter;
    private HomeNewCarAdapter adapter;
    //无匹配车源时显示的view
    private View noMatchView;

    //已选择的筛选条件，这里包括品牌，首付，月供，关键字
    private ArrayList<String> selectedTags = new ArrayList<>(4);
    //排序，首付，月供筛选栏
    private NewCarFilterPanel filterPanel;
    /**
     * Only a starting value; onLazyInitView overwrites it with the presenter's request value for
     * "默认排序", and onSortListClick replaces it on each sort choice.
     */
    private int sortValue = 7;
    //已选中的品牌code
    private String selectedBrandCode = "";
    //已选中的品牌名称
    private String selectedBrandName = "";
    //已选中的首付选项
    private String downPaymentFilter = "";
    //已选中的月供选项
    private String monthlyPaymentFilter = "";
    //关键字筛选
    private String keywordFilter = "";

    //请求数据时使用的页码，默认1
    private int pageNumber = 1;

    private LinearLayout loadingParent;
    private TextView tipView;
    private LinearLayout searchLayout;
    private TextView searchView;
    //返回顶部
    private ImageView fabUp;

    //是否在请求时显示加载视图
    private boolean showLoadingOnFetch = false;
    private TipView tipHelper;
    /**
     * Passed unchanged to every fetchCarList call; the value 3 also selects the second layout in
     * getLayoutId and the city picker in initData.
     */
    private int queryType;
    /**
     * Read from the arguments with default "0". "1" selects monthly mode, which changes the
     * adapter, the payment option lists, the detail route and hides the search bar. "2" is sale
     * mode, where SearchEvent brand handling is skipped. Only "0" lets a SearchEvent keyword
     * apply.
     */
    private String serviceLine;

    /*----- 二手车-----*/
    private FrameLayout saleCarTop;
    private LinearLayout placeLeft;
    /**
     * Filled from getArguments() by whichever of initViews or onLazyInitView runs first, then
     * reused.
     */
    Bundle argumentBundle;
    private String brandName;
    /**
     * Initial brand from the arguments; it is copied into the selected brand fields in
     * onLazyInitView only when it is non-empty.
     */
    private String brandCode;

    /**
     * @return 初始化界面的布局id
     */
    @Override
    protected int getLayoutId() {
        // 二手车 页面
        if (getArguments() != null && getArguments().getInt("queryType", 1) == 3) {
            return R.layout.fragment_home_sale_car;
        }
        // 新车 页面
        return R.layout.fragment_home_new_car;
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        // Both search views registered `this` as their click listener, so their clicks arrive
        // here.
        int id = view.getId();
        // 进入搜索页面
        if (id == R.id.tv_home_search || id == R.id.layout_home_new_car_search) {
            // 进入SearchActivity
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("fromType", 1);
            intent.putExtra("bundle", bundle);
            // The result comes back through onActivityResult, which branches on resultCode rather
            // than on this request code 96; fromType 1 is carried inside the nested "bundle"
            // extra.
            startActivityForResult(intent, 96);
            //隐藏筛选浮层
            if (filterPanel != null) {
                filterPanel.hideLayerLayout();
            }
        }
    }

    /*--------搜索页面返回--------*/

    @Subscribe
    @SuppressWarnings("unused")
    public void SwitchToHomeSHCarFragment(SearchEvent event) {
        // With serviceLine "0" the keyword is applied, which triggers its own fetch. Outside sale
        // mode, a fromType of 2 either selects the event's brand or reloads with the current
        // filters. For example, serviceLine "0", fromType 2 and a brand code leads to two fetches,
        // one per branch.
        if ("0".equals(serviceLine)) {
            applyKeyword(event.getKeyword());
        }
        if (!isSaleMode()) {
            if (event.getFromType() == 2) {
                if (event.getBrandCode() != null) {
                    selectedBrandCode = event.getBrandCode();
                    selectedBrandName = event.getBrandName();
                    // The header is rebuilt before the request, so the new brand tag is visible
                    // while loading.
                    refreshTagHeader();
                    loadFilteredCars();
                } else {
                    reloadCars();
                }
            }
        }
    }


    @Override
    public void hideProgress() {
        // Ends any pull-to-refresh animation so the header does not keep spinning after a request.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        if (stateView != null) {
            // The content view is shown only when the loading layout is up, so a retry or other
            // state already on screen is left alone.
            if (stateView.loadingLayoutShowing()) {
                stateView.showContent();
            }
        }
    }

    @Override
    public void loadMoreCompleteAndDisableLoadMore() {
        // Stops the adapter's load-more footer and disables paging, so onLoadMoreRequested is not
        // called again until a refresh response re-enables it through isHasNext.
        stateView.showContent();
        adapter.loadMoreComplete();
        adapter.setEnableLoadMore(false);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Requires a non-empty "name" extra. The code is replaced only when the "code" extra is
        // non-empty, so a result with a name but no code keeps the previous brand code next to the
        // new name.
        if (resultCode == REQUEST_CODE_BRAND) {// 从ChooseBrandActivity回来
            if (data == null || TextUtils.isEmpty(data.getStringExtra("name")) || selectedTags == null) {
                return;
            }
            String carModelName = data.getStringExtra("name");
            if (!TextUtils.isEmpty(carModelName)) {
                selectedBrandName = carModelName;
            }
            String carModelCode = data.getStringExtra("code");
            if (!TextUtils.isEmpty(carModelCode)) {
                selectedBrandCode = carModelCode;
            }
            //更新头部tag
            refreshTagHeader();
            //更新内容
            loadFilteredCars();
        } else if (resultCode == REQUEST_CODE_SEARCH) {// 带关键字返回
            if (data == null) {
                return;
            }
            // Empty keywords are ignored here, so returning without one leaves the current keyword
            // filter and list unchanged.
            if (!TextUtils.isEmpty(data.getStringExtra("keyword")) && selectedTags != null) {
                applyKeyword(data.getStringExtra("keyword"));
            }
        }
    }

    @Override
    public void onBrandTabClick() {
        //点击车品牌
        Intent intent = new Intent(getActivity(), ChooseBrandActivity.class);
        // The brand pick returns through onActivityResult under REQUEST_CODE_BRAND.
        startActivityForResult(intent, REQUEST_CODE_BRAND);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerEventBus call in initViews, so SearchEvent and CityChangeEvent stop
        // arriving once the fragment is destroyed.
        unregisterEventBus();
    }

    /*---------选择首付或者月供--------*/


    @Override
    public void onDownPaymentGridClick(int position) {
        //根据下标获取数据
        downPaymentFilter = presenter.getmDownPaymentData().get(position);
        // The "不限" entry means no filter, so it is stored as empty. That keeps it out of the tag
        // header and sends 0 as the request value.
        if (downPaymentFilter.equals("不限")) {
            downPaymentFilter = "";
        }
        refreshTagHeader();
        loadFilteredCars();
    }

    @Override
    public void onMonthlyPaymentGridClick(int position) {
        //同理
        monthlyPaymentFilter = presenter.getmMonthlyPaymentData(isMonthlyMode()).get(position);
        if (monthlyPaymentFilter.equals("不限")) {
            monthlyPaymentFilter = "";
        }
        refreshTagHeader();
        loadFilteredCars();
    }

    /**
     * 筛选车源
     */
    private void loadFilteredCars() {
        if (selectedTags == null) {
            return;
        }
        if (stateView != null) {
            //未在下拉刷新时显示加载视图
            if (refreshLayout != null) {
                // During a pull-to-refresh the refresh header is the only progress indicator;
                // otherwise the full loading layout covers the list.
                if (!refreshLayout.getState().isOpening) {
                    stateView.showLoading();
                }
            }
        }

        int downPayment = 0;
        int monthlyPayment = 0;
        //通过presenter中的筛选数据获取对应的请求值
        if (!TextUtils.isEmpty(downPaymentFilter)) {
            // The stored labels are display strings. Each must be a key of the presenter's request
            // map, because the returned Integer is unboxed into an int here.
            downPayment = presenter.getmDownPaymentRequestData().get(downPaymentFilter);
        }
        if (!TextUtils.isEmpty(monthlyPaymentFilter)) {
            monthlyPayment = presenter.getmMonthlyPaymentRequestData(isMonthlyMode()).get(monthlyPaymentFilter);
        }

        if (presenter != null) {
            // A filter change always restarts paging: page 1 is requested and pageNumber is reset
            // to match, and the next response moves it forward.
            pageNumber = 1;
            presenter.fetchCarList(selectedBrandCode, downPayment, monthlyPayment, keywordFilter, sortValue, 1, "1", queryType);
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // 加载更多
        if (presenter != null) {
            int downPayment = 0;
            int monthlyPayment = 0;
            if (!TextUtils.isEmpty(downPaymentFilter)) {
                downPayment = presenter.getmDownPaymentRequestData().get(downPaymentFilter);
            }
            if (!TextUtils.isEmpty(monthlyPaymentFilter)) {
                monthlyPayment = presenter.getmMonthlyPaymentRequestData(isMonthlyMode()).get(monthlyPaymentFilter);
            }
            // pageNumber is the value the previous response stored from getNextPage(), so each
            // load-more request asks for the page after the last one shown.
            presenter.fetchCarList(selectedBrandCode, downPayment, monthlyPayment, keywordFilter, sortValue, pageNumber, "1", queryType);
        }
    }

    /**
     * 重新加载数据
     */
    private void reloadCars() {
        if (presenter == null) {
            return;
        }
        // With no keyword, brand or payment filter set, loadAllCars sends blank filters and skips
        // the loading overlay. Any active filter goes through loadFilteredCars instead.
        if (TextUtils.isEmpty(keywordFilter)
                && TextUtils.isEmpty(selectedBrandCode)
                && (TextUtils.isEmpty(downPaymentFilter) || downPaymentFilter.equals("不限"))
                && (TextUtils.isEmpty(monthlyPaymentFilter) || monthlyPaymentFilter.equals("不限"))
                ) {
            loadAllCars();
        } else {
            loadFilteredCars();
        }
    }

    /**
     * 加载所有的车源
     */
    private void loadAllCars() {
        // Empty brand and keyword and 0 payments request the unfiltered list; the current
        // sortValue is still sent.
        pageNumber = 1;
        //加载所有车源
        if (presenter != null)
            presenter.fetchCarList("", 0, 0, "", sortValue, 1, "1", queryType);
    }

    /**
     * 创建筛选的tagview
     */
    private void initTagHeader() {
        // 放在adapter的头部
        tagContainer = (TagContainerLayout) LayoutInflater.from(getFragmentContext()).inflate(R.layout.layout_new_car_tag_header, null);
        tagContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tagContainer.setBorderRadius(0F);
        tagContainer.setDragEnable(false);
        tagContainer.setBorderColor(getFragmentContext().getResources().getColor(R.color.grey_f8f8f8));
        tagContainer.setTagTextSize(SizeUtils.dp2px(12F));
        tagContainer.setTagTextColor(getFragmentContext().getResources().getColor(R.color.textcolor_303030));

        tagContainer.setBackgroundColor(getFragmentContext().getResources().getColor(R.color.grey_f8f8f8));
        tagContainer.setTagBackgroundColor(getFragmentContext().getResources().getColor(R.color.white));
        tagContainer.setTagBorderRadius(10F);
        tagContainer.setBorderColor(getFragmentContext().getResources().getColor(R.color.white));
        tagContainer.setCrossColor(getFragmentContext().getResources().getColor(R.color.inputtext_hint_color));
        tagContainer.setCrossAreaWidth(1F);
        tagContainer.setCrossLineWidth(5F);
        tagContainer.setCrossAreaPadding(30F);

        // The click handler below treats a tag whose text is "重置" as the reset action rather than
        // as a filter label.
        tagContainer.setHasResetText(true);
        //点击tag事件
        tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagLongClick(int _position, String _clickText) {
            }

            @Override
            public void onTagCrossClick(int _position, String _clickText) {
                // Tapping the cross on a tag behaves the same as tapping the tag itself.
                onTagClick(_position, _clickText);
            }

            @Override
            public void onTagClick(int _position, String _clickText) {

                // Reset clears every filter field and tag, removes the header, shows loading and
                // loads the unfiltered list, then returns the panel's payment grids to their
                // unlimited state.
                if ("重置".equals(_clickText)) {
                    resetFilterState();
                    clearTagViews();
                    if (stateView != null) {
                        stateView.showLoading();
                    }
                    loadAllCars();
                    if (filterPanel != null) {
                        filterPanel.updateDownPaymentUnlimited();
                        filterPanel.updateMonthlyPaymentUnlimited();
                    }
                } else {
                    //点击了车品牌、首付、月供 tag中的其中一个
                    removeTagAt(_clickText, _position);
                    removeFilterValue(_clickText);
                    if (filterPanel != null) {
                        filterPanel.judgeDownPaymentGrid(_clickText);
                        filterPanel.judgeMonthlyPaymentGrid(_clickText);
                    }
                    loadFilteredCars();
                }
            }
        });
    }

    /**
     * 重置记录
     */
    private void resetFilterState() {
        // sortValue is not touched here, so the chosen sort order survives a reset.
        selectedTags = new ArrayList<>();
        selectedBrandCode = "";
        selectedBrandName = "";
        downPaymentFilter = "";
        monthlyPaymentFilter = "";
        keywordFilter = "";
    }

    private boolean isMonthlyMode() {
        return "1".equals(serviceLine);
    }

    private boolean isSaleMode() {
        return "2".equals(serviceLine);
    }

    @SuppressWarnings("unused")
    private void openCityChooser(View view) {
        RouterUtils.route2Activity("/hshc_user/choose_province_city_activity", getActivity());
    }

    /*------------返回顶部-----------*/
    @SuppressWarnings("unused")
    private void scrollToTop(View view) {
        // Wired to the back-to-top button in initData; after the scroll settles, the scroll
        // listener hides the button again.
        recyclerView.smoothScrollToPosition(0);
    }

    // 显示返回顶部按钮的动画
    private void showFabAnimated() {
        // Slides the button up from 100 px below its resting position over 200 ms.
        ObjectAnimator.ofFloat(fabUp, "translationY", 100F, 0F).setDuration(200L).start();
    }

    // 隐藏返回顶部按钮的动画，结束后设为不可见
    private void hideFabAnimated() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(fabUp, "translationY", 0F, 100F).setDuration(200L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Set only after the slide finishes, so the scroll listener's INVISIBLE check does
                // not return early while the exit animation is still running.
                fabUp.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    /*---------刷新事件的-------------*/
    @SuppressWarnings("unused")
    private void onRefreshRequested(RefreshLayout event) {
        // A pull-to-refresh reapplies the current filters instead of clearing them.
        reloadCars();
    }


    @SuppressWarnings("unused")
    private void onEmptyButtonClick(View view) {
        callPhoneWithPermission();
    }

    /**
     * 移除已选择的项
     */
    private void removeFilterValue(String clickText) {
        if (TextUtils.isEmpty(clickText) || selectedTags == null) {
            return;
        }
        // Each field is cleared when it equals the label, so one label that matches two fields
        // clears both. For example, a keyword equal to the brand name drops both filters.
        if (clickText.equals(selectedBrandName)) {
            selectedBrandName = "";
            selectedBrandCode = "";
        }
        if (clickText.equals(downPaymentFilter)) {
            downPaymentFilter = "";
        }
        if (clickText.equals(monthlyPaymentFilter)) {
            monthlyPaymentFilter = "";
        }
        if (clickText.equals(keywordFilter)) {
            keywordFilter = "";
        }
        selectedTags.remove(clickText);
    }

    @SuppressWarnings("unused")
    public static HomeNewCarFragment newInstance(Bundle bundle, String serviceLine, int queryType) {
        // bundle must be non-null. Only brandCode, brandName and keyword are copied from it,
        // alongside the given serviceLine and queryType.
        Bundle args = new Bundle();
        args.putString("brandCode", bundle.getString("brandCode"));
        args.putString("brandName", bundle.getString("brandName"));
        args.putString("keyword", bundle.getString("keyword"));
        args.putString("serviceLine", serviceLine);
        args.putInt("queryType", queryType);
        HomeNewCarFragment fragment = new HomeNewCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 移除tag view
     */
    private void removeTagAt(String clickText, int position) {
        if (TextUtils.isEmpty(clickText) || tagContainer == null) {
            return;
        }
        //移除顶部以选择的id
        if (ListUtils.notEmpty(selectedTags)) {
            // Deletes the clicked label from selectedTags before the header is updated.
            for (int i = 0; i < selectedTags.size(); i++) {
                if (clickText.equals(selectedTags.get(i))) {
                    selectedTags.remove(clickText);
                }
            }
        }
        // The header tag at position is removed only while other labels remain in the list.
        if (ListUtils.notEmpty(selectedTags)) {
            //移除顶部以选择展示
            tagContainer.removeTag(position);
        }

        // If exactly one label is left after the removal, the whole header is detached from the
        // adapter. For example, tags [brand, keyword] with brand removed leaves one label, so the
        // header is removed.
        if (selectedTags.size() == 1) {
            adapter.removeAllHeaderView();
        }
    }

    /**
     * 通过关键字过滤车源
     */
    private void applyKeyword(String keyword) {
        // An empty keyword keeps the previous keyword, but the header is still rebuilt and a new
        // request is still made.
        if (!TextUtils.isEmpty(keyword)) {
            keywordFilter = keyword;
        }
        refreshTagHeader();

        loadFilteredCars();
    }

    /**
     * 更新tagview 缓存数据
     */
    private void refreshTagHeader() {
        // The list is replaced before the null check, so before the adapter and tag container
        // exist it stays empty. Labels are added in a fixed order: down payment, monthly payment,
        // brand, keyword.
        selectedTags = new ArrayList<>(4);
        if (adapter == null || tagContainer == null) {
            return;
        }
        if (!TextUtils.isEmpty(downPaymentFilter)) {
            selectedTags.add(downPaymentFilter);
        }
        if (!TextUtils.isEmpty(monthlyPaymentFilter)) {
            selectedTags.add(monthlyPaymentFilter);
        }
        if (!TextUtils.isEmpty(selectedBrandName)) {
            selectedTags.add(selectedBrandName);
        }
        if (!TextUtils.isEmpty(keywordFilter)) {
            selectedTags.add(keywordFilter);
        }
        tagContainer.setTags(selectedTags);
        // The same tag container is set as the adapter header on every rebuild.
        adapter.setHeaderView(tagContainer);
    }

    // the base calls initViews before initData: the arguments are read first
    @Override
    protected void initViews(Bundle savedInstanceState, View container) {
        // EventBus delivery to the @Subscribe methods starts here.
        registerEventBus();
        // The filters are cleared before the arguments are read, so a keyword passed in the
        // arguments is the one that remains.
        resetFilterState();
        if (argumentBundle == null) {
            argumentBundle = getArguments();
        }
        if (argumentBundle != null) {
            serviceLine = argumentBundle.getString("serviceLine", "0");// 服务类型
            queryType = argumentBundle.getInt("queryType", 1);// 请求车源类型，3为二手车
            brandName = argumentBundle.getString("brandName");// 品牌名称
            brandCode = argumentBundle.getString("brandCode");// 品牌code
            keywordFilter = argumentBundle.getString("keyword");
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState, View container) {
        searchLayout = container.findViewById(R.id.layout_home_new_car_search);
        // Clicks go to onViewClicked, which opens the search screen.
        searchLayout.setOnClickListener(this);

        //二手车 选择城市view初始化
        if (queryType == 3) {
            saleCarTop = container.findViewById(R.id.rl_sale_car_top);
            saleCarTop.setVisibility(View.VISIBLE);
            placeLeft = container.findViewById(R.id.l_place_left);
            String cityName;
            // Falls back to a fixed default city name when no city is stored.
            if (!TextUtils.isEmpty(HttpRequestUtil.getCityName())) {
                cityName = HttpRequestUtil.getCityName();
            } else {
                cityName = "北京";
            }
            ((TextView) placeLeft.findViewById(R.id.tv_city_left)).setText(cityName);
            placeLeft.setOnClickListener(this::openCityChooser);
        }
        loadingParent = container.findViewById(R.id.ll_loading_parent);
        // stateView is inherited; it wraps loadingParent and switches between the loading, content
        // and retry states used by the callbacks below.
        stateView = StateView.inject(loadingParent, false);
        fabUp = container.findViewById(R.id.fab_up);
        // 返回列表顶部
        fabUp.setOnClickListener(this::scrollToTop);
        searchView = container.findViewById(R.id.tv_home_search);
        searchView.setOnClickListener(this);
        recyclerView = container.findViewById(R.id.rv_home_new_car);
        refreshLayout = container.findViewById(R.id.refresh_layout_home_new_car);
        transparentLayer = container.findViewById(R.id.fl_home_new_car_trans);
        categoryView = container.findViewById(R.id.layout_home_new_car_category);
        netErrorView = container.findViewById(R.id.layout_home_new_car_net_error);

        tipView = container.findViewById(R.id.tv_tip);
        tipHelper = new TipView(tipView);

        // The adapter's monthly mode is fixed when it is created, from serviceLine.
        adapter = new HomeNewCarAdapter(isMonthlyMode());
        recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(getActivity(), SpeedyLinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The button's visibility is decided only when scrolling stops. A last visible
                // position above 5 shows the button; otherwise it is hidden. The early returns
                // keep an animation from replaying when the button is already in the target state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() > 5) {
                        if (fabUp.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        fabUp.setVisibility(View.VISIBLE);
                        showFabAnimated();
                    } else {
                        if (fabUp.getVisibility() == View.INVISIBLE) {
                            return;
                        }
                        hideFabAnimated();
                    }
                }
            }
        });

        if (stateView != null) {
            stateView.showLoading();
            // Retry reapplies the current filters through reloadCars.
            stateView.setOnRetryClickListener(this::reloadCars);
        }
    }

    /*--------------------二手车部分------------------*/

    // 顶部布局增加高度和上边距以留出顶部偏移
    private void adjustSaleCarTopPadding() {
        // The status bar height is added to both the height and the top padding. For example, a 48
        // px bar with a 24 px status bar becomes 72 px tall with 24 px padding, so its content
        // keeps 48 px below the padding.
        ViewGroup.LayoutParams layoutParams = saleCarTop.getLayoutParams();
        layoutParams.height += AppConfig.statusBarHeight;
        saleCarTop.setLayoutParams(layoutParams);
        saleCarTop.setPadding(0, AppConfig.statusBarHeight, 0, 0);
    }

    @SuppressWarnings("unused")
    private void onCarItemClick(BaseQuickAdapter adapter, View v, int position) {
        if (ListUtils.notEmpty(adapter.getData()) && !(((HomeNewCar.Car) adapter.getData().get(position)).getId() + "").equals("")) {
            HomeNewCar.Car car = (HomeNewCar.Car) adapter.getData().get(position);
            String carId = car.getId() + "";
            // Monthly mode opens the lease-back detail with only the id. Other lines also pass the
            // model code, the proprietary flag and the capital code.
            if ("1".equals(serviceLine)) {//月供
                RouterUtils.route2CarDetailLeaseBackActivity(carId, "1");
            } else {//新车or二手车
                RouterUtils.route2CarDetailActivity(carId, car.getModelCode(), car.isProprietary(), car.getCapitalCode(), "1");
            }
        }
    }

    /**
     * 点击网络错误视图重新加载
     */
    @SuppressWarnings("unused")
    private void onNetErrorClick(View v) {
        reloadCars();
    }


    private void onLocationReceived(LocationHelper client, LocationInfo2 info) {
        // Stopped on the first callback, so each startLocation yields at most one lookup. A zero
        // latitude or longitude is treated as no fix.
        client.stop();
        if (info.getLongitude() == 0.0 || info.getLatitude() == 0.0) {
            return;
        }
        locationPresenter.getLocationData(info.getLatitude(), info.getLongitude());
    }

    // 提示开启定位服务，确定后跳转到系统定位设置
    private void showLocationServiceDialog() {
        // The dialog cannot be cancelled, so the only way out is the button that opens the system
        // location settings.
        new AlertDialog.Builder(getActivity()).setTitle("警告！")
                .setMessage("请开启手机定位服务，否则功能无法正常运行！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        startActivity(intent);
                    }
                }).show().setCancelable(false);
    }

    // 开始定位，收到结果后停止
    private void startLocation() {
        // The listener captures client so that onLocationReceived can stop this same instance.
        LocationHelper client = new LocationHelper();
        client.registerLocationListener(info -> onLocationReceived(client, info));
        client.start();
    }

    /**
     * 显示无搜索结果试图
     */
    private void showNoMatch() {
        // The empty state is an empty data list plus noMatchView as the single footer. The "no
        // match" tip appears only when filter tags are selected.
        if (adapter != null) {
            if (stateView != null) {
                stateView.showContent();
            }
            ArrayList<HomeNewCar.Car> data = new ArrayList<>();
            adapter.setNewData(data);
            adapter.removeAllFooterView();
            adapter.addFooterView(noMatchView);
            if (selectedTags != null && selectedTags.size() > 0) {
                tipHelper.show("暂无匹配车源");
            }
        }
    }

    /**
     * 清空选择的筛选项
     */
    private void clearTagViews() {
        if (adapter != null && tagContainer != null) {
            // The tags, the filter fields and the adapter header are all cleared together, so the
            // UI and the request state stay in sync.
            tagContainer.removeAllTags();
            resetFilterState();
            adapter.removeAllHeaderView();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void refreshData(CityChangeEvent event) {
        // The city label updates only if a name came with the event and the picker exists, but the
        // list is always reloaded with the current filters.
        if (!TextUtils.isEmpty(event.getCityName())) {
            if (placeLeft != null) {
                ((TextView) placeLeft.findViewById(R.id.tv_city_left)).setText(event.getCityName());
            }
        }
        reloadCars();
    }

    private Context getFragmentContext() {
        return getContextOrThrow();
    }

    public static boolean isLocServiceEnable(Context context) {
        // Returns true when either the GPS or the network location provider is enabled.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }


    @Override
    public void updateNoData() {
        // The empty response is handled the same way as new content: the refresh is closed, the
        // loading and error views are hidden, the empty state is shown and the list scrolls to the
        // top.
        if (refreshLayout != null && refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
        }

        if (stateView != null) {
            stateView.showContent();
        }
        if (netErrorView != null && netErrorView.getVisibility() == View.VISIBLE) {
            netErrorView.setVisibility(View.GONE);
        }

        showNoMatch();

        // 滚动至头部
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void updateRetryView() {
        // While a pull-to-refresh is open the error view stays hidden, leaving the refresh header
        // in place.
        if (netErrorView != null && refreshLayout != null && !refreshLayout.getState().isOpening) {
            netErrorView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void updateLoadMoreView(HomeNewCar monthLeaseCarList) {
        // The new page is appended, paging stays enabled only if more pages exist, and the next
        // page number is stored for the following load-more request.
        adapter.loadMoreComplete();
        adapter.setEnableLoadMore(monthLeaseCarList.isHasNext());
        adapter.addData(monthLeaseCarList.getCarList());
        pageNumber = monthLeaseCarList.getNextPage();
    }

    @Override
    public void updateRefreshView(HomeNewCar monthLeaseCarList) {
        if (stateView != null) {
            stateView.showContent();
        }
        if (netErrorView != null) {
            if (netErrorView.getVisibility() == View.VISIBLE) {
                netErrorView.setVisibility(View.GONE);
            }
        }
        if (refreshLayout != null && refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
        }

        // A null response, a null car list or an empty car list all lead to the empty state.
        if (monthLeaseCarList == null || monthLeaseCarList.getCarList() == null || monthLeaseCarList.getCarList().size() <= 0) {
            updateNoData();
        } else if (adapter != null) {
            adapter.removeAllFooterView();
            //文案 为您找到 N 款车
            if (monthLeaseCarList.getTotalCount() > 0) {
                // For example, a totalCount of 12 shows the count tip with 12 in it; a count of 0
                // shows no tip.
                tipHelper.show("为您找到" + monthLeaseCarList.getTotalCount() + "款车");
            }
            adapter.setNewData(monthLeaseCarList.getCarList());
            // A refresh replaces the list, so paging restarts from the next page this response
            // reports.
            pageNumber = monthLeaseCarList.getNextPage();
            adapter.setEnableLoadMore(monthLeaseCarList.isHasNext());
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        } else {
            updateNoData();
        }
    }


    /*----------车筛选窗口返回事件-------*/
    //车源排序返回事件
    @Override
    public void onSortListClick(int position) {
        // The position is bounds-checked against the sort labels, and the chosen label is then
        // mapped to its request value.
        if (presenter != null && position < presenter.getmSortData().size()) {
            sortValue = presenter.getmSortRequestData().get(presenter.getmSortData().get(position));
            loadFilteredCars();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The presenter needs serviceLine, which is set in initViews, and the code below relies on
        // it being created here.
        presenter = new HomeNewCarPresenter(getActivity(), this, serviceLine);
        locationPresenter = new LocationPresenter(getActivity());
        // "默认排序" must be a key of the sort map, since its value is unboxed into sortValue.
        sortValue = presenter.getmSortRequestData().get("默认排序");

        refreshLayout.setRefreshHeader(new CommonHeader(getFragmentContext(), true));
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        // The refresh layout handles only pull-to-refresh; paging is driven by the adapter's
        // load-more listener registered below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);

        noMatchView = LayoutInflater.from(getFragmentContext()).inflate(R.layout.layout_new_car_no_match, null);
        noMatchView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        noMatchView.findViewById(R.id.btn_new_car_empty).setOnClickListener(this::onEmptyButtonClick);
        adapter.setOnItemClickListener(this::onCarItemClick);
        initTagHeader();
        //初始化排序栏
        filterPanel = new NewCarFilterPanel(isMonthlyMode(), getFragmentContext(), categoryView, transparentLayer, this, this, this, this);
        netErrorView.setOnClickListener(this::onNetErrorClick);
        netErrorView.setBackgroundColor(getFragmentContext().getResources().getColor(android.R.color.transparent));

        if (argumentBundle == null) {
            argumentBundle = getArguments();
        }
        if (argumentBundle != null) {
            keywordFilter = argumentBundle.getString("keyword");
            if (argumentBundle.getString("brandCode") != null) {
                brandCode = argumentBundle.getString("brandCode");
                brandName = argumentBundle.getString("brandName");
            }
        }

        // The first request is chosen in priority order: a saved keyword, then a brand from the
        // arguments, then a keyword from the arguments, and finally the unfiltered list.
        // keywordFilter was already set from the arguments above, so the brand branch also sends
        // that keyword; for example, a brand plus a keyword argument requests both.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("keyword"))) {// 通过关键字初始化的本界面
            keywordFilter = savedInstanceState.getString("keyword");
            refreshTagHeader();
            loadFilteredCars();
        } else if (!TextUtils.isEmpty(brandCode)) {// 通过品牌初始化的本界面
            selectedBrandCode = brandCode;
            selectedBrandName = brandName;
            refreshTagHeader();
            loadFilteredCars();
        } else {// 初始化的本界面
            if (!TextUtils.isEmpty(keywordFilter)) {//直接初始化的本界面获取到关键字
                refreshTagHeader();
                loadFilteredCars();
            } else {//直接初始化的本界面没有获取到关键字
                loadAllCars();
                showLoadingOnFetch = true;
            }
        }
        // The search bar is hidden in monthly mode and shown otherwise.
        searchLayout.setVisibility("1".equals(serviceLine) ? View.GONE : View.VISIBLE);

        // The city label is refreshed here as well, since the stored city may have changed after
        // initData set it.
        if (placeLeft != null) {
            String cityName;
            if (!TextUtils.isEmpty(HttpRequestUtil.getCityName())) {
                cityName = HttpRequestUtil.getCityName();
            } else {
                cityName = "北京";
            }
            ((TextView) placeLeft.findViewById(R.id.tv_city_left)).setText(cityName);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void showErrorMsg(String msg) {

        // On error, the refresh header is closed and the network-error view is shown, with the
        // message replacing its text when one is given.
        if (refreshLayout != null && refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
        }

        if (netErrorView != null) {
            netErrorView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(msg)) {
                ((TextView) netErrorView.findViewById(R.id.tv_new_car_empty_1)).setText(msg);
            }
        }
        if (stateView != null) {
            stateView.showContent();
        }
        stateView.showRetry();
        // The list is emptied and paging restarts at page 1, so a later load-more does not
        // continue from pages that were discarded.
        adapter.setNewData(null);
        adapter.removeAllFooterView();
        pageNumber = 1;
    }

    @Override
    public void showProgress() {
        if (stateView != null) {
            // The loading layout is shown only after the unfiltered first load has set
            // showLoadingOnFetch, and never during a pull-to-refresh.
            if (null != refreshLayout && !refreshLayout.getState().isOpening && showLoadingOnFetch) {
                stateView.showLoading();
            }
        }
    }

}
