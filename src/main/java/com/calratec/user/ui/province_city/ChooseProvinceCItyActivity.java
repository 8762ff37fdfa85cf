/*
 * A city picker that loads the provinces into an indexable list, with the current city shown as a
 * header above them. Tapping a province marks it selected and loads its cities into
 * CityPickerSubLayout. Choosing a city saves it, posts a CityChangeEvent and closes the screen,
 * and the "fromType" value from the bundle decides whether a result Intent is set. The province
 * request drives the state view (loading, content or retry), while the city request uses a loading
 * dialog. Tapping the header closes the screen without changing anything.
 */
package com.calratec.user.ui.province_city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.tracker.PageTracker;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.widgets.LoadingDialog;
import com.calratec.foundation.bean.City;
import com.calratec.foundation.bean.Province;
import com.calratec.foundation.http.HttpApi;
import com.calratec.user.R;
import com.calratec.user.adapter.ProvinceIndexAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import event.CityChangeEvent;
import me.yokeyword.indexablerv.IndexableHeaderAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

@Route(path = "/hshc_user/choose_province_city_activity")
public class ChooseProvinceCItyActivity extends BaseNavigationActivity {

    /**
     * When fromType equals this value, the chosen city is returned to the caller as a result.
     */
    public static final int FROM_BROWSER = 1;

    private IndexableLayout indexableLayout;

    private ProvinceIndexAdapter provinceAdapter;
    private ProvinceHeaderAdapter headerAdapter;

    private CityPickerSubLayout cityPicker;
    private FrameLayout pickerContainer;

    private List<Province> provinces;

    /**
     * Index into provinceAdapter's items of the selected province; it starts at 0, so the first
     * tap clears the flag on item 0.
     */
    private int selectedPosition;

    /**
     * Read from the bundle's "fromType"; stays 0 when no bundle was given.
     */
    private int fromType;

