/*
 * Shows one special topic's vehicles, handed over in the routed Bundle under "entity", as a
 * vertical list of used-car items. initData builds the adapter and its click handler. initWidget
 * then attaches the adapter to the RecyclerView, reads the topic, fills the list and sets the
 * title and an optional header image. A missing, null or wrongly typed topic shows a data-error
 * toast and closes the screen. Tapping a row routes to that car's detail screen.
 */
package com.calratec.car.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.imageloader.ImageLoaderFactory;
import com.calratec.base.utils.ListUtils;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.widgets.rv.SpeedyLinearLayoutManager;
import com.calratec.car.R;
import com.calratec.car.adapter.HomeSHCarAdapter;
import com.calratec.foundation.bean.SpecialContentVehicleDTOs;
import com.calratec.foundation.bean.VehicleList;
import com.calratec.foundation.bean.NewSHCarList;
import com.calratec.foundation.router.RouterUtils;
import com.calratec.base.utils.DateUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.List;
import com.calratec.base.crash.CrashReporter;

@Route(path = "/hshc_car/car_subject_activity")
public class CarSubjectActivity extends BaseNavigationActivity {
    @Autowired
    Bundle extras;

    private RecyclerView recyclerView;
    private HomeSHCarAdapter adapter;
    private ImageView headerImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_subject;
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new HomeSHCarAdapter();
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(adapter, view, position));
    }

    @Override
    public void initWidget() {
        super.initWidget();
        headerImage = new ImageView(this);
        // The header fills the width and is 150 dp tall, converted to pixels for the current
        // screen density.
        headerImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(150)));
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        if (extras != null) {
            SpecialContentVehicleDTOs specialContentVehicleDTOs = null;
            try {
                // A Bundle holding some other type under "entity" throws ClassCastException here.
                // The return stops the rest of setup once the screen is closing.
                specialContentVehicleDTOs = (SpecialContentVehicleDTOs) extras.getSerializable("entity");
            } catch (Exception e) {
                CrashReporter.post(e);
                showDataErrorAndExit();
                return;
            }

            if (specialContentVehicleDTOs != null) {
                adapter.setNewData(toListBeans(specialContentVehicleDTOs.getVehicleList()));
                if (!TextUtils.isEmpty(specialContentVehicleDTOs.getName())) {
                    setToolBarTitle(specialContentVehicleDTOs.getName());
                }
                // The header view is added only when an image URL exists, so topics without one
                // start directly with the car rows.
                if (!TextUtils.isEmpty(specialContentVehicleDTOs.getImgUrlm())) {
                    ImageLoaderFactory.getRequest().display(this, headerImage, specialContentVehicleDTOs.getImgUrlm());
                    adapter.setHeaderView(headerImage);
                }
            } else {
                showDataErrorAndExit();
            }

        } else {
            showDataErrorAndExit();
        }
    }

    /** 专题里的车辆转成二手车列表项（上牌日期转成 yyyy-MM-dd） */
    private static List<NewSHCarList.ListBean> toListBeans(List<VehicleList> vehicles) {
        // A null vehicle list becomes an empty array, so the adapter still receives an empty,
        // non-null list. Otherwise each VehicleList bean is turned into a fastjson object so its
        // fields can be rewritten before re-parsing.
        JSONArray cars = vehicles == null ? new JSONArray() : (JSONArray) JSON.toJSON(vehicles);
        for (int i = 0; i < cars.size(); i++) {
            JSONObject car = cars.getJSONObject(i);
            // getLongValue yields 0 both when the field is missing and when it is null. Both cases
            // therefore become null instead of a 1970 date. For example, 0 gives null, and any
            // other value is formatted with DateUtils.DATE_FORMAT.
            long registDate = car.getLongValue("initRegistDate");
            car.put("initRegistDate", registDate == 0 ? null : DateUtils.DATE_FORMAT.format(new Date(registDate)));
        }
        // The array is wrapped as {"list": [...]} and parsed as NewSHCarList, so the topic's
        // vehicles reuse the same ListBean mapping as the regular used-car list.
        return JSON.parseObject(new JSONObject().fluentPut("list", cars).toJSONString(), NewSHCarList.class).getList();
    }

    private void showDataErrorAndExit() {
        ToastUtils.showShortToast(getResources().getString(R.string.data_error));
        finish();
    }

    private static void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // The size check ignores clicks on positions past the end of the data, for example a tap
        // that arrives after the list has shrunk.
        if (ListUtils.notEmpty(adapter.getData()) && position < adapter.getData().size()) {
            // The cast holds because the adapter's data always comes from toListBeans.
            RouterUtils.route2SHCarDetailActivity((NewSHCarList.ListBean) adapter.getData().get(position));
        }
    }
}
