/*
 * Loads the home screen's data (recommend content, an agent photo and the car list entry) through
 * DefaultHttpApi and hands the results to HomeRecommendView. Every request's Disposable goes into
 * mDisposables, which onDestory clears. A recommend response is compared with the last raw data
 * string. An identical payload only ends the refresh. A new one is parsed, its city fields are
 * saved through HttpRequestUtil, and it is shown. Every fetchRecommendData overload funnels into
 * the three-argument version, which picks one of the assembleRequestMap variants.
 */
package com.calratec.car.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.calratec.base.activity.BaseActivity;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.http.ApiCallback;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.presenter.BasePresenter;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.viewmodel.ApiResponseState;
import com.calratec.foundation.bean.AgentPhotoInfo;
import com.calratec.foundation.bean.CarListEntryBean;
import com.calratec.foundation.bean.HomeRecommend;

import java.util.HashMap;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import api.DefaultHttpApi;
import homecar.view.HomeRecommendView;

public class HomePresenter extends BasePresenter {
    private BaseActivity mActivity;
    /**
     * The coordinates are set only through setLat and setLng and read only by the no-argument
     * fetchRecommendData, where 0.0 counts as unknown.
     */
    private double mLat;
    private double mLng;
    private DefaultHttpApi mModel = new DefaultHttpApi();
    private CompositeDisposable mDisposables = new CompositeDisposable();
    // Raw data of the last recommend response, used to skip unchanged updates
    private String mLastRecommendData = "";
    private HomeRecommendView mView;

    public HomePresenter(Context context, HomeRecommendView view) {
        super(context);
        this.mView = view;
    }

    /**
     * Order: parse, save the city fields, update the view, then remember the raw data. If parsing
     * throws, mLastRecommendData is left unchanged. saveCityInfo tolerates a null recommend, but
     * the view receives it as it is.
     */
    private void handleRecommendData(DataWrapper response) {
        HomeRecommend recommend = JsonUtils2.json2Object(response.getData(), HomeRecommend.class);
        saveCityInfo(recommend);
        mView.updateRecommendData(recommend);
        mLastRecommendData = response.getData();
    }

    private void saveCityInfo(HomeRecommend recommend) {
        if (recommend == null) {
            return;
        }
        // Each field is saved only when it is non-empty, so a missing value leaves the one stored
        // earlier in place.
        if (!TextUtils.isEmpty(recommend.getCityCode())) {
            HttpRequestUtil.saveCityCode(recommend.getCityCode());
        }
        if (!TextUtils.isEmpty(recommend.getCityName())) {
            HttpRequestUtil.saveCityName(recommend.getCityName());
        }
        if (!TextUtils.isEmpty(recommend.getCitySpell())) {
            HttpRequestUtil.saveCitySpell(recommend.getCitySpell());
        }
        if (!TextUtils.isEmpty(recommend.getProvinceCode())) {
            HttpRequestUtil.saveProvinceCode(recommend.getProvinceCode());
        }
    }

    public HashMap<String, Object> assembleRequestMap(String cityCode) {
        // All map variants hold the same five keys, hence capacity 5. Here ip, lat and lng start
        // empty, and fetchRecommendData may overwrite lat and lng.
        HashMap<String, Object> map = new HashMap<>(5);
        map.put("positionCode", "AD_POS_104");
        map.put("cityCode", cityCode);
        map.put("ip", "");
        map.put("lat", "");
        map.put("lng", "");
        return map;
    }

    public void fetchRecommendData(double lat, double lng) {
        fetchRecommendData(lat, lng, null);
    }

    public void getAgentPhoto() {
        // Posts with an empty body. Code 1 with non-empty data is parsed into AgentPhotoInfo;
        // anything else shows the server message.
        HashMap<String, Object> map = new HashMap<>();
        Disposable disposable = mModel.postWithoutUserInfo(ApiUrls.AGENT_PHOTO, map, new ApiCallback() {
            @Override
            public void apiCallStateSuccess(DataWrapper response) {
                if (response.getCode() == 1 && !TextUtils.isEmpty(response.getData())) {
                    AgentPhotoInfo info = JsonUtils2.json2Object(response.getData(), AgentPhotoInfo.class);
                    mView.getAgentPhotoSuccess(info);
                } else {
                    mView.showErrorMsg(response.getMsg());
                }
            }

            @Override
            public void apiCallStates(ApiResponseState state) {
                // Only the fail states end the refresh and show an error. A failure with a null
                // error and only a failMsg shows nothing here, unlike fetchRecommendData.
                if (state.getCurrentState() != ApiResponseState.STATE_LOADING && (state.getCurrentState() == ApiResponseState.STATE_FAIL_MESSAGE || state.getCurrentState() == ApiResponseState.STATE_FAIL)) {
                    mView.onFinishRefresh();
                    if (state.getError() != null) {
                        mView.showErrorMsg(state.getError().getMessage());
                    }
                }
            }
        });
        mDisposables.add(disposable);
    }

    public void getCarListEntry() {
        HashMap<String, Object> map = new HashMap<>();
        Disposable disposable = mModel.postWithoutUserInfo(ApiUrls.CAR_LIST_ENTRY, map, new ApiCallback() {
            @Override
            public void apiCallStateSuccess(DataWrapper response) {
                if (response.getCode() == 1 && !TextUtils.isEmpty(response.getData())) {
                    // Emptiness is checked on getData(), but the bean is parsed from getContent()
                    // and its own data field is what the view receives.
                    CarListEntryBean bean = JsonUtils2.json2Object(response.getContent(), CarListEntryBean.class);
                    mView.getCarListEntrySuccess(bean.getData());
                } else {
                    mView.showErrorMsg(response.getMsg());
                }
            }

            @Override
            public void apiCallStates(ApiResponseState state) {
                if (state.getCurrentState() != ApiResponseState.STATE_LOADING && (state.getCurrentState() == ApiResponseState.STATE_FAIL_MESSAGE || state.getCurrentState() == ApiResponseState.STATE_FAIL)) {
                    mView.onFinishRefresh();
                    if (state.getError() != null) {
                        mView.showErrorMsg(state.getError().getMessage());
                    }
                }
            }
        });
        mDisposables.add(disposable);
    }