    @Autowired
    Bundle bundle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_province_city;
    }

    /**
     * Posts provinceId to the city list endpoint; the dialog is shown on start and dismissed on
     * failure or completion, and the parsed cities go to the picker.
     */
    public void fetchCityList(int provinceId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("provinceId", provinceId);
        HttpApi.startPost(this, ApiUrls.CITY_LIST, params, new DataWrapperCallback() {
            @Override
            public void failure(HttpExceptionHandler.RespondThrowable respondThrowable) {
                ToastUtils.showShortToast(respondThrowable.getMessage());
                loadingDialog.dismiss();
            }

            @Override
            public void onCompleteRequest() {
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void success(DataWrapper dataWrapper) {
                // A code of 1 counts as success; any other code shows nothing to the user.
                if (dataWrapper != null && dataWrapper.getCode() == 1) {
                    List<City> list = JsonUtils2.json2ObjectArray(dataWrapper.getData(), City.class);
                    if (list != null) {
                        cityPicker.showList(list);
                    } else {
                        // Reached when the data cannot be parsed into City objects; the server
                        // message is shown instead.
                        ToastUtils.showShortToast(dataWrapper.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Requests all provinces with no parameters; this method is also wired to the state view's
     * retry button.
     */
    public void fetchProvinceList() {
        HttpApi.startPost(this, ApiUrls.PROVINCE_LIST, null, new DataWrapperCallback() {
            @Override
            public void failure(HttpExceptionHandler.RespondThrowable respondThrowable) {
                ToastUtils.showShortToast(respondThrowable.getMessage());
                stateView.showRetry(getResources().getString(R.string.server_error));
            }

            @Override
            public void onCompleteRequest() {
                stateView.showContent();
            }

            @Override
            public void onStart() {
                stateView.showLoading();
            }

            @Override
            public void success(DataWrapper dataWrapper) {
                if (dataWrapper != null && dataWrapper.getCode() == 1) {
                    // This local list is passed to applyProvinceData; it does not set the
                    // provinces field.
                    List<Province> provinces = JsonUtils2.json2ObjectArray(dataWrapper.getData(), Province.class);
                    if (provinces != null) {
                        applyProvinceData(provinces);
                        stateView.showContent();
                    } else {
                        stateView.showRetry(getResources().getString(R.string.server_error));
                    }
                } else if (dataWrapper != null) {
                    stateView.showRetry(dataWrapper.getMsg());
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (bundle != null) {
            // getInt returns 0 when the key is absent, which is not FROM_BROWSER.
            fromType = bundle.getInt("fromType");
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle(getResources().getString(R.string.choose_city));
        loadingDialog = new LoadingDialog(this);
        pickerContainer = (FrameLayout) findViewById(R.id.third_picker_content_fl);
        indexableLayout = (IndexableLayout) findViewById(R.id.indexableLayout);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));

        provinceAdapter = new ProvinceIndexAdapter(this);
        indexableLayout.setAdapter(provinceAdapter);
        indexableLayout.setOverlayStyle_MaterialDesign(getResources().getColor(R.color.theme_yellow));
        indexableLayout.setCompareMode(2);

        indexableLayout.showAllLetter(false);

        // A province tap selects it and loads its cities, a retry tap reloads provinces, and a
        // chosen city finishes the screen.
        provinceAdapter.setOnItemContentClickListener(this::onProvinceSelected);
        stateView.setOnRetryClickListener(this::fetchProvinceList);
        cityPicker = new CityPickerSubLayout(this, pickerContainer);
        cityPicker.setOnCitySelectedListener(this::finishWithCity);

        // The first load starts only after every view and listener above is in place.
        fetchProvinceList();
    }

    /**
     * Stores originalPos because it indexes provinceAdapter.getItems() on the next tap; for
     * example, tapping item 3 and then item 5 clears item 0, then item 3, before each new
     * selection.
     */
    private void onProvinceSelected(View v, int originalPos, int currentPos, Province entity) {

        provinceAdapter.getItems().get(selectedPosition).setSelected(false);

        selectedPosition = originalPos;
        entity.setSelected(true);
        provinceAdapter.notifyDataSetChanged();

        fetchCityList(entity.getId());
    }

    /**
     * Empty values are skipped, so a previously saved code or name is kept rather than
     * overwritten.
     */
    private void saveCityInfo(String cityName, String cityCode, String provinceCode) {
        if (!TextUtils.isEmpty(cityCode)) {
            HttpRequestUtil.saveCityCode(cityCode);
        }
        if (!TextUtils.isEmpty(cityName)) {
            HttpRequestUtil.saveCityName(cityName);
        }
        if (!TextUtils.isEmpty(provinceCode)) {
            HttpRequestUtil.saveProvinceCode(provinceCode);
        }

    }

    /**
     * Result code 2 with name, code and spelling is set only for FROM_BROWSER; both paths save the
     * city, post the event and finish.
     */
    private void finishWithCity(String cityName, String cityCode, String citySpell, String provinceCode) {
        if (fromType == FROM_BROWSER) {
            PageTracker.write(3, "BrowserActivity选择城市为:", cityName, cityCode, citySpell);
            Intent intent = new Intent();
            intent.putExtra("cityName", cityName);
            intent.putExtra("cityCode", cityCode);
            intent.putExtra("citySpell", citySpell);
            setResult(2, intent);
        } else {
            PageTracker.write(3, "刷新所有HomeActivity的Fragments数据重新选择城市为:", cityName, cityCode, citySpell);
        }
        saveCityInfo(cityName, cityCode, provinceCode);
        // Posted on the default EventBus so every registered subscriber learns of the new city
        // code and name.
        org.greenrobot.eventbus.EventBus.getDefault().post(new CityChangeEvent(cityCode, cityName));
        finish();
    }

    private void applyProvinceData(List<Province> entities) {
        provinceAdapter.setDatas(entities);

        // The current city is shown as a header entry above the province list
        String currentCity = bundle == null ? HttpRequestUtil.getCityName() : bundle.getString("cityName");
        if (!TextUtils.isEmpty(currentCity)) {
            List<List<String>> headerList = new ArrayList<>();
            ArrayList<String> header = new ArrayList<>();
            header.add(currentCity);
            headerList.add(header);
            // Each inner list is one header row, and only its first string is shown.
            headerAdapter = new ProvinceHeaderAdapter(headerList);
            indexableLayout.addHeaderAdapter(headerAdapter);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        headerAdapter = null;
    }

    /**
     * Header adapter for the indexable list; each entry is a list of strings whose first element
     * is displayed, with a single view type.
     */
    class ProvinceHeaderAdapter extends IndexableHeaderAdapter<List<String>> {
        private static final int VIEW_TYPE_HEADER = 1;

        public ProvinceHeaderAdapter(Context context, String indexTitle, String suspensionTitle, List<List<String>> list) {
            super(indexTitle, suspensionTitle, list);
        }

        public ProvinceHeaderAdapter(String indexTitle, String suspensionTitle, List<List<String>> list) {
            super(indexTitle, suspensionTitle, list);
        }

        public ProvinceHeaderAdapter(List<List<String>> list) {
            // Passes null index and suspension titles along with the rows.
            super(null, null, list);
        }

        @Override
        public int getItemViewType() {
            return VIEW_TYPE_HEADER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_province_header, parent, false));
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, List<String> entity) {
            HeaderViewHolder vh = (HeaderViewHolder) holder;
            TextView titleView = (TextView) vh.titleView;
            // Only the first string of the entry is shown.
            titleView.setText(entity.get(0));
            vh.itemView.setOnClickListener(this::onBackClicked);
        }

        /**
         * Closes the picker without saving a city or setting a result.
         */
        private void onBackClicked(View v) {
            finish();
        }

        private class HeaderViewHolder extends RecyclerView.ViewHolder {

            private View titleView;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                // Looked up once per holder so binding can set the text without another view
                // search.
                titleView = itemView.findViewById(R.id.sub_name_tv);
            }
        }
    }
}
