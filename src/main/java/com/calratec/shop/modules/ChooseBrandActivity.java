/*
 * Shows a lettered, indexable list of brands fetched from the server and returns the tapped
 * brand's name to whoever started it. The content view is inflated and the adapter is created in
 * initData. initWidget wires the adapter into the IndexableLayout. Each onResume starts
 * loadBrands, whose callback either hands the parsed list to showBrands or switches the loading
 * layout to its retry state. A tap marks the new item selected, sets result code 99 with a "brand"
 * extra and finishes the screen.
 */
package com.calratec.shop.modules;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.http.ApiResponse;
import com.calratec.base.http.HttpCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.util.JsonUtils;
import com.calratec.shop.R;
import com.calratec.shop.model.Brand;
import com.calratec.shop.adapter.BrandAdapter;
import com.calratec.shop.util.SensorsHelper;
import com.calratec.shop.util.ToastUtils;
import com.calratec.shop.http.HttpClient;

import java.util.List;

import me.yokeyword.indexablerv.IndexableLayout;

/**
 * 品牌选择
 */
@Route(path = "/hshc_app/choose_brand_activity")
public class ChooseBrandActivity extends BaseNavigationActivity {
    @BindView(R.id.indexableLayout_pick)
    IndexableLayout mIndexableLayout;
    private BrandAdapter brandAdapter;
    /**
     * Index into the adapter's items of the item last flagged selected. It starts at 0, so the
     * first tap clears the flag on item 0.
     */
    private int selectedPosition ;

    @Override
    protected View onCreateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_choose_brand, null);
    }

    @Override
    public void initData() {
        super.initData();
        brandAdapter = new BrandAdapter(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        if (loadingLayout != null) {
            // Retry runs the same request that onResume starts.
            loadingLayout.setOnRetryClickListener(() -> loadBrands());
            loadingLayout.showLoading();
        }
        setToolBarTitle(getResources().getString(R.string.choose_brand));
        mIndexableLayout.setLayoutManager(new LinearLayoutManager(this));
        mIndexableLayout.setOverlayStyle_MaterialDesign(getResources().getColor(R.color.yellow_f1c01f));
        mIndexableLayout.setCompareMode(2);
        mIndexableLayout.setAdapter(brandAdapter);
        mIndexableLayout.showAllLetter(false);
        brandAdapter.setOnItemContentClickListener((view,originalPosition,currentPosition,entity)->{
            SensorsHelper.saveSenserData(context, "", "xc_pp_pp", entity.getId() + "");
            // Clears the flag on the previously tapped item before moving selectedPosition to this
            // item's original index as passed by the layout.
            brandAdapter.getItems().get(selectedPosition).setSelected(false);
            selectedPosition = originalPosition;
            entity.setSelected(true);
            brandAdapter.notifyDataSetChanged();
            Intent result = new Intent();
            result.putExtra("brand", entity.getName());
            // Result code 99 is the value HomeActivity forwards to its new-car tab.
            setResult(99, result);
            finish();
        });
    }




    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume, so the list is fetched again each time the screen returns to the
        // foreground.
        loadBrands();
    }

    private void showBrands(List<Brand> entities) {
        if (loadingLayout != null) {
            // Switches to content only while the loading layout is still showing, so a later
            // reload does not disturb a visible list.
            if (loadingLayout.loadingLayoutShowing()) {
                loadingLayout.showContent();
            }
        }
        if (brandAdapter != null) {
            brandAdapter.setDatas(entities);
        }
    }

    private void loadBrands() {
        HttpClient.startGet(this, "https://api.shop.example/front-api/unauth/cmall/v1/brandSeriesSearch",
                null, new HttpCallback() {
                    @Override
                    public void success(ApiResponse data) {
                        if (data != null) {
                            // Code 0 with a non-empty data string counts as success. Any other
                            // code, or empty data, shows retry and toasts the server message. A
                            // null response does nothing, which leaves the loading state on
                            // screen.
                            if (data.getCode() == 0 && !TextUtils.isEmpty(data.getData())) {
                                showBrands(JsonUtils.json2ObjectArray(data.getData(), Brand.class));
                            } else {
                                loadingLayout.showRetry();
                                ToastUtils.showShortToast(data.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failure(HttpExceptionHandler.RespondThrowable data) {
                        // A request failure shows retry with the exception's message.
                        loadingLayout.showRetry(data.getMessage());
                    }

                    @Override
                    public void onCompleteRequest() {

                    }

                    @Override
                    public void onStart() {

                    }
                });
    }
}
