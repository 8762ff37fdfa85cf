/*
 * Shows the home-page list of second-hand cars. The page has a banner, a drop-down tab row (sort,
 * brand, period, filter), a row of removable condition tags and a paged RecyclerView. User choices
 * become HomeCarFilterCondition entries in the shared conditions list, and addCondition or
 * addConditions pushes that list through conditionSubject, whose main-thread subscriber reloads
 * page 1. CarListPresenter fetches pages and answers through the CarListView2 callbacks, which
 * update the adapter, the paging counters and the empty, error and loading views. Setup runs in
 * order: initViews creates adapter and presenter, initData binds views, and onLazyInitView wires
 * listeners, builds menu and tags, and starts the first fetch.
 */
package com.calratec.car.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.calratec.base.adapter.PeriodGridAdapter;
import com.calratec.base.adapter.SortListAdapter;
import com.calratec.base.beans.DropDownFilterBean;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.fragment.BaseFragment;
import com.calratec.base.utils.ListUtils;
import com.calratec.base.utils.StatusBarUtils;
import com.calratec.base.widgets.DropDownMenu;
import com.calratec.base.widgets.banner.ConvenientBanner;
import com.calratec.base.widgets.TipView;
import com.calratec.base.widgets.refreshlayout.CommonHeader;
import com.calratec.base.widgets.rv.SpeedyLinearLayoutManager;
import com.calratec.base.widgets.stateview.StateView;
import com.calratec.base.widgets.tagview.TagContainerLayout;
import com.calratec.base.widgets.tagview.TagView;
import com.calratec.car.R;
import com.calratec.car.adapter.HomeSHCarAdapter;
import com.calratec.car.presenter.CarListPresenter;
import com.calratec.car.widget.HomeBannerController;
import com.calratec.foundation.bean.AdContentDTO;
import com.calratec.foundation.bean.HomeCarFilterCondition;
import com.calratec.foundation.bean.NewSHCarList;
import com.calratec.foundation.util.RouteHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import com.calratec.base.AppConfig;
import homecar.view.CarListView2;
import event.CityChangeEvent;
import com.calratec.base.crash.CrashReporter;
import com.calratec.foundation.router.RouterUtils;
import com.calratec.base.tracker.PageTracker;

/**
 * 首页二手车
 */
@Route(path = "/hshc_car/home_sh_car_fragment")
public class HomeSHCarFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        HomeBannerController.BannerItemClickListener, CarListView2 {

    /**
     * Request codes for other screens; routeToFilterPage starts the brand and filter screens with
     * these codes and onActivityResult matches the results against them.
     */
    public static final int REQUEST_FILTER = 95;
    public static final int REQUEST_SEARCH = 96;
    public static final int REQUEST_CHOOSE_BRAND = 97;


    /**
     * Public flag set at the start of onLazyInitView, so outside code can tell whether lazy setup
     * has begun.
     */
    public boolean lazyInitDone = false;
    /**
     * showProgress shows the full-screen loading view only once this is true; onLazyInitView shows
     * that view directly before the first fetch and only then sets this.
     */
    private boolean firstLoadDone = false;
    /**
     * Next page number to request; fetchFirstPage and showErrorMsg reset it to 1, and it advances
     * after each page that leaves more rows on the server.
     */
    private int currentPage = 1;
    /**
     * Running count of rows requested for the current list, compared with the server total to
     * decide whether load-more stays on; updateRefreshView resets it and loadNextPage grows it.
     */
    private int pageSize = 20;

    private ImageView searchImage;
    private TextView cityView;
    private HomeBannerController bannerController;//轮播管理器
    private ImageView backToTopButton;// 回到顶部
    private CoordinatorLayout coordinatorLayout;
    private TextView tipTextView;
    private TipView tipHelper;
    private TextView noCarTextView;
    private AppBarLayout appBarLayout;
    private View frameView;
    private View dividerView;


    private DropDownMenu dropDownMenu;
    private PeriodGridAdapter periodAdapter;
    private SortListAdapter sortAdapter;

    private View netErrorView;
    private View noMatchView;
    private SmartRefreshLayout refreshLayout;
    private TagContainerLayout tagContainer;// 二手车选择过的Tags.
    private RecyclerView recyclerView;
    private HomeSHCarAdapter adapter;
    /**
     * Carries the conditions list each time it changes; the subscription made in initViews turns
     * every emission into a page-1 reload. It is completed and nulled in onDestroy.
     */
    PublishSubject<List<HomeCarFilterCondition>> conditionSubject = PublishSubject.create();

