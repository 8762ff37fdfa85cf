/*
 * Shows a paged, pull-to-refresh list of new cars that the user narrows by brand, down-payment
 * band, search keyword and sort order. HomeNewCarPresenter receives all of these through
 * fetchCarList. The filter values live in static fields, so every instance of the fragment shares
 * them. updateTagHeader mirrors the non-empty filters as removable tags in the list header, and
 * tapping a tag or the reset tag clears the matching field and fetches again. The presenter
 * answers through the HomeNewCarView callbacks, which replace the first page, append later pages
 * using nextPage, or show the empty footer or the retry view. Views exist only after initView and
 * onLazyInitView run, so most methods check their fields for null first.
 */
package com.calratec.shop.modules.hometabs;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratec.base.fragment.BaseFragment;
import com.calratec.base.utils.CollectionUtils;
import com.calratec.base.widgets.LoadingDialog;
import com.calratec.base.widgets.refreshlayout.CommonHeader;
import com.calratec.base.widgets.tagview.TagContainerLayout;
import com.calratec.base.widgets.tagview.TagView;
import com.calratec.shop.R;
import com.calratec.shop.adapter.HomeNewCarAdapter;
import com.calratec.shop.model.HomeNewCarList;
import com.calratec.shop.presenter.HomeNewCarPresenter;
import com.calratec.shop.utils.SensorsHelper;
import com.calratec.shop.utils.ToastUtils;
import com.calratec.shop.view.HomeNewCarView;
import com.calratec.shop.widget.NewCarCategoryFilter;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

