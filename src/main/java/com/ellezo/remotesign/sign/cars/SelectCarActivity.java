/*
 * Lets the user pick a car model, either by drilling down from brand to series to type or by
 * keyword search, and returns the chosen name to the caller under "car_name". Brands load on
 * start; tapping a brand fetches its series and slides the series panel in from the right edge,
 * and tapping a series fetches its types and slides the types panel in further right, so the lists
 * overlap in steps. A keyword search hides the browse lists and shows paged results instead;
 * clearing the search box brings them back and reloads brands. Every list is shared by reference
 * with its adapter and is refilled in place before notifying.
 */
package com.ellezo.remotesign.sign.cars;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.CarBandsResult;
import com.ellezo.remotesign.bean.result.CarSearchResult;
import com.ellezo.remotesign.bean.result.CarSeriesResult;
import com.ellezo.remotesign.bean.result.CarTypesResult;
import com.ellezo.remotesign.common.view.BaseActivity;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;
import com.ellezo.remotesign.sign.cars.view.CarBrandAdapter;
import com.ellezo.remotesign.sign.cars.view.CarSearchAdapter;
import com.ellezo.remotesign.sign.cars.view.CarSeriesAdapter;
import com.ellezo.remotesign.sign.cars.view.CarTypeAdapter;
import com.ellezo.remotesign.sign.cars.view.OnAdapterClickListener;
import com.ellezo.remotesign.utils.Commons;
import com.ellezo.remotesign.utils.DeviceScreen;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 选择车型页面
 */
public class SelectCarActivity extends BaseActivity {