    private LinearLayout searchLayout;
    private CarListPresenter presenter;
    /**
     * Filters shown as tags and sent with every fetch. Entries are keyed by getIndex (0 keyword, 2
     * brand, 4 period as built below), and applyCondition updates an existing index instead of
     * adding a second entry.
     */
    private ArrayList<HomeCarFilterCondition> conditions = new ArrayList<>();
    /**
     * Sort label sent with every fetch. It starts as the first sort option and changes only in
     * onSortSelected, because sort choices never enter conditions.
     */
    private String sortType;

    /**
     * Renames every entry with the same index and appends only when none matches, so it never
     * creates a second entry for an index.
     */
    private void updateOrAddCondition(HomeCarFilterCondition condition) {
        boolean had = false;
        for (int i = 0; i < conditions.size(); i++) {
            if (conditions.get(i).getIndex() == condition.getIndex()) {
                conditions.get(i).setName(condition.getName());
                had = true;
            }
        }
        if (!had) {
            conditions.add(condition);
        }
    }

    /**
     * Headers 1 and 3 (brand and filter, per routeToFilterPage) open other screens; any other
     * header toggles its drop-down panel.
     */
    private boolean isSortTab(String tabText) {
        return !tabText.equals(presenter.getHeaders()[1]) && !tabText.equals(presenter.getHeaders()[3]);
    }

    /**
     * Does nothing until both adapter and tagContainer exist. resetPeriodSelection also empties
     * conditions, so the next fetch after this runs unfiltered.
     */
    private void clearTagsAndFilters() {
        if (adapter != null && tagContainer != null) {
            tagContainer.removeAllTags();
            resetPeriodSelection();
            adapter.removeAllHeaderView();
        }
    }

