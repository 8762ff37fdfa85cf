/*
 * Keeps the filter-menu state for a car list screen and loads pages of cars through
 * UsedCarRepository, handing each outcome to CarListView2. The state is a sort index, an item
 * mode, three tag lists and three dropdown lists, each with a getter and a setter. The list
 * getters turn a null field into an empty list, so callers never receive null. newFetchCarList
 * asks for pages of 20 and maps each response to exactly one view update: no data, end of paging,
 * refresh or load more.
 */
package com.calratec.car.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calratec.base.beans.DropDownFilterBean;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.http.BaseResponse;
import com.calratec.base.http.ResponseCallback;
import com.calratec.base.presenter.BasePresenter;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.ListUtils;
import com.calratec.car.R;
import com.calratec.foundation.bean.HomeCarFilterCondition;
import com.calratec.foundation.bean.NewSHCarList;
import com.calratec.foundation.repository.UsedCarRepository;

import java.util.ArrayList;
import java.util.List;

import homecar.view.CarListView2;

public class CarListPresenter extends BasePresenter {
    private int mCurrentSortIndex = 0;
    private List<String> mBrandTagList = new ArrayList<>();
    private List<String> mPriceTagList = new ArrayList<>();
    private List<String> mPeriodTagList = new ArrayList<>();
    private List<DropDownFilterBean> mSortList = new ArrayList<>();
    private List<DropDownFilterBean> mPricesList = new ArrayList<>();
    private List<DropDownFilterBean> mPeriodsList = new ArrayList<>();
    /**
     * The label arrays are returned by reference from their getters, so a caller that changes an
     * element changes it for every later caller.
     */
    private String[] mPrices = {"\u4e0d\u9650", "5w\u4ee5\u4e0b", "5w~6w", "6w~7w", "7w\u4ee5\u4e0a"};
    private String[] mPeriods = {"\u4e0d\u9650", "12\u671f", "24\u671f", "36\u671f", "48\u671f"};
    private String[] mHeaders = {"\u667a\u80fd\u6392\u5e8f", "\u54c1\u724c", "\u5206\u671f", "\u7b5b\u9009"};
    private int mCurrentItemMode = 0;
    private CarListView2 mView;
    private UsedCarRepository mRepository;

    public CarListPresenter(Context context, CarListView2 view) {
        super(context);
        this.mView = view;
        mRepository = new UsedCarRepository(mContext);
    }

    public void fetchCarList(String keyword, List<HomeCarFilterCondition> list, int page) {}

    public List<String> getBrandTagList() {
        List<String> brandTagList = this.mBrandTagList;
        // The empty list returned for a null field is new and is not stored, so anything a caller
        // adds to it is lost; use setBrandTagList to keep a list.
        return brandTagList == null ? new ArrayList<>() : brandTagList;
    }

    public int getCurrentItemMode() {
        return mCurrentItemMode;
    }

    public int getCurrentSortIndex() {
        return mCurrentSortIndex;
    }

    public String[] getHeaders() {
        return mHeaders;
    }

    public List<String> getPeriodTagList() {
        List<String> periodTagList = this.mPeriodTagList;
        return periodTagList == null ? new ArrayList<>() : periodTagList;
    }

    public String[] getPeriods() {
        return mPeriods;
    }

    public List<DropDownFilterBean> getPeriodsList() {
        List<DropDownFilterBean> periodsList = this.mPeriodsList;
        return periodsList == null ? new ArrayList<>() : periodsList;
    }

    public List<String> getPriceTagList() {
        List<String> priceTagList = this.mPriceTagList;
        return priceTagList == null ? new ArrayList<>() : priceTagList;
    }

    public String[] getPrices() {
        return mPrices;
    }

    public List<DropDownFilterBean> getPricesList() {
        List<DropDownFilterBean> pricesList = this.mPricesList;
        return pricesList == null ? new ArrayList<>() : pricesList;
    }

    public List<DropDownFilterBean> getSortList() {
        List<DropDownFilterBean> sortList = this.mSortList;
        return sortList == null ? new ArrayList<>() : sortList;
    }