    /**
     * Series and types panels start one screen width to the right, out of view, and are moved in
     * and out only by animating translationX.
     */
    private RelativeLayout mSeriesRl;
    private RelativeLayout mTypesRl;
    private RecyclerView mBrandsRv;
    private RecyclerView mSeriesRv;
    private RecyclerView mTypesRv;
    private List<CarBandsResult.CarBand> mBrandsList;
    private List<CarSeriesResult.CarSeries> mSeriesList;
    private List<CarTypesResult.CarType> mTypesList;
    private List<CarSearchResult.SearchResult> mSearchList;
    private CarBrandAdapter mCarBrandAdapter;
    private CarSeriesAdapter mCarSeriesAdapter;
    private CarTypeAdapter mCarTypeAdapter;
    private EditText mSearchBandEt;
    private TextView mCarSearchTv;
    /**
     * Copy of the brands kept alongside mBrandsList; both are cleared and refilled together on
     * each brand load.
     */
    private List<CarBandsResult.CarBand> tempList;
    /**
     * Name of the chosen type or search hit, sent back under "car_name".
     */
    private String selectResult;
    private CarSearchAdapter mCarSearchAdapter;
    private RecyclerView mSearchRv;
    private RelativeLayout mSearchRl;
    /**
     * Screen width in pixels; panel positions are fractions of it, so a 1080 width puts the series
     * edge at 216 and the types edge at 432.
     */
    private int screenWidth;
    /**
     * Next search page to ask for, starting at 1; a new search resets it and each response that
     * has later pages advances it.
     */
    private int currentPageNum = 1;
    /**
     * Load-more button; shown when a new search starts and hidden once the last page arrives.
     */
    private TextView mLoadMoreTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcar);
        initView();
        // initView builds every adapter, so it must come before initEvent, which attaches
        // listeners to them.
        initData();
        initEvent();
    }

    private void initView() {
        mBrandsRv = (RecyclerView) findViewById(R.id.rv_selectcar_brands);
        mSeriesRl = (RelativeLayout) findViewById(R.id.rl_selectcar_series);
        mSeriesRv = (RecyclerView) findViewById(R.id.rv_selectcar_series);
        mSearchRv = (RecyclerView) findViewById(R.id.rv_selectcar_search);
        mTypesRl = (RelativeLayout) findViewById(R.id.rl_selectcar_types);
        mTypesRv = (RecyclerView) findViewById(R.id.rv_selectcar_type);
        screenWidth = DeviceScreen.getScreenWidth(this);
        // Both panels start just past the right edge, so only the brand list is visible at first.
        mSeriesRl.setTranslationX(screenWidth);
        mTypesRl.setTranslationX(screenWidth);

        mSearchBandEt = (EditText) findViewById(R.id.et_car_search);
        mCarSearchTv = (TextView) findViewById(R.id.tv_car_search);
        mSearchRl = (RelativeLayout) findViewById(R.id.rl_car_search);
        mLoadMoreTv = (TextView) findViewById(R.id.tv_search_loadmore);

        initBrandsRecyclerView();
        initSeriesRecyclerView();
        initTypesRecyclerView();
        initSearchRecyclerView();
    }

    private void initSearchRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSearchRv.setLayoutManager(layoutManager);
        mSearchList = new ArrayList<>();
        mCarSearchAdapter = new CarSearchAdapter(mSearchList, this);
        mSearchRv.setAdapter(mCarSearchAdapter);
    }

    private void initBrandsRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBrandsRv.setLayoutManager(layoutManager);
        mBrandsList = new ArrayList<>();
        tempList = new ArrayList<>();
        mCarBrandAdapter = new CarBrandAdapter(mBrandsList, this);
        mBrandsRv.setAdapter(mCarBrandAdapter);
        mBrandsRv.setItemAnimator(new DefaultItemAnimator());
    }

    private void initSeriesRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSeriesRv.setLayoutManager(layoutManager);
        mSeriesList = new ArrayList<>();
        mCarSeriesAdapter = new CarSeriesAdapter(mSeriesList, this);
        mSeriesRv.setAdapter(mCarSeriesAdapter);
        mSeriesRv.setItemAnimator(new DefaultItemAnimator());
    }

    private void initTypesRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // LinearLayoutManager is vertical by default, so no orientation call is needed here.
        mTypesRv.setLayoutManager(layoutManager);
        mTypesList = new ArrayList<>();
        mCarTypeAdapter = new CarTypeAdapter(mTypesList, this);
        mTypesRv.setAdapter(mCarTypeAdapter);
    }

    /**
     * Fetches all brands. reset calls it again, so each call replaces both brand lists rather than
     * adding to them.
     */
    private void initData() {
        RequestService requestService = RetrofitHelper.getInstance().create(RequestService.class);
        requestService.getCarBands().enqueue(new Callback<CarBandsResult>() {
            @Override
            public void onResponse(Call<CarBandsResult> call, Response<CarBandsResult> response) {
                CarBandsResult carResult = response.body();
                // When handleTokenResult returns true, nothing more is done here with this
                // response.
                if (!Commons.handleTokenResult(carResult)) {
                    // A failed HTTP status, a missing body or a code other than "0" shows the
                    // server message, or a fixed text when there is no body.
                    if (carResult == null || !response.isSuccessful() || !"0".equals(carResult.getCode())) {
                        showErrorInfo(carResult != null ? carResult.getMsg() : "获取车辆品牌失败，请稍后重试");
                        return;
                    }
                    // An empty or null brand list keeps whatever is already shown.
                    if (carResult.getData() == null || carResult.getData().isEmpty())
                        return;
                    mBrandsList.clear();
                    tempList.clear();
                    mBrandsList.addAll(carResult.getData());
                    tempList.addAll(carResult.getData());
                    mCarBrandAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<CarBandsResult> call, Throwable t) {
                // A timeout gets its own text asking the user to check the network; any other
                // failure gets a general one.
                if (t instanceof SocketTimeoutException) {
                    showErrorInfo("获取车辆品牌超时，请检查网络后重试");
                } else {
                    showErrorInfo("获取车辆品牌失败，请稍后重试");
                }
            }
        });

    }

    private void initEvent() {
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a box that is empty after trimming acts here; typed text waits until the
                // search button is tapped.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    reset();
                }
            }
        };
        mSearchBandEt.addTextChangedListener(watcher);
        mCarSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true starts a fresh search from page 1.
                doSearchByCarType(true);
            }
        });

        mCarBrandAdapter.setOnItemClickListener(new OnAdapterClickListener() {
            @Override
            public void onItemClick(int position) {
                int id = mBrandsList.get(position).getBrandId();
                // The old series list and its highlight are cleared before the request, so stale
                // series vanish even if the fetch returns nothing.
                mSeriesList.clear();
                mCarSeriesAdapter.clearColor();
                mCarSeriesAdapter.notifyDataSetChanged();
                getCarSeriesByBrandId("" + id);
            }
        });

        mCarSeriesAdapter.setOnItemClickListener(new OnAdapterClickListener() {
            @Override
            public void onItemClick(int position) {
                int id = mSeriesList.get(position).getId();
                mTypesList.clear();
                mCarTypeAdapter.notifyDataSetChanged();
                getCarTypesBySeriesId("" + id);
            }
        });
        mCarTypeAdapter.setOnItemClickListener(new OnAdapterClickListener() {

            @Override
            public void onItemClick(int position) {
                // Returns the type's name with RESULT_OK and closes; the types list is read at the
                // tapped position.
                selectResult = mTypesList.get(position).getCarName();
                Intent intent = new Intent();
                intent.putExtra("car_name", selectResult);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mCarSearchAdapter.setOnItemClickListener(new OnAdapterClickListener() {

            @Override
            public void onItemClick(int position) {
                // Search hits return the same way as types, under the same "car_name" key.
                selectResult = mSearchList.get(position).getName();
                Intent intent = new Intent();
                intent.putExtra("car_name", selectResult);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mLoadMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false keeps currentPageNum, so the next page for the text now in the box is
                // fetched and appended.
                doSearchByCarType(false);
            }
        });

        findViewById(R.id.fl_selectcar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Restores the browse view after the box is cleared: hides results, shows the brand list and
     * both panels, and reloads brands. The panels keep their last translationX, so an open series
     * or types panel stays open.
     */
    private void reset() {
        mBrandsRv.setVisibility(View.VISIBLE);
        mSearchRl.setVisibility(View.GONE);
        mSeriesRl.setVisibility(View.VISIBLE);
        mTypesRl.setVisibility(View.VISIBLE);
        initData();
    }

    private void doSearchByCarType(final boolean isNewSearch) {
        if (isNewSearch) {
            // A new search starts at page 1 and shows load more again, even if an earlier search
            // had hidden it.
            currentPageNum = 1;
            mLoadMoreTv.setVisibility(View.VISIBLE);
        }
        String input = mSearchBandEt.getText().toString().trim();
        // Empty input only shows a toast; no request is sent and no loading dialog appears.
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            showLoadingDialog();
            JSONObject json = new JSONObject();
            json.put("keyword", input);
            // The page number is sent as a string under the key "currenSize".
            json.put("currenSize", String.valueOf(currentPageNum));
            RequestService requestService = RetrofitHelper.getInstance().create(RequestService.class);
            requestService.searchCarTypes(json).enqueue(new Callback<CarSearchResult>() {
                @Override
                public void onResponse(Call<CarSearchResult> call, Response<CarSearchResult> response) {
                    // The dialog is closed first so it goes away on every outcome, including the
                    // early error return.
                    dismissLoadingDialog();
                    CarSearchResult searchResult = response.body();
                    if (searchResult == null || !response.isSuccessful() || !"0".equals(searchResult.getCode())) {
                        showErrorInfo(searchResult != null ? searchResult.getMsg() : "查询失败，请稍后重试");
                        return;
                    }

                    // Results replace the browse view only after a good response; errors and
                    // failures leave the current view as it is.
                    mBrandsRv.setVisibility(View.GONE);
                    mSearchRl.setVisibility(View.VISIBLE);
                    mSeriesRl.setVisibility(View.GONE);
                    mTypesRl.setVisibility(View.GONE);

                    // Page 1 replaces earlier results; later pages append to them.
                    if (currentPageNum == 1) {
                        mSearchList.clear();
                    }

                    if (searchResult.getData() != null) {
                        mSearchList.addAll(searchResult.getData().getData());
                        // getPageSize is used as the last page number. With "3", the responses for
                        // pages 1 and 2 raise currentPageNum to 2 and 3, and the response for page
                        // 3 hides load more. A null data block adds nothing and keeps the page
                        // number.
                        if (currentPageNum < Integer.valueOf(searchResult.getData().getPageSize())) {
                            currentPageNum++;
                        } else {
                            mLoadMoreTv.setVisibility(View.GONE);
                        }
                    }

                    mCarSearchAdapter.notifyDataSetChanged();

                }

                @Override
                public void onFailure(Call<CarSearchResult> call, Throwable t) {
                    dismissLoadingDialog();
                    if (t instanceof SocketTimeoutException) {
                        showErrorInfo("查询超时，请检查网络后重试");
                    } else {
                        showErrorInfo("查询失败，请稍后重试");
                    }
                }
            });
        }
    }

    private void doLocalSearch(String input) {
        mCarBrandAdapter.cleanSelect();
        setAnimation(mTypesRl, screenWidth / 5 * 2, screenWidth);
        setAnimation(mSeriesRl, screenWidth / 5, screenWidth);
        if (!TextUtils.isEmpty(input)) {
            if (!tempList.isEmpty()) {
                mBrandsList.clear();
                for (CarBandsResult.CarBand bandInfo : tempList) {
                    if (bandInfo.getBrandName().contains(input)) {
                        mBrandsList.add(bandInfo);
                    }
                }
                mCarBrandAdapter.notifyDataSetChanged();
            }
        } else {
            mBrandsList.clear();
            mBrandsList.addAll(tempList);
            mCarBrandAdapter.notifyDataSetChanged();
            return;
        }

    }

    private void showCardSeriesList() {
        // The types panel starts from where it is now, so an open types panel slides out while
        // series slides in, and one already off screen stays there.
        float startX = mTypesRl.getTranslationX();

        // Series always starts from the right edge, so even an open series panel jumps there and
        // slides back in to one fifth of the width.
        setAnimation(mSeriesRl, screenWidth, screenWidth / 5);
        setAnimation(mTypesRl, startX, screenWidth);

    }

    /**
     * 根据车系获取车型信息
     *
     * @param id 车系编号
     */
    private void getCarTypesBySeriesId(String id) {
        showLoadingDialog();
        JSONObject json = new JSONObject();
        // The series id is sent under the key "serieId" as a JSON string.
        json.put("serieId", id);
        RequestService requestService = RetrofitHelper.getInstance().create(RequestService.class);
        requestService.getCarTypes(json.toJSONString()).enqueue(new Callback<CarTypesResult>() {
            @Override
            public void onResponse(Call<CarTypesResult> call, Response<CarTypesResult> response) {
                dismissLoadingDialog();
                CarTypesResult typesResult = response.body();
                // Errors and empty results return without a message, leaving the types list and
                // panel as they were.
                if (typesResult == null || !response.isSuccessful() || !"0".equals(typesResult.getCode()))
                    return;
                if (typesResult.getData() == null || typesResult.getData().isEmpty())
                    return;
                mTypesList.clear();
                mTypesList.addAll(typesResult.getData());
                mCarTypeAdapter.notifyDataSetChanged();
                // Slides types in from the right edge to two fifths of the width; with integer
                // division, 1080 gives 1080 / 5 = 216, times 2 = 432.
                setAnimation(mTypesRl, screenWidth, screenWidth / 5 * 2);

            }

            @Override
            public void onFailure(Call<CarTypesResult> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    private void getCarSeriesByBrandId(String brandId) {
        showLoadingDialog();
        JSONObject json = new JSONObject();
        // The brand id, already turned into a string, is sent under "brandId".
        json.put("brandId", brandId);
        RequestService requestService = RetrofitHelper.getInstance().create(RequestService.class);
        requestService.getCarSeries(json.toJSONString()).enqueue(new Callback<CarSeriesResult>() {
            @Override
            public void onResponse(Call<CarSeriesResult> call, Response<CarSeriesResult> response) {
                dismissLoadingDialog();
                CarSeriesResult seriesResult = response.body();
                // Errors and an empty list return silently, so the cleared series list stays empty
                // and the panel does not move.
                if (seriesResult == null || !response.isSuccessful() || !"0".equals(seriesResult.getCode())) {
                    return;
                }
                if (seriesResult.getData() == null || seriesResult.getData().isEmpty())
                    return;
                mSeriesList.clear();
                mSeriesList.addAll(seriesResult.getData());
                mCarSeriesAdapter.notifyDataSetChanged();
                // The panel moves only after data arrives, so a failed fetch leaves it where it
                // was.
                showCardSeriesList();
            }

            @Override
            public void onFailure(Call<CarSeriesResult> call, Throwable t) {
                // A failed request only closes the dialog; no message is shown.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Animates translationX over 500 ms; the view jumps to fromX when the animation starts, so
     * fromX need not match where it is now.
     */
    private void setAnimation(View view, float fromX, float toX) {
        ObjectAnimator carSeriesAnimator = ObjectAnimator.ofFloat(view, "translationX", fromX, toX);
        carSeriesAnimator.setDuration(500);
        carSeriesAnimator.start();
    }
}
