/*
 * Lets the user pick a car brand from an alphabetically indexed list and returns the brand's code
 * and name to the caller. fromType, read from the routed Bundle, chooses two things. It picks the
 * data source: the city's brand list for 1, the full grouped list otherwise. It also picks the
 * result code set on selection. Brands are fetched again on every onResume, and stateView moves
 * between loading, content and retry, with retry repeating the same request. Picking a brand marks
 * it selected, sets the result and finishes.
 */
package com.calratec.car.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.ToastUtils;
import com.calratec.car.R;
import com.calratec.car.adapter.CarBrandAdapter;
import com.calratec.foundation.bean.CarBrand;
import com.calratec.foundation.http.HttpApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.yokeyword.indexablerv.IndexableLayout;
import com.calratec.base.crash.CrashReporter;

@Route(path = "/hshc_car/choose_brand_activity")
public class ChooseBrandActivity extends BaseNavigationActivity {

    @Autowired
    Bundle extras;
    private IndexableLayout brandLayout;
    private CarBrandAdapter brandAdapter;
    /**
     * Index into the adapter's items of the last highlighted brand. It starts at 0, so the first
     * tap clears the flag on item 0 whether or not that item was selected.
     */
    private int selectedIndex;
    /**
     * Stays 0 when extras or the "fromType" key is missing, which selects the full brand list and
     * result code 99.
     */
    private int fromType;
    private final int typeFirst = 1;
    private final int typeSecond = 2;
    private final int typeThird = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_brand;
    }

    @Override
    public void initData() {
        super.initData();
        brandAdapter = new CarBrandAdapter(this);
        if (extras != null) {
            fromType = extras.getInt("fromType");
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        brandLayout = findViewById(R.id.indexableLayout_pick);

        if (stateView != null) {
            // Retry re-runs loadBrands, so it repeats whichever request fromType selected.
            stateView.setOnRetryClickListener(() -> retryLoad());
            stateView.showLoading();
        }

        setToolBarTitle(getResources().getString(R.string.choose_brand));

        brandLayout.setLayoutManager(new LinearLayoutManager(this));
        // 设置属性
        brandLayout.setOverlayStyle_MaterialDesign(getResources().getColor(R.color.yellow_f1c01f));
        brandLayout.setCompareMode(2);
        brandLayout.setAdapter(brandAdapter);
        brandLayout.showAllLetter(false);

        brandAdapter.setOnItemContentClickListener((v, originalPosition, currentPosition, brand) ->
                onBrandSelected(v, originalPosition, currentPosition, brand));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than once in initWidget means every return to this screen replaces
        // the list with fresh server data.
        loadBrands();
    }

    private void loadBrands() {
        if (fromType == typeFirst) {
            HashMap<String, Object> map = new HashMap<>();
            // The city brand request is scoped by the current city code.
            map.put("carCityId", HttpRequestUtil.getCityCode());
            HttpApi.startGet(this, ApiUrls.CITY_BRAND_LIST, map, cityBrandCallback);
        } else {
            HttpApi.startGet(this, ApiUrls.BRAND_LIST, null, letterBrandCallback);
        }
    }

    private void retryLoad() {
        loadBrands();
    }

    /**
     * originalPosition is used as an index into getItems(). The next tap can then clear this
     * brand's flag even if the displayed order differs from the data order.
     */
    private void onBrandSelected(View v, int originalPosition, int currentPosition, CarBrand brand) {
        // 取消上次选中品牌的选中状态
        CarBrand oldCarBrand = brandAdapter.getItems().get(selectedIndex);
        oldCarBrand.setSelected(false);

        // 保存此次点击时的索引位置
        selectedIndex = originalPosition;

        // 改变本次点击的品牌选中状态
        brand.setSelected(true);
        // A full refresh redraws both the old and the new selection.
        brandAdapter.notifyDataSetChanged();
        //传递品牌名称
        Intent mIntent = new Intent();
        mIntent.putExtra("code", brand.getCode());
        mIntent.putExtra("name", brand.getName());

        // Result codes: fromType 1 gives 97, 2 or 3 give 1, and anything else gives 99. The caller
        // tells the source apart by these codes, and the Intent carries "code" and "name" in every
        // case.
        if (fromType == typeFirst) {
            setResult(97, mIntent);
        } else if (fromType == typeSecond) {
            setResult(1, mIntent);
        } else if (fromType == typeThird) {
            setResult(1, mIntent);
        } else {
            setResult(99, mIntent);
        }
        finish();
    }

    private void applyBrands(List<CarBrand> carBrands) {
        // Content is shown only if the loading view is up. A refresh while content is already
        // visible just swaps the data.
        if (stateView != null && stateView.loadingLayoutShowing()) {
            stateView.showContent();
        }
        if (brandAdapter != null) {
            brandAdapter.setDatas(carBrands);
        }
    }

    /**
     * Handles the full brand list, whose data is a JSON object mapping each key to an array of
     * brands. All arrays are merged into one flat list for the indexed adapter.
     */
    private DataWrapperCallback letterBrandCallback = new DataWrapperCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void success(DataWrapper dataWrapper) {
            // A null wrapper is ignored, which leaves whatever state view is currently shown.
            if (null != dataWrapper) {
                List<CarBrand> brands = new ArrayList<>();
                // Code 1 with non-empty data counts as success. Any other code, or empty data,
                // shows retry together with the server's message.
                if (dataWrapper.getCode() == 1 && !TextUtils.isEmpty(dataWrapper.getData())) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(dataWrapper.getData());
                        Set<String> keySet = jsonObject.keySet();
                        for (String key : keySet) {
                            // getJSONArray returns null for a null value, so size() then throws.
                            // That error is caught below and shown as a data error.
                            JSONArray jsonArray = jsonObject.getJSONArray(key);
                            for (int i = 0; i < jsonArray.size(); i++) {
                                CarBrand carBrand = jsonArray.getObject(i, CarBrand.class);
                                brands.add(carBrand);
                            }
                        }
                        applyBrands(brands);
                    } catch (Exception e) {
                        stateView.showRetry("数据异常");
                        CrashReporter.post(e);
                    }
                } else {
                    stateView.showRetry();
                    ToastUtils.showShortToast(dataWrapper.getMsg());
                }
            }
        }

        @Override
        public void failure(HttpExceptionHandler.RespondThrowable t) {
            // Network or HTTP failures show retry with the exception's message.
            stateView.showRetry(t.getMessage());
        }

        @Override
        public void onCompleteRequest() {

        }
    };

    /**
     * Handles the city brand list, whose data is a flat JSON array of brands parsed straight into
     * CarBrand objects.
     */
    private DataWrapperCallback cityBrandCallback = new DataWrapperCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void success(DataWrapper dataWrapper) {
            if (null != dataWrapper) {
                // The same success rule applies as for the full list: code 1 and non-empty data,
                // otherwise retry plus the server message.
                if (dataWrapper.getCode() == 1 && !TextUtils.isEmpty(dataWrapper.getData())) {
                    try {
                        List<CarBrand> brands = JsonUtils2.json2ObjectArray(dataWrapper.getData(), CarBrand.class);
                        applyBrands(brands);
                    } catch (Exception e) {
                        stateView.showRetry("数据异常");
                        CrashReporter.post(e);
                    }
                } else {
                    stateView.showRetry();
                    ToastUtils.showShortToast(dataWrapper.getMsg());
                }
            }
        }

        @Override
        public void failure(HttpExceptionHandler.RespondThrowable t) {
            // As with the full list, a failed request shows retry with the exception's message.
            stateView.showRetry(t.getMessage());
        }

        @Override
        public void onCompleteRequest() {

        }
    };
}