    /**
     * Looks for the last condition whose name equals the tag text, removes it from conditions and
     * removes the tag at the tapped position. Dropping a period (index 4) tag moves the period
     * grid back to its first, default item. When no condition remains, the tag header is detached
     * from the list. Empty tag text or an empty conditions list changes nothing.
     */
    private void removeConditionTag(String tag, int position) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (!ListUtils.empty(conditions)) {
            HomeCarFilterCondition toDelCondition = null;
            for (HomeCarFilterCondition condition : conditions) {
                if (tag.equals(condition.getName())) {
                    toDelCondition = condition;
                }
            }
            if (toDelCondition != null) {
                conditions.remove(toDelCondition);
                tagContainer.removeTag(position);
                if (toDelCondition.getIndex() == 4) {
                    for (int i = 0; i < presenter.getPeriodsList().size(); i++) {
                        if (i == 0) {
                            presenter.getPeriodsList().get(i).setChecked(true);
                        } else {
                            presenter.getPeriodsList().get(i).setChecked(false);
                        }
                    }
                    periodAdapter.notifyDataSetChanged();
                }
            }
            if (conditions.size() == 0) {
                adapter.removeAllHeaderView();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        // Registering in this early callback pairs with unregisterEventBus in onDestroy, so
        // refreshData receives CityChangeEvent for the fragment's whole life.
        registerEventBus();
        return R.layout.fragment_home_sh_car;
    }

    // the base calls initViews before initData: adapter and presenter come first
    @Override
    protected void initViews(Bundle savedInstanceState, View v) {
        adapter = new HomeSHCarAdapter();
        presenter = new CarListPresenter(getFragmentContext(), this);
        sortType = presenter.getSorts()[0];

        // Every emission from addCondition or addConditions reloads page 1; observing on the main
        // thread lets fetchFirstPage and the callbacks it leads to touch views.
        conditionSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(this::onConditionsChanged);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View v) {

        frameView = v.findViewById(R.id.fram_layout);
        searchLayout = v.findViewById(R.id.layout_home_sh_car_search);
        refreshLayout = v.findViewById(R.id.refresh_layout_home_sh_car);

        ConvenientBanner banner = v.findViewById(R.id.banner_home_sh);
        bannerController = new HomeBannerController(banner, getFragmentContext(), this);
        cityView = v.findViewById(R.id.tv_city);
        cityView.setOnClickListener(this);
        searchImage = v.findViewById(R.id.tv_home_search);
        searchImage.setOnClickListener(this);
        backToTopButton = v.findViewById(R.id.fab_up);
        backToTopButton.setOnClickListener(this::scrollToTop);
        netErrorView = v.findViewById(R.id.layout_home_new_car_net_error);

        dropDownMenu = v.findViewById(R.id.dropDownMenu_sh);

        appBarLayout = v.findViewById(R.id.appbar);

        coordinatorLayout = v.findViewById(R.id.coordl_container);
        // stateView switches the coordinator layout between its loading and content states; most
        // presenter callbacks below end by showing content.
        stateView = StateView.inject(coordinatorLayout, false);


        tipTextView = v.findViewById(R.id.tv_tip);
        tipHelper = new TipView(tipTextView);

        noCarTextView = v.findViewById(R.id.textview_no_car);

        dividerView = v.findViewById(R.id.view_divde_line);

        /* 初始化RecyclerView */
        recyclerView = v.findViewById(R.id.rv_home_sh_car);
        SpeedyLinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // When scrolling stops, the back-to-top button appears once the last visible row passes a
        // threshold and hides otherwise. The threshold is 5 in item mode 0 and 1 in other modes.
        // For example, in mode 0 a last visible position of 6 shows the button and 5 hides it. The
        // visibility checks keep the slide animation from replaying when the button is already in
        // the wanted state.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager =
                            (LinearLayoutManager) recyclerView.getLayoutManager();
                    int position = layoutManager.findLastVisibleItemPosition();
                    int threshold = presenter.getCurrentItemMode() == 0 ? 5 : 1;
                    if (position > threshold) {
                        if (backToTopButton.getVisibility() == View.VISIBLE) return;
                        backToTopButton.setVisibility(View.VISIBLE);
                        animateBackToTopIn();
                    } else {
                        if (backToTopButton.getVisibility() == View.INVISIBLE) return;
                        animateBackToTopOut();
                    }
                }
            }
        });
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        int id = view.getId();
        if (id == R.id.tv_home_search) {//跳转到搜索
            RouterUtils.route2SearchActivity(2, getActivity());
            // Closes any open drop-down panel while leaving for the search screen.
            dropDownMenu.closeMenu();
        } else if (id == R.id.tv_city) {
            // A new city comes back as a CityChangeEvent, handled by refreshData.
            RouterUtils.route2Activity("/hshc_user/choose_province_city_activity", getActivity());
        } else if (id == R.id.btn_new_car_empty) {
            callPhoneWithPermission();
        }
    }

    private android.content.Context getFragmentContext() {
        return getContextOrThrow();
    }

    private void scrollToTop(View v) {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        lazyInitDone = true;
        super.onLazyInitView(savedInstanceState);
        // The first load shows the loading view here, because showProgress skips it until
        // firstLoadDone is set.
        stateView.showLoading();
        netErrorView.setBackgroundColor(getFragmentContext().getResources().getColor(android.R.color.transparent));
        netErrorView.setOnClickListener(this::onNetErrorClick);
        refreshLayout.setRefreshHeader(new CommonHeader(getFragmentContext()));
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        // Paging is driven by the adapter's load-more, so the refresh layout handles only
        // pull-to-refresh of page 1.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefreshEvent);

        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener((adapter1, view, position) -> onCarItemClick(adapter1, view, position));

        // Falls back to a fixed city label when no city name is stored.
        String cityName = HttpRequestUtil.getCityName();
        if (!TextUtils.isEmpty(cityName)) {
            cityView.setText(cityName);
        } else {
            cityView.setText("北京");
        }
        setupDropDownMenu();
        setupTagContainer();
        // On restore with a saved keyword, the list is rebuilt from that keyword alone.
        // addCondition emits, and the subject triggers the fetch, so fetchFirstPage is not called
        // directly on this path and firstLoadDone stays false.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("keyword"))) {
            conditions = new ArrayList<>();
            String keyword = savedInstanceState.getString("keyword");
            addCondition(new HomeCarFilterCondition(0, keyword));
        } else {
            fetchFirstPage();
            firstLoadDone = true;
        }
    }

    private void onNetErrorClick(View view) {
        fetchFirstPage();
    }

    /**
     * On a city change, all tags and filters are dropped and page 1 is reloaded. The label is
     * updated only when the event carries a name and the view exists.
     */
    @Subscribe

    public void refreshData(CityChangeEvent event) {
        clearTagsAndFilters();
        fetchFirstPage();
        if (!TextUtils.isEmpty(event.getCityName()) && cityView != null) {
            cityView.setText(event.getCityName());
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        StatusBarUtils.setStatusTextColor(true, getActivity());
        if (searchLayout != null) {
            int paddingTop = searchLayout.getPaddingTop();
            int statusBarHeight = AppConfig.statusBarHeight;
        }
        PageTracker.writePageActivity("首页二手车可见");
    }

    private void setupTagContainer() {
        // Tag/MultiTag
        tagContainer = (TagContainerLayout) LayoutInflater.from(getFragmentContext()).inflate(R.layout.layout_new_car_tag_header, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagContainer.setLayoutParams(params);
        tagContainer.setBorderRadius(0);
        tagContainer.setDragEnable(false);
        tagContainer.setBorderColor(getFragmentContext().getResources().getColor(R.color.grey_f8f8f8));
        tagContainer.setTagTextSize(SizeUtils.dp2px(12));
        tagContainer.setTagTextColor(getFragmentContext().getResources().getColor(R.color.textcolor_303030));
        tagContainer.setBackgroundColor(getFragmentContext().getResources().getColor(R.color.grey_f8f8f8));
        tagContainer.setTagBackgroundColor(getFragmentContext().getResources().getColor(R.color.white));
        tagContainer.setTagBorderRadius(10);
        tagContainer.setBorderColor(getFragmentContext().getResources().getColor(R.color.white));

        tagContainer.setCrossColor(getFragmentContext().getResources().getColor(R.color.inputtext_hint_color));
        tagContainer.setCrossAreaWidth(1);
        tagContainer.setCrossLineWidth(5);
        tagContainer.setCrossAreaPadding(30);
        tagContainer.setHasResetText(true);

        tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String tagText) {
                // The tag reading "重置" clears all conditions and the period selection and shows
                // loading. Any other tag removes only its own condition. Either way, page 1 is
                // fetched again with what remains.
                if (tagText.equals("重置")) {
                    resetPeriodSelection();
                    clearTagsAndFilters();
                    if (stateView != null) {
                        stateView.showLoading();
                    }
                } else {
                    removeConditionTag(tagText, position);
                }
                fetchFirstPage();
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position, String tagText) {
                // Tapping a tag's cross behaves exactly like tapping the tag.
                this.onTagClick(position, tagText);
            }
        });
    }

    /**
     * The brand tab opens the brand chooser with fromType 1. The filter tab opens the filter
     * screen with the current conditions and sortType, so that screen can start from them. Any
     * other text does nothing.
     */
    private void routeToFilterPage(String tabText) {
        if (presenter.getHeaders()[1].equals(tabText)) {// 品牌
            Bundle bundle = new Bundle();
            bundle.putInt("fromType", 1);
            RouterUtils.route2ActivityForResult("/hshc_car/choose_brand_activity", bundle, getActivity(), REQUEST_CHOOSE_BRAND);

        } else if (presenter.getHeaders()[3].equals(tabText)) {// 筛选
            Bundle bundle = new Bundle();

            bundle.putParcelableArrayList("list", conditions);
            bundle.putString("sort", sortType);
            RouterUtils.route2ActivityForResult("/hshc_car/filter_activity", bundle, getActivity(), REQUEST_FILTER);
        }
    }

    private void setupDropDownMenu() {
        // Returns early when the menu already has popup content. This matters because the loops
        // below append to the presenter's sort and period lists, and a second run would duplicate
        // every entry.
        if (dropDownMenu != null && dropDownMenu.hasChildrenInPopupMenu()) {
            return;
        }
        for (int i = 0; i < presenter.getSorts().length; i++) {
            DropDownFilterBean temp = new DropDownFilterBean();
            temp.setFilterItem(presenter.getSorts()[i]);
            presenter.getSortList().add(temp);
        }
        // The first sort and the first period entries start checked as defaults.
        presenter.getSortList().get(0).setChecked(true);
        for (int i = 0; i < presenter.getPeriods().length; i++) {
            DropDownFilterBean temp = new DropDownFilterBean();
            temp.setFilterItem(presenter.getPeriods()[i]);
            presenter.getPeriodsList().add(temp);
        }
        presenter.getPeriodsList().get(0).setChecked(true);
        //Sort List
        ListView sortListView = new ListView(getContext());
        sortListView.setDivider(new ColorDrawable(Color.parseColor("#f7f7f7")));
        sortListView.setDividerHeight(SizeUtils.dp2px(1));
        sortAdapter = new SortListAdapter(getContext(), Arrays.asList(presenter.getSorts()));
        sortListView.setAdapter(sortAdapter);
        View view = new View(getContext());
        //Period Grid
        View gridView = getLayoutInflater().inflate(R.layout.layout_drop_down_grid, null);
        GridView priceGrid = gridView.findViewById(R.id.constellation);
        periodAdapter = new PeriodGridAdapter(getContext(), presenter.getPeriodsList());
        priceGrid.setAdapter(periodAdapter);
        View view2 = new View(getContext());

        // One popup view per header, in header order: sort list, blank view for brand, period
        // grid, blank view for filter. The blank views keep positions aligned, and headers 1 and 3
        // are then marked as having no drop-down.
        List<View> popupViews = new ArrayList<>();
        popupViews.add(sortListView);
        popupViews.add(view);
        popupViews.add(gridView);
        popupViews.add(view2);
        sortListView.setOnItemClickListener((adapterView, itemView, i, l) -> onSortSelected(adapterView, itemView, i, l));

        priceGrid.setOnItemClickListener((adapterView, itemView, i, l) -> onPeriodSelected(adapterView, itemView, i, l));

        dropDownMenu.setDropDownMenu(Arrays.asList(presenter.getHeaders()), popupViews);
        dropDownMenu.setNoDropDowns(new String[]{presenter.getHeaders()[1], presenter.getHeaders()[3]});
        dropDownMenu.setOnTabClickListener((tabView) -> onTabClicked(tabView));

    }

    private void onTabClicked(TextView tabView) {
        String tabText = tabView.getText().toString().trim();
        // Collapses the app bar without animation, so the tab row and its panel stay in view.
        appBarLayout.setExpanded(false, false);
        if (isSortTab(tabText)) {
            dropDownMenu.handleMenu(tabView);
        } else {
            routeToFilterPage(tabText);
            dropDownMenu.closeMenu();
        }
    }

    /**
     * Checks only the tapped period and records it in the period tag list unless it is the first,
     * default item. It then builds an index-4 condition whose third argument is the name with
     * every "期" removed (a name "12期" gives "12") and applies it, which reloads page 1.
     */
    private void onPeriodSelected(AdapterView<?> adapterView, View view, int i, long l) {
        for (int j = 0; j < presenter.getPeriodsList().size(); j++) {
            presenter.getPeriodsList().get(j).setChecked(false);
        }
        presenter.getPeriodsList().get(i).setChecked(true);

        presenter.getPeriodTagList().clear();
        // tag
        if (i != 0) {
            presenter.getPeriodTagList().add(presenter.getPeriods()[i]);
        }
        periodAdapter.notifyDataSetChanged();
        if (presenter.getPeriods().length > i) {
            String name = presenter.getPeriods()[i];
            HomeCarFilterCondition condition;
            condition = new HomeCarFilterCondition(4, name,
                    name.replace("期", ""));
            addCondition(condition);
        }
    }

    /**
     * Stores the sort index, marks the row and updates the tab. The first row puts header 0 back
     * as the tab text and uses it as sortType, while other rows use the sort name for both. The
     * index-1 condition passed on is skipped by applyCondition, so it only triggers a page-1
     * reload through conditionSubject.
     */
    private void onSortSelected(AdapterView<?> adapterView, View view, int i, long l) {
        presenter.setCurrentSortIndex(i);
        sortAdapter.setCheckItem(i);
        String mSortType;
        if (i == 0) {
            mSortType = presenter.getHeaders()[0];
            dropDownMenu.setTabText(mSortType);
            sortType = mSortType;
        } else {
            dropDownMenu.setTabText(presenter.getSorts()[i]);
            sortType = presenter.getSorts()[i];
        }
        dropDownMenu.closeMenu();
        if (presenter.getSorts().length > i) {
            addCondition(new HomeCarFilterCondition(1, presenter.getSorts()[i]));
        }
    }

    /**
     * 获取（拉取）首页列表数据
     */
    private void fetchFirstPage() {
        // The page counter is reset even when the presenter is not yet created; the request always
        // asks for page 1 with the current sortType and conditions.
        currentPage = 1;
        if (presenter != null) {
            presenter.newFetchCarList(sortType, conditions, 1);
        }
    }

    /**
     * The emitted list is ignored; fetchFirstPage reads the conditions field, which is the same
     * list that addCondition emits.
     */
    private void onConditionsChanged(List<HomeCarFilterCondition> conditions) throws Exception {
        fetchFirstPage();
    }

    /**
     * Besides resetting the period grid to its first item, this empties conditions, so callers
     * lose every filter and not just the period.
     */
    private void resetPeriodSelection() {
        conditions.clear();
        for (int i = 0; i < presenter.getPeriodsList().size(); i++) {
            if (i == 0) {
                presenter.getPeriodsList().get(i).setChecked(true);
            } else {
                presenter.getPeriodsList().get(i).setChecked(false);
            }
        }
        periodAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateRefreshView(NewSHCarList carList) {
        if (refreshLayout != null && refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
        }
        if (netErrorView.getVisibility() == View.VISIBLE) {
            netErrorView.setVisibility(View.GONE);
        }
        stateView.showContent();
        pageSize = 20;
        if (ListUtils.notEmpty(carList.getList())) {
            frameView.setBackgroundColor(getFragmentContext().getResources().getColor(R.color.text_color_f4f5f6));
            noCarTextView.setVisibility(View.VISIBLE);
            tipHelper.show("为您找到" + carList.getTotal() + "款二手车");
            adapter.setNewData(carList.getList());
            adapter.removeAllFooterView();
            recyclerView.scrollToPosition(0);
            if (pageSize < carList.getTotal()) {
                adapter.setEnableLoadMore(true);
                currentPage++;
            } else {
                adapter.setEnableLoadMore(false);
            }
        } else {//搜索无结果
            updateNoData();
        }

    }

    @Override
    public void updateNoData() {
        stateView.showContent();
        if (refreshLayout != null && refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
        }
        if (netErrorView != null && netErrorView.getVisibility() == View.VISIBLE) {
            netErrorView.setVisibility(View.GONE);
        }
        showEmptyView();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Clears the list and shows the no-match view as a footer. That view is inflated once and then
     * reused, and its button places a call through callPhoneWithPermission. The "no matching cars"
     * tip appears only when conditions are active.
     */
    private void showEmptyView() {
        if (adapter == null)
            return;
        if (stateView != null) {
            stateView.showContent();
        }
        ArrayList<NewSHCarList.ListBean> listBeans = new ArrayList<>();
        adapter.setNewData(listBeans);
        adapter.removeAllFooterView();
        if (noMatchView == null) {
            noMatchView = LayoutInflater.from(getFragmentContext()).inflate(R.layout.layout_new_car_no_match, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            noMatchView.setLayoutParams(params);
            noMatchView.findViewById(R.id.btn_new_car_empty).setOnClickListener(this::onEmptyViewClick);
            frameView.setBackgroundColor(Color.WHITE);
            noCarTextView.setVisibility(View.GONE);
        }
        adapter.addFooterView(noMatchView);
        if (conditions != null && conditions.size() > 0)
            tipHelper.show("暂无符合条件二手车");
    }

    private void onEmptyViewClick(View v) {
        callPhoneWithPermission();
    }

    @Override
    public void updateRetryView() {
        if (!bannerController.isGone()) {
            bannerController.setVisibility(View.GONE);
        }
        if (dividerView.getVisibility() == View.VISIBLE) {
            dividerView.setVisibility(View.GONE);
        }
        if (netErrorView != null && refreshLayout != null && !refreshLayout.getState().isOpening) {
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateLoadMoreView(NewSHCarList nextPage) {
        frameView.setBackgroundColor(getFragmentContext().getResources().getColor(R.color.text_color_f4f5f6));
        noCarTextView.setVisibility(View.VISIBLE);
        adapter.loadMoreComplete();
        adapter.addData(nextPage.getList());
        if (pageSize < nextPage.getTotal()) {
            adapter.setEnableLoadMore(true);
            currentPage++;
        } else {
            adapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void loadMoreCompleteAndDisableLoadMore() {
        stateView.showContent();
        adapter.loadMoreComplete();
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void showErrorMsg(String msg) {
        frameView.setBackgroundColor(Color.WHITE);
        noCarTextView.setVisibility(View.GONE);
        if (refreshLayout != null && refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
        }
        if (netErrorView != null) {
            netErrorView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(msg)) {
                TextView retryTextView = netErrorView.findViewById(R.id.tv_new_car_empty_1);
                retryTextView.setText(msg);
            }
        }
        if (stateView != null) {
            stateView.showContent();
        }
        adapter.setNewData(null);
        adapter.removeAllFooterView();
        currentPage = 1;
    }

    @Override
    public void showProgress() {
        //在下拉的时候不要显示
        if (!refreshLayout.getState().isOpening && firstLoadDone)
            stateView.showLoading();
    }

    @Override
    public void hideProgress() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        if (stateView != null && stateView.loadingLayoutShowing()) {
            stateView.showContent();
        }
    }

    /**
     * Sort conditions (index 1) bypass applyCondition and never enter conditions. Every call still
     * notifies the adapter and emits, so a page-1 fetch always follows.
     */
    private void addCondition(HomeCarFilterCondition condition) {
        if (condition.getIndex() != 1) {
            applyCondition(condition);
        }
        adapter.notifyDataSetChanged();
        //update tagsCondition
        conditionSubject.onNext(conditions);

    }

    /**
     * Updates name, extra, max and min on every entry with the same index, or appends when none
     * matches. A condition named "不限" is then removed from the last updated or appended position,
     * which clears that index. After that, one index-5 entry spanning 0 to 10 and one index-6
     * entry spanning 0 to 6 are dropped if present. Finally it rebuilds the tags, closes the menu
     * and installs the tag header.
     */
    private void applyCondition(HomeCarFilterCondition condition) {
        boolean IsClearPeriod;
        if ("不限".equals(condition.getName())) IsClearPeriod = true;
        else IsClearPeriod = false;
        boolean had = false;
        int index = 0;
        for (int i = 0; i < conditions.size(); i++) {
            if (conditions.get(i).getIndex() == condition.getIndex()) {
                had = true;
                index = i;
                conditions.get(i).setName(condition.getName());
                conditions.get(i).setExtra(condition.getExtra());
                conditions.get(i).setMax(condition.getDoubleMax());
                conditions.get(i).setMin(condition.getDoubleMin());
            }
        }
        if (!had) {
            conditions.add(condition);
            index = conditions.size() - 1;
        }
        if (IsClearPeriod) {
            conditions.remove(index);
        }
        HomeCarFilterCondition milesCondition = null;
        HomeCarFilterCondition periodCondition = null;
        for (HomeCarFilterCondition toDelCondition : conditions) {
            if (toDelCondition.getIndex() == 5 && toDelCondition.getMin() == 0 && toDelCondition.getMax() == 10) {
                milesCondition = toDelCondition;
            }
        }
        if (milesCondition != null) conditions.remove(milesCondition);
        for (HomeCarFilterCondition toDelCondition : conditions) {
            if (toDelCondition.getIndex() == 6 && toDelCondition.getMin() == 0 &&
                    toDelCondition.getMax() == 6) {
                periodCondition = toDelCondition;
            }
        }
        if (periodCondition != null) conditions.remove(periodCondition);

        if (tagContainer != null) {
            tagContainer.setTags(getConditionNames());
        }
        dropDownMenu.closeMenu();
        try {
            if (adapter != null) {
                // A failure while installing the header is reported to CrashReporter instead of
                // being thrown, so the condition change still goes through.
                adapter.setHeaderView(tagContainer);
            }
        } catch (Exception e) {
            CrashReporter.post(e);
        }

    }

    /**
     * Applies each returned condition in order and emits once, so a batch from the filter screen
     * causes one reload rather than one per condition. A null or empty list changes nothing and
     * triggers no fetch.
     */
    private void addConditions(List<HomeCarFilterCondition> filterList) {

        if (ListUtils.empty(filterList)) {
            return;
        }
        for (HomeCarFilterCondition condition : filterList) {
            applyCondition(condition);
        }
        adapter.notifyDataSetChanged();
        conditionSubject.onNext(conditions);
    }

    /**
     * Tag texts follow the order of conditions.
     */
    private List<String> getConditionNames() {
        List<String> values = new ArrayList<>();
        for (HomeCarFilterCondition condition : conditions) {
            values.add(condition.getName());
        }
        return values;
    }

    private void onCarItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The position is checked against the data size before routing, so a tap on a header or
        // footer slot opens nothing.
        List<NewSHCarList.ListBean> listBeans = (List<NewSHCarList.ListBean>) adapter.getData();
        if (ListUtils.notEmpty(listBeans) && position < listBeans.size()) {
            NewSHCarList.ListBean listBean = listBeans.get(position);
            RouterUtils.route2SHCarDetailActivity(listBean);
        }

    }

    @Override
    public void onLoadMoreRequested() {
        loadNextPage();
    }


    /**
     * pageSize grows by 20 before the request, so updateLoadMoreView compares the total with the
     * rows loaded once this page arrives. currentPage was already advanced by the previous
     * response.
     */
    private void loadNextPage() {
        pageSize += 20;
        presenter.newFetchCarList(sortType, conditions, currentPage);
    }


    /**
     * Entry point for a keyword from outside the fragment. Empty text is ignored; other text
     * becomes an index-0 condition and reloads page 1.
     */
    public void setSearchcontext(String context) {
        if (!TextUtils.isEmpty(context)) {
            addCondition(new HomeCarFilterCondition(0, context));
        }
    }

    /**
     * Pull-to-refresh reloads page 1 with the current sort and conditions.
     */
    private void onRefreshEvent(RefreshLayout layout) {
        fetchFirstPage();
    }

    @Override
    public void onDestroy() {
        // Completing the subject ends the subscription made in initViews before the event bus is
        // released.
        conditionSubject.onComplete();
        conditionSubject = null;

        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onBannerItemClick(int position, AdContentDTO dto) {
        // Each banner tap is routed by its AdContentDTO alone; the position is not used.
        RouteHelper.doRoute(dto);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-empty brand name becomes an index-2 condition, with the returned code passed as
        // the third argument.
        if (resultCode == REQUEST_CHOOSE_BRAND) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("name"))) {
                String brandName = data.getStringExtra("name");
                String brandId = data.getStringExtra("code");
                addCondition(new HomeCarFilterCondition(2, brandName, brandId));
            }
        } else if (requestCode == REQUEST_SEARCH) {
            // Restores dark status-bar text on return, before any keyword in the result is
            // applied.
            StatusBarUtils.setStatusTextColor(true, getActivity());
            if (data == null) return;
            if (!TextUtils.isEmpty(data.getStringExtra("keyword"))) {//搜索
                String content = data.getStringExtra("keyword");
                if (!TextUtils.isEmpty(content)) {
                    addCondition(new HomeCarFilterCondition(0, content));
                }
            }

        } else if (requestCode == REQUEST_FILTER) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            // Existing conditions are cleared before the returned list is applied, so the result
            // replaces the filters rather than merging with them. An empty result reloads page 1
            // unfiltered.
            clearTagsAndFilters();
            ArrayList<HomeCarFilterCondition> filterList = data.getExtras().getParcelableArrayList("list");
            if (ListUtils.notEmpty(filterList)) {
                addConditions(filterList);
            } else {
                fetchFirstPage();
            }
        }
    }

    private void animateBackToTopIn() {
        // Slides the button up from 100 px below its place over 200 ms; the caller has already
        // made it visible.
        ObjectAnimator animator = ObjectAnimator.ofFloat(backToTopButton, "translationY",
                100, 0).setDuration(200);
        animator.start();
    }

    private void animateBackToTopOut() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(backToTopButton, "translationY",
                0, 100).setDuration(200);
        // The button becomes INVISIBLE only when the slide ends, and the scroll listener checks
        // for that state.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                backToTopButton.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    /**
     * 顶部栏增高
     */
    private void adjustHeaderPadding() {
        // Adds the status-bar height to the search bar's height and pads its top by the same
        // amount, so its content keeps its size below a translucent status bar.
        ViewGroup.LayoutParams layoutParams = searchLayout.getLayoutParams();
        layoutParams.height += AppConfig.statusBarHeight;
        searchLayout.setLayoutParams(layoutParams);
        searchLayout.setPadding(0, AppConfig.statusBarHeight, 0, 0);
    }
}