    public boolean hasCityCode() {
        return HttpRequestUtil.hasCityCode();
    }

    public boolean hasLat_Lng() {
        // Checks the coordinate strings stored in HttpRequestUtil, not mLat or mLng.
        return !TextUtils.isEmpty(HttpRequestUtil.getLat()) && !TextUtils.isEmpty(HttpRequestUtil.getLng());
    }

    @Override
    public void onCreate() {}

    @Override
    public void onDestory() {
        super.onDestory();
        // CompositeDisposable.clear disposes every request added so far and leaves the container
        // usable.
        mDisposables.clear();
    }

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    public void setLat(double lat) {
        this.mLat = lat;
    }

    public void setLng(double lng) {
        this.mLng = lng;
    }

    @SuppressLint("CheckResult")
    public void fetchRecommendData(double lat, double lng, String cityCode) {
        HashMap<String, Object> map;
        // Map choice: both coordinates zero with a non-null city code gives the city map; both
        // non-zero gives the coordinate map; anything else gives the empty map. For example,
        // (30.5, 0.0, "abc") matches neither of the first two branches, so cityCode is sent empty.
        if (lat == 0.0 && lng == 0.0 && cityCode != null) {
            map = assembleRequestMap(cityCode);
        } else if (lat != 0.0 && lng != 0.0) {
            map = assembleRequestMap(lat, lng);
        } else {
            map = assembleRequestMap();
        }
        // Whenever either coordinate is zero, the stored HttpRequestUtil coordinates replace lat
        // and lng, even when a city code was given.
        if (lat == 0.0 || lng == 0.0) {
            map.put("lat", HttpRequestUtil.getLat());
            map.put("lng", HttpRequestUtil.getLng());
        }
        Disposable disposable = mModel.postWithoutUserInfo(ApiUrls.HOME_RECOMMEND, map, new ApiCallback() {
            @Override
            public void apiCallStateSuccess(DataWrapper response) {
                if (response.getCode() == 1 && !TextUtils.isEmpty(response.getData())) {
                    // The first successful response is always handled because nothing has been
                    // stored yet. After that, only a payload that differs from the last one is
                    // parsed again.
                    if (TextUtils.isEmpty(mLastRecommendData)) {
                        handleRecommendData(response);
                    } else if (mLastRecommendData.equals(response.getData())) {
                        mView.onFinishRefresh();
                    } else {
                        handleRecommendData(response);
                    }
                } else {
                    // A code other than 1, or empty data, clears the view's shared preferences
                    // before showing the server message.
                    mView.clearSharedPreferences();
                    mView.showErrorMsg(response.getMsg());
                }
                // Runs on every success path, so an unchanged payload triggers onFinishRefresh
                // twice.
                mView.onFinishRefresh();
            }

            @Override
            public void apiCallStates(ApiResponseState state) {
                // Loading starts the refresh indicator. A failure ends it and shows the error's
                // message, falling back to failMsg when there is no error.
                if (state.getCurrentState() == ApiResponseState.STATE_LOADING) {
                    mView.onRefresh();
                } else if (state.getCurrentState() == ApiResponseState.STATE_FAIL_MESSAGE || state.getCurrentState() == ApiResponseState.STATE_FAIL) {
                    mView.onFinishRefresh();
                    if (state.getError() != null) {
                        mView.showErrorMsg(state.getError().getMessage());
                    } else if (!TextUtils.isEmpty(state.getFailMsg())) {
                        mView.showErrorMsg(state.getFailMsg());
                    }
                }
            }
        });
        mDisposables.add(disposable);
    }

    public HashMap<String, Object> assembleRequestMap() {
        HashMap<String, Object> map = new HashMap<>(5);
        map.put("positionCode", "AD_POS_104");
        map.put("cityCode", "");
        map.put("ip", "");
        map.put("lat", "");
        map.put("lng", "");
        return map;
    }

    public void fetchRecommendData(String cityCode) {
        // Zero coordinates send a non-null city code to the city map. A null code falls through to
        // the empty map with the stored coordinates.
        fetchRecommendData(0.0, 0.0, cityCode);
    }

    // Prefers the saved city code, then the last known coordinates
    public void fetchRecommendData() {
        // Preference order: the saved city code first, then mLat and mLng when both are non-zero,
        // else zeros with no city, which sends the empty map with the stored coordinates.
        if (HttpRequestUtil.hasCityCode()) {
            fetchRecommendData(0.0, 0.0, HttpRequestUtil.getCityCode());
        } else {
            double lat = this.mLat;
            if (lat != 0.0) {
                double lng = this.mLng;
                if (lng != 0.0) {
                    fetchRecommendData(lat, lng, null);
                    return;
                }
            }
            fetchRecommendData(0.0, 0.0, null);
        }
    }

    public HashMap<String, Object> assembleRequestMap(double lat, double lng) {
        HashMap<String, Object> map = new HashMap<>(5);
        map.put("positionCode", "AD_POS_104");
        map.put("cityCode", "");
        map.put("ip", "");
        // String.valueOf turns 30.5 into "30.5", so coordinates travel as strings.
        map.put("lat", String.valueOf(lat));
        map.put("lng", String.valueOf(lng));
        return map;
    }
}