    public String[] getSorts() {
        UsedCarRepository repository = this.mRepository;
        if (repository == null) {
            // The explicit check gives the NullPointerException its own message instead of failing
            // inside the repository call.
            throw new NullPointerException("repository \u8fd8\u6ca1\u521d\u59cb\u5316");
        }
        return repository.getSorts();
    }

    // Page 1 replaces the list, later pages append; page 0 shows the progress view
    public void newFetchCarList(String keyword, List<HomeCarFilterCondition> list, int page) {
        // The page number is passed through unchanged with a fixed page size of 20. Each anonymous
        // callback captures its own page value, so every response is judged by the page it
        // requested.
        mRepository.getSecondHandCarList(keyword, list, page, 20, new ResponseCallback() {
            @Override
            public void failure(HttpExceptionHandler.RespondThrowable throwable) {
                // A failure on any page hides the progress view, stops further load-more and shows
                // the retry view.
                mView.showErrorMsg(throwable.getMessage());
                mView.hideProgress();
                mView.loadMoreCompleteAndDisableLoadMore();
                mView.updateRetryView();
            }

            @Override
            public void onCompleteRequest() {
                // Only page 0 toggles the progress view here. Other pages leave it alone unless
                // the request fails.
                if (page == 0) {
                    mView.hideProgress();
                }
            }

            @Override
            public void onStart() {
                if (page == 0) {
                    mView.showProgress();
                }
            }

            @Override
            public void success(BaseResponse result) {
                // A null result does nothing. Code 1 with empty data also does nothing, so the
                // view keeps its current state. Any other code shows the server message.
                if (result != null) {
                    if (result.getCode() == 1) {
                        if (!TextUtils.isEmpty(result.getData())) {
                            NewSHCarList carList;
                            try {
                                carList = JsonUtils2.json2Object(result.getData(), NewSHCarList.class);
                            } catch (Exception e) {
                                mView.showErrorMsg(CarListPresenter.this.mContext.getResources().getString(R.string.data_parse_error));
                                // A parse failure shows the data_parse_error text and nulls
                                // carList, so none of the branches below run.
                                carList = null;
                            }
                            // Branches checked in order: an empty list on page 1 shows no data; an
                            // empty list on any other page ends paging; a non-empty list on page 1
                            // refreshes; a non-empty list on any other page appends. For example,
                            // page 0 with 20 cars reaches updateLoadMoreView because 0 != 1.
                            if (carList != null && !ListUtils.notEmpty(carList.getList()) && page == 1) {
                                mView.updateNoData();
                            } else if (carList != null && !ListUtils.notEmpty(carList.getList())) {
                                mView.loadMoreCompleteAndDisableLoadMore();
                            } else if (carList != null && ListUtils.notEmpty(carList.getList())) {
                                if (ListUtils.notEmpty(carList.getList()) && page == 1) {
                                    mView.updateRefreshView(carList);
                                } else if (ListUtils.notEmpty(carList.getList()) && page != 1) {
                                    mView.updateLoadMoreView(carList);
                                }
                            }
                        }
                    } else {
                        mView.showErrorMsg(result.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void onCreate() {}

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show through
     * getBrandTagList. The other list setters work the same way.
     */
    public void setBrandTagList(List<String> brandTagList) {
        this.mBrandTagList = brandTagList;
    }

    public void setCurrentItemMode(int currentItemMode) {
        this.mCurrentItemMode = currentItemMode;
    }

    public void setCurrentSortIndex(int currentSortIndex) {
        this.mCurrentSortIndex = currentSortIndex;
    }

    public void setPeriodTagList(List<String> periodTagList) {
        this.mPeriodTagList = periodTagList;
    }

    public void setPeriodsList(List<DropDownFilterBean> periodsList) {
        this.mPeriodsList = periodsList;
    }

    public void setPriceTagList(List<String> priceTagList) {
        this.mPriceTagList = priceTagList;
    }

    public void setPricesList(List<DropDownFilterBean> pricesList) {
        this.mPricesList = pricesList;
    }

    public void setSortList(List<DropDownFilterBean> sortList) {
        this.mSortList = sortList;
    }
}
