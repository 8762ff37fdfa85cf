/*
 * Shows the home recommendation feed: a pull-to-refresh list built from an optional auto-turning
 * banner, one two-column grid per subject and a fixed question-and-answer block. On the first lazy
 * init with no saved state, it shows a loading view and asks HomeRecommendPresenter for data. The
 * presenter answers through updateRecommendData or showErrorMsg. updateRecommendData rebuilds the
 * vlayout DelegateAdapter from scratch each time. The static question and answer arrays must be
 * filled in initData before that rebuild runs. Banner turning follows the fragment's onResume and
 * onPause, and it also starts when the banner item is bound.
 */
package com.calratec.shop.modules.hometabs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.calratec.base.fragment.BaseFragment;
import com.calratec.base.utils.AppUtils;
import com.calratec.base.widgets.refreshlayout.CommonHeader;
import com.calratec.shop.HSHCApplication;
import com.calratec.shop.R;
import com.calratec.shop.adapter.recommend.QuestionAdapter;
import com.calratec.shop.adapter.recommend.RecommendSubAdapter;
import com.calratec.shop.adapter.recommend.RecommendViewHolder;
import com.calratec.shop.adapter.recommend.SubjectAdapter;
import com.calratec.shop.adapter.recommend.SubjectSpanSizeLookup;
import com.calratec.shop.analytics.SensorsHelper;
import com.calratec.shop.bean.QuestionAnswer;
import com.calratec.shop.bean.RecommendData;
import com.calratec.shop.helper.BannerHelper;
import com.calratec.shop.presenter.HomeRecommendPresenter;
import com.calratec.shop.view.HomeRecommendView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/*
 *  首页推荐
 */
