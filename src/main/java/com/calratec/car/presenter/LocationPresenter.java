/*
 * Resolves the city for a position by posting to the HOME_RECOMMEND endpoint and storing the
 * result's city code, spelling and name through HttpRequestUtil's saveLocation methods. It has no
 * view. Failures, loading states and unsuccessful codes produce no feedback. Each request's
 * Disposable is kept in mDisposables and cleared in onDestory.
 */
package com.calratec.car.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.http.ApiCallback;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.presenter.BasePresenter;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.viewmodel.ApiResponseState;
import com.calratec.foundation.bean.LocationCity;

import java.util.HashMap;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import api.DefaultHttpApi;

public class LocationPresenter extends BasePresenter {
    private DefaultHttpApi mModel = new DefaultHttpApi();
    private CompositeDisposable mDisposables = new CompositeDisposable();

    public LocationPresenter(Context context) {
        super(context);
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

    // Resolves the current city and stores its code, spelling and name
    @SuppressLint("CheckResult")
    public void getLocationData(double lat, double lng) {
        HashMap<String, Object> map;
        // Both coordinates must be non-zero to be sent. For example, (0.0, 114.3) uses the stored
        // coordinates instead, and the given longitude is dropped.
        if (lat != 0.0 && lng != 0.0) {
            map = assembleRequestMap(lat, lng);
        } else {
            map = assembleRequestMap();
            map.put("lat", HttpRequestUtil.getLat());
            map.put("lng", HttpRequestUtil.getLng());
        }
        Disposable disposable = mModel.postWithoutUserInfo(ApiUrls.HOME_RECOMMEND, map, new ApiCallback() {
            @Override
            public void apiCallStateSuccess(DataWrapper response) {
                // A code other than 1, or empty data, stores nothing. Each city field is saved
                // only when it is non-empty, so missing values keep the ones stored earlier.
                if (response.getCode() == 1 && !TextUtils.isEmpty(response.getData())) {
                    LocationCity city = JsonUtils2.json2Object(response.getData(), LocationCity.class);
                    if (!TextUtils.isEmpty(city.getCityCode())) {
                        HttpRequestUtil.saveLocationCityCode(city.getCityCode());
                    }
                    if (!TextUtils.isEmpty(city.getCitySpell())) {
                        HttpRequestUtil.saveLocationCitySpell(city.getCitySpell());
                    }
                    if (!TextUtils.isEmpty(city.getCityName())) {
                        HttpRequestUtil.saveLocationCityName(city.getCityName());
                    }
                }
            }

            @Override
            public void apiCallStates(ApiResponseState state) {}
        });
        mDisposables.add(disposable);
    }

    @Override
    public void onCreate() {}

    @Override
    public void onDestory() {
        super.onDestory();
        // Disposes every pending request so its callback no longer runs, and leaves the container
        // reusable.
        mDisposables.clear();
    }

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    public HashMap<String, Object> assembleRequestMap(double lat, double lng) {
        HashMap<String, Object> map = new HashMap<>(5);
        map.put("positionCode", "AD_POS_104");
        map.put("cityCode", "");
        map.put("ip", "");
        map.put("lat", String.valueOf(lat));
        map.put("lng", String.valueOf(lng));
        return map;
    }
}