@Route(path = "/hshc_app/home_new_car_fragment")
public class HomeNewCarFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        HomeNewCarView,
        NewCarCategoryFilter.OnBrandTabClickListener,
        NewCarCategoryFilter.OnSortListClickListener,
        NewCarCategoryFilter.OnDownPaymentGridClickListener {

    /**
     * Request code for the CALL_PHONE permission that dialHotline asks for.
     */
    private static final int CALL_PHONE_REQUEST_CODE = 100;

    /**
     * Passed when the brand picker starts in onBrandTabClick. onActivityResult compares it with
     * resultCode, so the picker must finish with this same value as its result code.
     */
    public static final int BRAND_REQUEST_CODE = 99;
    /**
     * Passed when the search screen starts. onActivityResult compares it with requestCode.
     */
    public static final int SEARCH_REQUEST_CODE = 98;
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_EMPTY = 3;
    /**
     * Labels of the active filters, in the order down payment, brand, keyword. updateTagHeader
     * rebuilds it and resetFilters empties it. Every assignment in this class creates a new list,
     * so it is never null here.
     */
    private static ArrayList<String> selectedTags = new ArrayList<>(4);
    /**
     * Sort code sent with every request. It starts at the code of the default sort option, and
     * resetFilters does not change it.
     */
    private static String sortType = "14";
    /**
     * Brand name returned by the brand picker. An empty value means no brand filter.
     */
    private static String brand = "";
    /**
     * Holds the down-payment label, not its code. Requests map it through downPaymentCodeByLabel,
     * and an empty value means unlimited.
     */
    private static String downPayment = "";
    /**
     * Search keyword, also shown as a tag. It is restored from saved state in onLazyInitView.
     */
    private static String keyword = "";
    // Sort option label -> sort code sent to the server
    private static final HashMap sortCodeByName = new HashMap<String, String>() {{
        put("推荐排序", "14");
        put("车价最高", "1");
        put("车价最低", "2");
        put("首付最低", "3");
        put("月供最低", "4");
    }};
    /**
     * Maps a position in the sort list to its label, which onSortListClick then looks up in
     * sortCodeByName. For example, position 2 gives its label, and that label gives code "2".
     */
    private static final HashMap sortNameByIndex = new HashMap<Integer, String>() {{
        put(0, "推荐排序");
        put(1, "车价最高");
        put(2, "车价最低");
        put(3, "首付最低");
        put(4, "月供最低");
    }};
    // Tracking event suffixes, indexed like sortNameByIndex
    private static final String[] sortKeys = {"tjpx", "cjzg", "cjzd", "sfzd", "ygzd"};

    /**
     * Maps a grid position to a down-payment label, which is also the text of its tag. Position 0
     * is the unlimited option, and onDownPaymentGridClick turns it into an empty filter.
     */
    private static final HashMap downPaymentLabelByIndex = new HashMap<Integer, String>() {{
        put(0, "不限");
        put(1, "1万以内");
        put(2, "1-2万");
        put(3, "2-3万");
        put(4, "3-4万");
        put(5, "4万以上");
    }};
    // Tracking event suffixes, indexed like downPaymentLabelByIndex
    private static final String[] downPaymentKeys = {"bx", "ywyn", "yzlw", "lzsw", "szsw", "swys"};

    // Down payment label -> down payment code sent to the server
    private static final HashMap downPaymentCodeByLabel = new HashMap<String, String>() {{
        // The unlimited label maps to an empty code, so selecting it sends no down-payment filter.
        put("不限", "");
        put("1万以内", "5");
        put("1-2万", "9");
        put("2-3万", "8");
        put("3-4万", "7");
        put("4万以上", "6");
    }};

    @BindView(R.id.rv_home_new_car)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout_home_new_car)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.fl_home_new_car_trans)
    FrameLayout mCategoryListLayer;
    @BindView(R.id.layout_home_new_car_category)
    View mCategoryLayout;
    @BindView(R.id.layout_home_new_car_search)
    View mSearchLayout;
    @BindView(R.id.layout_home_new_car_net_error)
    View mRetryView;

    /**
     * Created in onLazyInitView. Until then every fetch path checks it and does nothing.
     */
    HomeNewCarPresenter presenter;

    private LoadingDialog loadingDialog;
    HomeNewCarAdapter adapter;

    private View emptyView;
    private TagContainerLayout tagContainer;
    /**
     * Page index for the next load-more request. Each fresh query resets it to 0, and each
     * response's getNextPage replaces it. showErrorMsg reads 0 as a failed first page.
     */
    private static int nextPage = 0;
    /**
     * Search context copied from the search screen's result. It is used only by trackSearchResult.
     */
    private String searchKeyword = "";
    private boolean isHistory = false;
    private boolean isRecommend = false;

    /**
     * Set after the unfiltered first load is sent. showProgress opens the dialog only once this is
     * true.
     */
    private boolean hasLoadedInitialData = false;
    /**
     * Becomes true at the start of onLazyInitView, and this class never sets it back to false.
     */
    public boolean isViewInitialized = false;

    private NewCarCategoryFilter categoryFilter;

    // AspectJ join points woven in for analytics tracking
    private static JoinPoint.StaticPart JUMP_TO_SEARCH_JOIN_POINT;
    private static JoinPoint.StaticPart ON_RESUME_JOIN_POINT;

    /**
     * Builds the static join-point descriptors for jumpToSearchActivity and onResume once. Each
     * call then only has to create its own JoinPoint from them.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("HomeNewCarFragment.java", HomeNewCarFragment.class);
        JUMP_TO_SEARCH_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("1", "jumpToSearchActivity", "com.calratec.shop.modules.hometabs.HomeNewCarFragment", "", "", "", "void"), 254);
        ON_RESUME_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calratec.shop.modules.hometabs.HomeNewCarFragment", "", "", "", "void"), 301);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onPreCreateView();
        // With a null root, attachToRoot has no effect, so the returned view is not attached to
        // any parent here.
        return inflater.inflate(R.layout.fragment_home_new_car, null, true);
    }

    @Override
    protected void initView(final View view) {
        super.initView(view);
        // The adapter exists from this point on, before onLazyInitView attaches its listeners.
        adapter = new HomeNewCarAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Clears brand, down payment, keyword and tags on every data init. Because these fields
        // are static, values from an earlier instance would otherwise carry over. sortType is
        // kept.
        resetFilters();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        isViewInitialized = true;

        super.onLazyInitView(savedInstanceState);
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }

        presenter = new HomeNewCarPresenter(getActivity(), this);
        mRefreshLayout.setRefreshHeader(new CommonHeader(getContextOrThrow()));
        // Refresh is pull-only. Paging comes from the adapter's load-more, which calls
        // onLoadMoreRequested.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> reload());
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        // Empty-result view that showEmptyList adds as a footer. Its button calls dialHotline.
        emptyView = LayoutInflater.from(getContextOrThrow()).inflate(R.layout.layout_new_car_no_match, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.findViewById(R.id.btn_new_car_empty).setOnClickListener(v -> dialHotline());
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            // Opens the detail screen only when the list has data and the tapped item's id is
            // non-empty, recording the id for tracking first.
            if (CollectionUtils.notEmpty(adapter1.getData()) && !((HomeNewCarList.NewCarItem) adapter1.getData().get(position)).getId().equals("")) {
                String id = ((HomeNewCarList.NewCarItem) adapter1.getData().get(position)).getId();
                SensorsHelper.saveSenserData(getContext(), "", "xc_cxbm", id);
                ARouter.getInstance().build("/hshc_app/cardetail_activity").withString("preseat", "xc").withString("id", id).navigation();
            }
        });
        setupTagContainer();

        // The fragment acts as the brand, sort and down-payment listener for the category bar.
        categoryFilter = new NewCarCategoryFilter(getContextOrThrow(), mCategoryLayout, mCategoryListLayer, this, this, this);
        mRetryView.setOnClickListener(v -> reload());

        mRetryView.setBackgroundColor(getContextOrThrow().getResources().getColor(android.R.color.transparent));
        loadingDialog = new LoadingDialog(getContextOrThrow());

        // Runs only on the first lazy init. A fresh fragment loads the unfiltered list. A restored
        // fragment that saved a keyword puts that keyword back into the tag header first and
        // reloads with it; otherwise it loads the unfiltered list.
        if (!hasLoadedInitialData) {
            if (savedInstanceState == null) {
                loadUnfilteredList();
                hasLoadedInitialData = true;
            } else if (!TextUtils.isEmpty(savedInstanceState.getString("keyword"))) {
                keyword = savedInstanceState.getString("keyword");
                updateTagHeader();
                requestCarList();
            } else {
                loadUnfilteredList();
                hasLoadedInitialData = true;
            }
        }
    }

    @OnClick(R.id.layout_home_new_car_search)
    public void jumpToSearchActivity() {
        // The finally block makes the click aspect receive the join point even when navigation
        // throws. Any throwable then passes through sneakyThrow unchanged.
        try {
            JoinPoint joinPoint = Factory.makeJP(JUMP_TO_SEARCH_JOIN_POINT, this, this);
            try {
                SensorsHelper.saveSenserData(getActivity(), "", "ssk", "搜索框");
                // Started for a result, so the chosen keyword comes back to onActivityResult under
                // SEARCH_REQUEST_CODE. The filter drop-down is closed as the screen leaves.
                ARouter.getInstance().build("/hshc_app/search_activity").navigation(getActivity(), SEARCH_REQUEST_CODE);
                if (categoryFilter != null) {
                    categoryFilter.hideLayerLayout();
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void reload() {
        if (presenter != null) {
            // Pull-to-refresh and retry both arrive here. With no keyword, no brand and no down
            // payment (empty or the unlimited label), it fetches the unfiltered list. Otherwise it
            // fetches with the current filters. Both paths restart at page 0.
            if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(brand) && (TextUtils.isEmpty(downPayment) || downPayment.equals("不限"))) {
                loadUnfilteredList();
            } else {
                requestCarList();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned brand replaces the previous one, the tags are rebuilt and page 0 is
        // fetched. A missing or empty brand extra leaves everything unchanged.
        if (resultCode == BRAND_REQUEST_CODE) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("brand"))) {
                if (selectedTags != null) {
                    String filteredBrand = data.getStringExtra("brand");
                    if (!TextUtils.isEmpty(filteredBrand)) {
                        brand = filteredBrand;
                    }
                    updateTagHeader();
                    requestCarList();
                }
            }
        } else if (requestCode == SEARCH_REQUEST_CODE) {
            // The search context is stored whenever data arrives, even with an empty keyword, so
            // the next trackSearchResult call reports it.
            if (data != null) {
                searchKeyword = data.getStringExtra("keyword");
                isHistory = data.getBooleanExtra("isHistory", false);
                isRecommend = data.getBooleanExtra("isRecommend", false);
            }

            // A non-empty keyword replaces the old one, while brand and down payment stay. Tags
            // are rebuilt and page 0 is fetched.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("keyword"))) {
                if (selectedTags != null) {
                    String filteredKeyword = data.getStringExtra("keyword");
                    if (!TextUtils.isEmpty(filteredKeyword)) {
                        keyword = filteredKeyword;
                    }
                    updateTagHeader();
                    requestCarList();
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Same wrapping as jumpToSearchActivity: super.onResume runs first, and the resume aspect
        // always gets the join point afterwards.
        try {
            JoinPoint joinPoint = Factory.makeJP(ON_RESUME_JOIN_POINT, this, this);
            try {
                super.onResume();
            } finally {
                FragmentAspectj.aspectOf().onResumeMethod(joinPoint);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void showErrorMsg(String message) {
        // Shows the retry view with the server message. If the first page failed (nextPage still
        // 0), it also clears the list and footers so old cars disappear. A failed later page keeps
        // the loaded items.
        if (mRetryView != null) {
            mRetryView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(message)) {
                ((TextView) mRetryView.findViewById(R.id.tv_new_car_empty_1)).setText(message);
            }
        }
        if (loadingLayout != null && loadingLayout.loadingLayoutShowing()) {
            loadingLayout.showContent();
        }
        if (nextPage == 0 && adapter != null) {
            adapter.setNewData(null);
            adapter.removeAllFooterView();
        }
        ToastUtils.showShortToast(message);
    }

    @Override
    public void onLoadMoreRequested() {
        if (presenter != null) {
            // Requests the next page with the current filters and the stored nextPage. The
            // down-payment label is mapped to its code, and an empty label stays empty.
            String downPaymentCode = !TextUtils.isEmpty(downPayment) ? (String) downPaymentCodeByLabel.get(downPayment) : "";
            presenter.fetchCarList(brand, downPaymentCode, keyword, sortType, nextPage);
        }
    }

    @Override
    public void onBrandTabClick() {
        ARouter.getInstance().build("/hshc_app/choose_brand_activity").navigation(getActivity(), BRAND_REQUEST_CODE);
    }

    @Override
    public void onSortListClick(int position) {
        // Positions past the map are ignored. For example, position 3 gives its label, then sort
        // code "3" and tracking suffix sortKeys[3], and page 0 is fetched in the new order.
        if (presenter != null && position < sortNameByIndex.size()) {
            sortType = String.valueOf(sortCodeByName.get(sortNameByIndex.get(position)));
            if (sortKeys.length > position) {
                SensorsHelper.saveSenserData(getActivity(), "", "xc_px_" + sortKeys[position], sortNameByIndex.get(position).toString());
            }
            requestCarList();
        }
    }

    /**
     * Public way to set a keyword. An empty keyword keeps the current one, but the tags are still
     * rebuilt and the list fetched again. The dialog is shown directly here, in addition to any
     * showProgress call.
     */
    public void setKeywordTag(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
        }
        updateTagHeader();
        requestCarList();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void onDownPaymentGridClick(int position) {
        // Tracking happens only when the position has a key. For example, position 2 stores its
        // label, which requestCarList later maps to code "9".
        if (downPaymentKeys.length > position) {
            SensorsHelper.saveSenserData(getActivity(), "", "xc_sf_" + downPaymentKeys[position], downPaymentLabelByIndex.get(position).toString());
        }
        downPayment = (String) downPaymentLabelByIndex.get(position);
        // The unlimited label becomes empty, so it adds no tag and sends no code.
        if (downPayment.equals("不限")) {
            downPayment = "";
        }

        updateTagHeader();
        requestCarList();
    }

    /**
     * Empties the list and makes emptyView the only footer. Footers are removed first so repeated
     * empty results don't stack copies of the view.
     */
    private void showEmptyList() {
        if (adapter != null) {
            ArrayList<HomeNewCarList.NewCarItem> emptyList = new ArrayList<>();
            adapter.setNewData(emptyList);
            adapter.removeAllFooterView();
            adapter.addFooterView(emptyView);
        }
    }

    private void requestCarList() {
        // Every filter change ends here. It restarts at page 0 and sends brand, down-payment code,
        // keyword and sort together.
        if (selectedTags != null) {
            String downPaymentCode = "";
            if (!TextUtils.isEmpty(downPayment)) {
                downPaymentCode = (String) downPaymentCodeByLabel.get(downPayment);
            }
            if (presenter != null) {
                nextPage = 0;
                presenter.fetchCarList(brand, downPaymentCode, keyword, sortType, nextPage);
            }
        }
    }

    private void setupTagContainer() {
        // Built once per lazy init. updateTagHeader fills it and sets it as the adapter's header.
        tagContainer = (TagContainerLayout) LayoutInflater.from(getContextOrThrow()).inflate(R.layout.layout_new_car_tag_header, null);
        tagContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tagContainer.setBorderRadius(0);
        tagContainer.setDragEnable(false);
        tagContainer.setBorderColor(getContextOrThrow().getResources().getColor(R.color.grey_f8f8f8));
        tagContainer.setTagTextSize(DensityUtil.dp2px(13));
        tagContainer.setTagTextColor(getContextOrThrow().getResources().getColor(R.color.textcolor_303030));
        tagContainer.setBackgroundColor(getContextOrThrow().getResources().getColor(R.color.grey_f8f8f8));
        tagContainer.setTagBackgroundColor(getContextOrThrow().getResources().getColor(R.color.white));
        tagContainer.setTagBorderRadius(10);
        tagContainer.setBorderColor(getContextOrThrow().getResources().getColor(R.color.white));
        tagContainer.setCrossColor(getContextOrThrow().getResources().getColor(R.color.inputtext_hint_color));
        tagContainer.setCrossAreaWidth(1);
        tagContainer.setCrossLineWidth(5);
        tagContainer.setCrossAreaPadding(30);
        // Adds the reset tag, whose text the click handler checks for.
        tagContainer.setHasResetText(true);
        tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Reset clears every filter and the header, loads the unfiltered list and returns
                // the down-payment grid to unlimited. Any other tag removes itself and the
                // matching filter value, lets the grid react to that text, then fetches page 0.
                if (text.equals("重置")) {
                    resetFilters();
                    clearTagHeader();
                    loadUnfilteredList();
                    if (HomeNewCarFragment.this.categoryFilter != null) {
                        HomeNewCarFragment.this.categoryFilter.updateDownPaymentUnlimited();
                    }
                } else {
                    removeTagAt(text, position);
                    removeFilterValue(text);
                    if (HomeNewCarFragment.this.categoryFilter != null) {
                        HomeNewCarFragment.this.categoryFilter.judgeDownPaymentGrid(text);
                    }
                    requestCarList();
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position, String text) {
                // Tapping the cross acts exactly like tapping the tag.
                onTagClick(position, text);
            }
        });
    }

    /**
     * sortType is left alone, so a reset keeps the chosen order.
     */
    private void resetFilters() {
        selectedTags = new ArrayList<>(4);
        brand = "";
        downPayment = "";
        keyword = "";
    }

    /**
     * Tags hold the raw filter values, so clearing a tag clears every field equal to its text. For
     * example, removing the brand tag empties brand.
     */
    private void removeFilterValue(String value) {
        if (!TextUtils.isEmpty(value) && selectedTags != null) {
            if (brand != null && value.equals(brand)) {
                brand = "";
            }
            if (downPayment != null && value.equals(downPayment)) {
                downPayment = "";
            }
            if (keyword != null && value.equals(keyword)) {
                keyword = "";
            }
            selectedTags.remove(value);
        }
    }

    private void updateTagHeader() {
        // Rebuilds the tags from scratch in a fixed order: down payment, brand, keyword, skipping
        // empty ones. For example, a brand plus a keyword gives two tags. If the adapter or
        // container isn't ready yet, the list is left empty.
        selectedTags = new ArrayList<>(4);
        if (adapter != null && tagContainer != null) {
            if (!TextUtils.isEmpty(downPayment)) {
                selectedTags.add(downPayment);
            }
            if (!TextUtils.isEmpty(brand)) {
                selectedTags.add(brand);
            }
            if (!TextUtils.isEmpty(keyword)) {
                selectedTags.add(keyword);
            }

            tagContainer.setTags(selectedTags);
            adapter.setHeaderView(tagContainer);
        }
    }

    private void clearTagHeader() {
        // Removes the tag views, clears all filter fields and takes the header off the list.
        if (adapter != null && tagContainer != null) {
            tagContainer.removeAllTags();
            resetFilters();
            adapter.removeAllHeaderView();
        }
    }

    private void removeTagAt(String text, int index) {
        // Acts only for non-empty text once the tag container exists.
        if (!TextUtils.isEmpty(text) && tagContainer != null) {
            if (CollectionUtils.notEmpty(selectedTags)) {
                for (int i = 0; i < selectedTags.size(); i++) {
                    if (text.equals(selectedTags.get(i))) {
                        selectedTags.remove(text);
                    }
                }
            }
            if (CollectionUtils.notEmpty(selectedTags)) {
                tagContainer.removeTag(index);
            }
            if (selectedTags.size() == 1) {
                adapter.removeAllHeaderView();
            }
        }
    }

    private void dialHotline() {
        // Requests CALL_PHONE through Permissions4M, also on devices older than M. The listener
        // dials on grant and shows a toast on denial or when a rationale is needed.
        Permissions4M.get(this)
                .requestPermissions(Manifest.permission.CALL_PHONE)
                .requestCodes(CALL_PHONE_REQUEST_CODE)
                .requestUnderM(true)
                .requestPageType(1)
                .requestPageType(0)
                .requestListener(new ListenerWrapper.PermissionRequestListener() {
                    @Override
                    public void permissionGranted(int requestCode) {
                        try {
                            // Opens the dialer with the hotline number filled in. If starting it
                            // throws, the direct-call intent below is tried.
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            // Fall back to a direct call when no dialer handles the intent
                            try {
                                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception re) {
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
                }).request();
    }

    private void loadUnfilteredList() {
        // Resets paging and requests page 0 with empty brand, down payment and keyword but the
        // current sortType. The filter fields themselves are not changed.
        nextPage = 0;
        if (presenter != null) {
            presenter.fetchCarList("", "", "", sortType, nextPage);
        }
    }

    private Context getContextOrThrow() {
        // Returns the host activity and throws when the fragment is detached. It is used during
        // view setup, where a context must exist.
        if (getActivity() != null) {
            return getActivity();
        } else {
            throw new RuntimeException("context is null");
        }
    }

    @Override
    public void showProgress() {
        // The dialog is skipped while pull-to-refresh runs, because the refresh header already
        // shows progress, and before the initial load has been sent.
        if (loadingDialog != null && mRefreshLayout != null && !mRefreshLayout.isRefreshing() && hasLoadedInitialData) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Ends every kind of progress a request may have shown: the refresh header, the dialog and
        // the loading layout.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (loadingLayout != null && loadingLayout.loadingLayoutShowing()) {
            loadingLayout.showContent();
        }
    }

    @Override
    public void updateRefreshView(HomeNewCarList model) {
        if (loadingLayout != null && loadingLayout.loadingLayoutShowing()) {
            loadingLayout.showContent();
        }
        if (mRetryView != null && mRetryView.getVisibility() == View.VISIBLE) {
            mRetryView.setVisibility(View.GONE);
        }

        // A non-empty page replaces the list, removes the empty footer, stores nextPage, enables
        // load-more only if the response says more pages exist, and scrolls to the top. Null or
        // empty content shows the empty footer. Both paths record the search result for tracking.
        if (model != null && model.getContent() != null && model.getContent().size() > 0 && adapter != null) {
            trackSearchResult(searchKeyword, true, isHistory, isRecommend);
            adapter.removeAllFooterView();
            adapter.setNewData(model.getContent());
            nextPage = model.getNextPage();
            adapter.setEnableLoadMore(model.isHasNext());
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
            }
        } else {
            trackSearchResult(searchKeyword, false, isHistory, isRecommend);
            updateNoData();
        }
    }

    private void trackSearchResult(String searchKeyword, boolean hasResult, boolean history, boolean recommend) {
        try {
            JSONObject jsonObject = new JSONObject();
            // With an empty search keyword, nothing is sent. Otherwise the history and recommend
            // flags are added only when true, and the search event is sent with hasResult.
            if (TextUtils.isEmpty(searchKeyword)) {
                jsonObject.put("keyWord", searchKeyword);
            } else {
                jsonObject.put("keyWord", searchKeyword);
                if (history) {
                    jsonObject.put("isHistory", history);
                }
                if (recommend) {
                    jsonObject.put("isRecommend", recommend);
                }
                jsonObject.put("hasResult", hasResult);
                SensorsHelper.wirteClickSensrsData(getActivity(), "search", jsonObject);
            }
        } catch (Exception e) {
            // JSON errors are printed, not rethrown, so tracking cannot break the list update that
            // called it.
            e.printStackTrace();
        }
    }

    @Override
    public void updateLoadMoreView(HomeNewCarList model) {
        // Appends a later page, then stores the next index and whether more pages remain.
        adapter.loadMoreComplete();
        adapter.setEnableLoadMore(model.isHasNext());
        adapter.addData(model.getContent());
        nextPage = model.getNextPage();
    }

    @Override
    public void updateNoData() {
        // Hides the retry view so the empty footer is the only notice shown.
        if (mRetryView != null && mRetryView.getVisibility() == View.VISIBLE) {
            mRetryView.setVisibility(View.GONE);
        }
        showEmptyList();
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void updateRetryView() {
        // The retry view is not shown while a pull-to-refresh is running.
        if (mRetryView != null && mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRetryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadMoreCompleteAndDisableLoadMore() {
        // Ends the load-more spinner, turns paging off and switches the loading layout to its
        // content.
        loadingLayout.showContent();
        adapter.loadMoreComplete();
        adapter.setEnableLoadMore(false);
    }

    // Rethrows any throwable from the woven aspect calls without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable passes through unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)" without
        // declaring checked exceptions.
        throw (T) thrown;
    }

    static {
        // Join points are built when the class loads, before any click or resume can use them.
        initJoinPoints();
    }
}