@Route(path = "/hshc_app/home_recommend_fragment")
public class HomeRecommendFragment extends BaseFragment implements HomeRecommendView, BannerHelper.OnBannerItemClickListener {
    private static final boolean ENABLE_PRELOAD = true;
    private static final boolean ENABLE_CACHE = true;
    private static final boolean ENABLE_LOG = true;
    @BindView(R.id.refresh_layout_home_recommend) SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_home_recommend) RecyclerView mRecyclerView;
    @BindView(R.id.layout_home_recommend_search) View mSearchLayout;
    /**
     * Set only after the first fetch is issued, so later lazy inits on the same instance neither
     * show the loading view nor fetch again.
     */
    private boolean dataRequested = false;
    /**
     * Per instance, so it holds the Activity from this fragment's initData call.
     */
    private Context activityContext;
    private DelegateAdapter recommendAdapter;
    private HomeRecommendPresenter recommendPresenter;
    private BannerHelper bannerPresenter;

    /**
     * Each array has exactly four slots, one per string resource. The question loop walks
     * questionTexts.length and indexes answerTexts with the same index, so both arrays must keep
     * the same length.
     */
    private static String[] questionTexts = new String[4];
    private static String[] answerTexts = new String[4];

    @Override protected void initData() {
        super.initData();

        // If reading the Activity throws, the app is restarted through AppUtils instead of
        // carrying on without a context.
        try {
            activityContext = getActivity();
        }catch (Exception e){
            AppUtils.restartAPP(HSHCApplication.getAppContext());
        }
        questionTexts[0] = getActivity().getResources().getString(R.string.question_1);
        questionTexts[1] = getActivity().getResources().getString(R.string.question_2);
        questionTexts[2] = getActivity().getResources().getString(R.string.question_3);
        questionTexts[3] = getActivity().getResources().getString(R.string.question_4);

        answerTexts[0] = getActivity().getResources().getString(R.string.answer_1);
        answerTexts[1] = getActivity().getResources().getString(R.string.answer_2);
        answerTexts[2] = getActivity().getResources().getString(R.string.answer_3);
        answerTexts[3] = getActivity().getResources().getString(R.string.answer_4);

        recommendPresenter = new HomeRecommendPresenter(activityContext, this);
    }

    @Override protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        beforeCreateView();
        // ENABLE_PRELOAD is passed as attachToRoot. With a null root that flag has no effect, and
        // the inflated layout root is returned unattached.
        return inflater.inflate(R.layout.fragment_home_recommend, null, ENABLE_PRELOAD);
    }

    @Override protected void initView(View view) {
        super.initView(view);
        initViews();
    }

    @Override public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // A fragment restored from saved state also shows the loading view and fetches here,
        // because the feed itself is not saved.
        if (! dataRequested) {
            if (mLoadingHelper != null && ! dataRequested) {
                mLoadingHelper.showLoading();
                // Retry fetches again but leaves dataRequested as it is; the presenter's callback
                // then replaces the retry view.
                mLoadingHelper.setOnRetryClickListener(() -> {
                    if (recommendPresenter != null) {
                        recommendPresenter.fetchRecommendData();
                    }
                });
            }
            if (! dataRequested && recommendPresenter != null) {
                recommendPresenter.fetchRecommendData();
                dataRequested = true;
            }
        }
    }

    /**
     * 跳转至搜索页
     */
    @OnClick(R.id.layout_home_recommend_search)
    public void jumpToSearchActivity() {
        // 98 is the request code passed to ARouter with the Activity, so any result arrives in
        // that Activity.
        ARouter.getInstance().build("/hshc_app/search_activity").navigation(getActivity(), 98);
    }

    private void initViews() {
        // A null RecyclerView means view binding did not happen, so the app is restarted rather
        // than configuring missing views.
        if (mRecyclerView == null) {
            AppUtils.restartAPP(HSHCApplication.getAppContext());
            return;
        }
        mRefreshLayout.setRefreshHeader(new CommonHeader(activityContext));
        mRefreshLayout.setEnableLoadmore(false);
        // updateRecommendData ends the refresh animation when the presenter answers.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> recommendPresenter.fetchRecommendData());
        mRecyclerView.setAdapter(createRecommendAdapter());
    }

    /**
     * Each call creates a new VirtualLayoutManager, a new view pool and an empty DelegateAdapter,
     * and replaces recommendAdapter. updateRecommendData calls it again, so every data update
     * starts from a fresh layout. The pool caps are per view type; type 1 is the banner type
     * returned by getItemViewType below.
     */
    private DelegateAdapter createRecommendAdapter() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activityContext);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(1, 10);
        viewPool.setMaxRecycledViews(2, 10);
        viewPool.setMaxRecycledViews(3, 49);
        viewPool.setMaxRecycledViews(4, 1);
        viewPool.setMaxRecycledViews(5, 10);
        recommendAdapter = new DelegateAdapter(layoutManager, false);
        return recommendAdapter;
    }

    @Override public void onResume() {
        super.onResume();
        if (bannerPresenter != null) {
            bannerPresenter.startBannerTurning();
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (bannerPresenter != null) {
            bannerPresenter.stopBannerTurning();
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override public void showErrorMsg(String message) {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mLoadingHelper != null) {
            mLoadingHelper.showRetry(message);
        }
    }

    /**
     * Opens the browser page with the item's skip URL unchanged, and does nothing when the URL is
     * null or empty. The banner built in updateRecommendData uses its own click handler instead.
     */
    @Override public void onBannerItemClick(int position, RecommendData.Banner itemData) {
        if (itemData != null && itemData.getSkipUrl() != null && ! "".equals(itemData.getSkipUrl())) {
            String url = itemData.getSkipUrl();
            ARouter.getInstance().build("/hshc_app/browser_activity")
                    .withString("url", url).navigation();
        }
    }

    @Override public void updateRecommendData(RecommendData data) {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mLoadingHelper != null && mLoadingHelper.loadingLayoutShowing()) {
            mLoadingHelper.showContent();
        }
        // Both lists empty counts as a failed load and shows the retry view with the server_error
        // text. getBanner and getSubject are dereferenced directly here.
        if (data.getBanner().size() == 0 && data.getSubject().size() == 0) {
            if (mLoadingHelper != null) {
                mLoadingHelper.showRetry(getString(R.string.server_error));
            }
        }
        else {
            if (mLoadingHelper != null) {
                mLoadingHelper.showContent();
            }
            // The returned adapter is ignored; the call works by resetting the layout manager, the
            // pool and recommendAdapter.
            createRecommendAdapter();
            // each subject shows its own image as the first grid cell
            for (RecommendData.Subject subject : data.getSubject()) {
                // Prepends a Car built from the subject's image URL to the subject's own car list.
                // A subject with 4 cars becomes 5 items, and that size is the count passed to
                // SubjectAdapter.
                subject.getCar().add(0, new RecommendData.Subject.Car(subject.getImageUrl()));
            }
            List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
            if (data.getBanner().size() > 0) {
                // Holds a single item (count 1) laid out linearly, so the banner occupies one
                // full-width row.
                RecommendSubAdapter bannerAdapter = new RecommendSubAdapter(activityContext, new LinearLayoutHelper(), 1) {

                    // Stops the carousel when its view leaves the screen; onBindViewHolder
                    // restarts it.
                    @Override public void onViewRecycled(RecommendViewHolder holder) {
                        super.onViewRecycled(holder);
                        if (holder.itemView instanceof ConvenientBanner) {
                            ((ConvenientBanner) holder.itemView).stopTurning();
                        }
                    }

                    // Builds the banner in code, full width and 140dp high. It also creates
                    // bannerPresenter here, so onResume and onPause have nothing to control until
                    // this holder exists.
                    @Override public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        if (viewType == 1) {
                            ConvenientBanner<RecommendData.Banner> banner = new ConvenientBanner<>(HomeRecommendFragment.this.getContext());
                            banner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(140)));
                            banner.setCanLoop(true);
                            bannerPresenter =
                                    new BannerHelper(data.getBanner(), banner, activityContext, (position, itemData) -> {
                                        // Records the "tj_jdt" analytics event with the banner id
                                        // before navigating.
                                        SensorsHelper.saveSenserData(HomeRecommendFragment.this.getContext(), "", "tj_jdt", itemData.getId());
                                        String url = itemData.getSkipUrl();
                                        if (! TextUtils.isEmpty(url)) {
                                            // Picks the separator from whether a query already
                                            // exists. "a/b" becomes "a/b?preseat=banner", and
                                            // "a/b?x=1" becomes "a/b?x=1&preseat=banner".
                                            if (url.contains("?")) {
                                                ARouter.getInstance().build("/hshc_app/browser_activity").withString("url", url + "&preseat=banner").navigation();
                                            } else {
                                                ARouter.getInstance().build("/hshc_app/browser_activity").withString("url", url + "?preseat=banner").navigation();
                                            }
                                        }
                                    });
                            return new RecommendViewHolder(banner);
                        } else {
                            return super.onCreateViewHolder(parent, viewType);
                        }
                    }

                    // Every position reports type 1, so onCreateViewHolder always takes the banner
                    // branch.
                    @Override public int getItemViewType(int position) {
                        return 1;
                    }

                    @Override protected void onBindViewHolderWithOffset(RecommendViewHolder holder, int position, int offsetTotal) {
                        super.onBindViewHolderWithOffset(holder, position, offsetTotal);
                    }

                    // Does not call super; binding only restarts turning, because BannerHelper
                    // already holds the banner data.
                    @Override public void onBindViewHolder(RecommendViewHolder holder, int position) {
                        if (holder.itemView instanceof ConvenientBanner && bannerPresenter != null) {
                            bannerPresenter.startBannerTurning();
                        }
                    }
                };
                adapters.add(bannerAdapter);
            }

            for (RecommendData.Subject subject : data.getSubject()) {
                // Each subject gets its own two-column grid with a 5dp top margin and a 1px
                // horizontal gap. SubjectSpanSizeLookup decides how many columns each cell spans,
                // and auto-expand is off.
                GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
                layoutHelper.setMargin(0, DensityUtil.dp2px(5), 0, 0);
                layoutHelper.setHGap(1);
                layoutHelper.setSpanSizeLookup(new SubjectSpanSizeLookup());
                layoutHelper.setAutoExpand(false);
                // Paints each grid's layout background white when vlayout binds it.
                layoutHelper.setLayoutViewBindListener((view, helper) -> view.setBackgroundColor(getResources().getColor(R.color.white)));
                SubjectAdapter adapter = new SubjectAdapter(subject, activityContext, layoutHelper, subject.getCar().size());
                adapters.add(adapter);
            }
            List<QuestionAnswer> questionDatas = new ArrayList<>();
            if(questionTexts == null || answerTexts == null){
                return;
            }
            // An empty QuestionAnswer goes first, then one entry per question, so four questions
            // give 1 + 4 = 5 items, matching the 5 passed to QuestionAdapter.
            questionDatas.add(new QuestionAnswer());
            for(int i=0;i<questionTexts.length;i++){
                QuestionAnswer question = new QuestionAnswer(questionTexts[i],answerTexts[i]);
                questionDatas.add(question);
            }
            LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
            linearLayoutHelper.setMargin(0,DensityUtil.dp2px(5),0,DensityUtil.dp2px(10));
            QuestionAdapter questionAdapter = new QuestionAdapter(questionDatas,activityContext,linearLayoutHelper,5);
            adapters.add(questionAdapter);

            // The adapter is attached again because createRecommendAdapter gave the RecyclerView a
            // new layout manager earlier in this update.
            recommendAdapter.setAdapters(adapters);
            mRecyclerView.setAdapter(recommendAdapter);
        }
    }

    @Override public void onRefresh() {
    }

    @Override public void onFinishRefresh() {
    }

}
