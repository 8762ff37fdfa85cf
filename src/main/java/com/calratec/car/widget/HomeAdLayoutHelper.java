/*
 * Builds home-page content into a caller-supplied LinearLayout. setData adds subject blocks (an
 * optional header image above a horizontally scrolling row of car cards) and then a footer.
 * setAgentPhoto, setOneCarListPhoto and setTwoCarListPhoto append banner rows that setData never
 * removes, so rebuilt subjects land after any rows added earlier. Clicks are turned into
 * navigation through RouteHelper or RouterUtils. The location helpers share mLocationPresenter,
 * which is assigned only when a car card is clicked.
 */
package com.calratec.car.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.calratec.base.imageloader.ImageLoaderFactory;
import com.calratec.base.location.LocationInfo2;
import com.calratec.base.location.LocationHelper;
import com.calratec.base.utils.PriceUtils;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.ListUtils;
import com.calratec.car.R;
import com.calratec.car.presenter.LocationPresenter;
import com.calratec.foundation.bean.AdContentDTO;
import com.calratec.foundation.bean.AgentPhotoInfo;
import com.calratec.foundation.bean.CarListEntryBean;
import com.calratec.foundation.bean.HomeRecommend;
import com.calratec.foundation.util.RouteHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import com.calratec.foundation.router.RouterUtils;

public class HomeAdLayoutHelper {
    /**
     * Twelve dp converted to pixels once, at construction. It is the left margin of every card and
     * the right margin of a row's closing card.
     */
    private int cardMargin = SizeUtils.dp2px(12);
    private Context context;
    private LinearLayout container;
    /**
     * Subject blocks added by the last addSubjects call, kept so the next setData can remove
     * exactly those views.
     */
    private ArrayList<LinearLayout> subjectViews = new ArrayList<>();
    /**
     * Footer from the latest addSubjects call. It is reassigned each time a footer is added.
     */
    private FrameLayout footerView;
    /**
     * Null until openCarDetail runs. onLocationReceived calls it without a null check.
     */
    private LocationPresenter mLocationPresenter;

    public HomeAdLayoutHelper(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Reuses the car card layout but shows a fixed "more" drawable on white. It has margins on
     * both sides because it always closes the row, and clicking it opens the subject just as the
     * header image does.
     */
    private ConstraintLayout createSubjectMoreCard(final HomeRecommend.SpecialContentVehicleDTO subject) {
        ConstraintLayout subjectCar = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.item_hrmd_suject_car, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(cardMargin, 0, cardMargin, 0);
        subjectCar.setLayoutParams(lp);
        ((RoundedImageView) subjectCar.findViewById(R.id.riv_hrmd_subject_car)).setBackgroundColor(context.getResources().getColor(R.color.white));
        ((RoundedImageView) subjectCar.findViewById(R.id.riv_hrmd_subject_car)).setImageResource(R.drawable.subject_more);
        subjectCar.setOnClickListener(view -> openSpecialContent(subject, view));
        return subjectCar;
    }

    @SuppressLint("SetTextI18n")
    private ConstraintLayout createCarCard(final HomeRecommend.SpecialContentVehicleDTO.VehicleInfoDTO carItem, boolean isLast) {
        ConstraintLayout subjectCar = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.item_hrmd_suject_car, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(cardMargin, 0, isLast ? cardMargin : 0, 0);
        subjectCar.setLayoutParams(layoutParams);
        ImageLoaderFactory.getRequest().display(context, (ImageView) subjectCar.findViewById(R.id.riv_hrmd_subject_car), carItem.getFocusImage());
        ((TextView) subjectCar.findViewById(R.id.tv_hrmd_subject_car)).setText(carItem.getBrandName() + " " + carItem.getSeriesName());


        ((TextView) subjectCar.findViewById(R.id.tv_hrmd_subject_downpay)).setText("首付" + PriceUtils.getPrice(carItem.getFirstPayment()) + carItem.getFirstPaymentUnit());

        ((TextView) subjectCar.findViewById(R.id.tv_hrmd_subject_monpay)).setText("月租" + PriceUtils.double2Int2String(carItem.getMonthlyRepayments()) + carItem.getMonthlyRepaymentUnit());
        subjectCar.setOnClickListener(view -> openCarDetail(carItem, view));
        return subjectCar;
    }

    /**
     * Appends one block per subject, then a footer. subIndex is checked before incrementing, so
     * indices 0 to 20 are built: with 25 subjects, the 22nd sees subIndex 21 and the loop stops
     * after 21 blocks.
     */
    private void addSubjects(List<HomeRecommend.SpecialContentVehicleDTO> subjects) {
        int subIndex = 0;
        for (HomeRecommend.SpecialContentVehicleDTO subject : subjects) {
            if (subIndex > 20) {
                break;
            }
            LinearLayout subjectView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_hrmd_subject, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subjectView.setLayoutParams(layoutParams);
            ImageView adView = subjectView.findViewById(R.id.home_rmd_subject_ad_riv);
            HorizontalScrollView carsSrv = subjectView.findViewById(R.id.home_rmd_subject_car_srv);
            // An empty header address hides the image, and no click listener is set.
            if (TextUtils.isEmpty(subject.getHeadImgUrl())) {
                adView.setVisibility(View.GONE);
            } else {
                ImageLoaderFactory.getRequest().display(context, adView, subject.getHeadImgUrl());
                adView.setOnClickListener(view -> openSubjectAd(subject, view));

            }
            if (ListUtils.notEmpty(subject.getVehicleList())) {
                List<HomeRecommend.SpecialContentVehicleDTO.VehicleInfoDTO> carList = subject.getVehicleList();
                // The cards go into one horizontal row built in code, which becomes the scroll
                // view's child.
                LinearLayout carsLayout = new LinearLayout(context);
                LinearLayout.LayoutParams carLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                carsLayout.setLayoutParams(carLayoutParams);
                carsLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Indices 0 to 7 become car cards, and index 7 gets the closing margin. A ninth
                // car adds the "more" card instead and ends the loop. With 10 cars the row has 8
                // cards plus "more". With 3 cars it has 3 cards, none with a right margin.
                for (int carIndex = 0; carIndex < carList.size(); carIndex++) {
                    if (carIndex > 7) {
                        ConstraintLayout carCard = createSubjectMoreCard(subject);
                        carsLayout.addView(carCard);
                        break;
                    }
                    ConstraintLayout carCard = createCarCard(carList.get(carIndex), carIndex == 7);
                    carsLayout.addView(carCard);
                }
                carsSrv.addView(carsLayout);
            } else {
                // Runs when ListUtils.notEmpty reports false for the vehicle list, hiding the row
                // entirely.
                carsSrv.setVisibility(View.GONE);
            }
            container.addView(subjectView);
            // Tracked so that setData can detach it on the next refresh.
            subjectViews.add(subjectView);
            subIndex++;
        }
        // A footer is added even when the subject list is empty.
        addFooter();
    }

    private void addFooter() {
        footerView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_hrmd_footer, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(lp);
        container.addView(footerView);
    }

    /**
     * 打开专题页
     */
    private static void openSpecialContent(HomeRecommend.SpecialContentVehicleDTO subject, View view) {
        AdContentDTO adContentDTO = new AdContentDTO();
        adContentDTO.setSpecialId(subject.getSpecialId());
        adContentDTO.setJumpType(3);
        adContentDTO.setJumpParams(subject.getJumpParams());
        RouteHelper.doRoute(adContentDTO);
    }

    /**
     * 打开车详情
     */
    private void openCarDetail(HomeRecommend.SpecialContentVehicleDTO.VehicleInfoDTO car, View view) {
        // A new presenter replaces any earlier one on every car click. The route then passes the
        // numeric id as a string, the model code, the proprietary flag, the capital code and "1".
        mLocationPresenter = new LocationPresenter(context);
        RouterUtils.route2CarDetailActivity(String.valueOf(car.getId()), car.getModelCode(), car.isProprietary(), car.getCapitalCode(), "1");
    }

    /**
     * True when either the GPS or the network provider is enabled. It is false only when both are
     * off.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * 打开专题广告
     */
    private static void openSubjectAd(HomeRecommend.SpecialContentVehicleDTO subject, View view) {
        AdContentDTO adContentDTO = new AdContentDTO();
        adContentDTO.setSpecialId(subject.getSpecialId());
        adContentDTO.setJumpType(3);
        adContentDTO.setJumpParams(subject.getJumpParams());
        RouteHelper.doRoute(adContentDTO);
    }

    /* *
     * 经纪人跳转
     **/
    private static void openAgentActivity(View view) {
        RouterUtils.route2Activity("/hshc_car/agent_activity");
    }

    /* *
     *  特殊销售车源
     **/
    private static void openSpecialSaleCarActivity(CarListEntryBean.DataDTO data, CarListEntryBean.DataDTO.JumpExtraParamsDTO jumpExtraParams, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("tabTitle", data.getTabTitle());
        bundle.putInt("saleType", jumpExtraParams.getSaleType());
        bundle.putInt("queryType", jumpExtraParams.getQueryType());
        bundle.putInt("serviceLine", jumpExtraParams.getServiceLine());
        RouterUtils.route2Activity("/hshc_car/special_sale_car_activity", bundle);
    }

    /*
     * 特殊销售列表 第一页
     **/
    private static void openSaleListFirstTab(List<CarListEntryBean.DataDTO> dataList, CarListEntryBean.DataDTO.JumpExtraParamsDTO jumpExtraParams, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("tabTitle", dataList.get(0).getTabTitle());
        bundle.putInt("saleType", jumpExtraParams.getSaleType());
        bundle.putInt("queryType", jumpExtraParams.getQueryType());
        bundle.putInt("serviceLine", jumpExtraParams.getServiceLine());
        RouterUtils.route2Activity("/hshc_car/special_sale_car_activity", bundle);
    }

    /*
     * 特殊销售列表 第二页
     **/
    private static void openSaleListSecondTab(List<CarListEntryBean.DataDTO> dataList, CarListEntryBean.DataDTO.JumpExtraParamsDTO jumpExtraParams, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("tabTitle", dataList.get(1).getTabTitle());
        bundle.putInt("saleType", jumpExtraParams.getSaleType());
        bundle.putInt("queryType", jumpExtraParams.getQueryType());
        bundle.putInt("serviceLine", jumpExtraParams.getServiceLine());
        RouterUtils.route2Activity("/hshc_car/special_sale_car_activity", bundle);
    }

    private void requestLocation() {
        LocationHelper locationClient = new LocationHelper();
        // The listener receives the client so that the callback can stop it.
        locationClient.registerLocationListener(locationInfo2 -> onLocationReceived(locationClient, locationInfo2));
        locationClient.start();
    }

    private void onLocationReceived(LocationHelper locationClient, LocationInfo2 location) {
        // Stopping first limits each request to one handled fix. A zero latitude or longitude
        // counts as no fix and skips the presenter.
        locationClient.stop();
        if (location.getLongitude() == 0 || location.getLatitude() == 0) {
            return;
        }
        mLocationPresenter.getLocationData(location.getLatitude(), location.getLongitude());
    }

    private void showLocationServiceDialog() {
        // The dialog is made non-cancelable after it is shown, so only the confirm button closes
        // it. That button then opens the system location settings using this helper's context.
        new AlertDialog.Builder(context)
                .setTitle("警告！")
                .setMessage("请开启手机定位服务，否则功能无法正常运行！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //打开系统定位设置
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                    }
                }).show().setCancelable(false);
    }

    /**
     * An empty image address adds nothing. Otherwise one tappable row is appended that routes to
     * the agent page.
     */
    public void setAgentPhoto(AgentPhotoInfo agentInfo) {
        if (TextUtils.isEmpty(agentInfo.getUrl())) {
            return;
        }
        LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_agent, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(layoutParams);

        ImageView adViewRiv = adView.findViewById(R.id.agent_ad_riv);
        ImageLoaderFactory.getRequest().display(context, adViewRiv, agentInfo.getUrl());

        container.addView(adView);
        //跳转经纪人页面
        adViewRiv.setOnClickListener(view -> openAgentActivity(view));
    }

    /**
     * Removes only the views from the previous build, meaning the subject blocks and the footer,
     * and then rebuilds from the new list. Agent and promotion rows stay where they are.
     */
    public void setData(HomeRecommend data) {
        if (subjectViews.size() > 0) {
            for (LinearLayout subjectView : subjectViews) {
                container.removeView(subjectView);
            }
            subjectViews.clear();
        }
        // footerView is null only before the first build. After that the old footer is detached so
        // that just one remains.
        if (footerView != null) {
            container.removeView(footerView);
        }
        addSubjects(data.getSpecialContentVehicleDTOList());
    }

    /*
     * 单个推广栏
     **/
    public void setOneCarListPhoto(CarListEntryBean.DataDTO data) {
        LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_agent, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(layoutParams);

        ImageView adViewRiv = adView.findViewById(R.id.agent_ad_riv);
        ImageLoaderFactory.getRequest().display(context, adViewRiv, data.getIconUrl());

        container.addView(adView);

        if (data.getType() != null && data.getType().intValue() == 0) {
            final CarListEntryBean.DataDTO.JumpExtraParamsDTO extraParams = JsonUtils2.json2Object(data.getJumpExtraParams(), CarListEntryBean.DataDTO.JumpExtraParamsDTO.class);
            //跳转特殊销售车源页面
            adViewRiv.setOnClickListener(view -> openSpecialSaleCarActivity(data, extraParams, view));
        }
    }

    /*
     * 两个推广栏
     **/
    public void setTwoCarListPhoto(List<CarListEntryBean.DataDTO> dataList) {
        LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_agent_and_sale, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(layoutParams);
        ImageView saleAdRiv = adView.findViewById(R.id.special_sale_ad_riv);
        ImageView adViewRiv = adView.findViewById(R.id.agent_ad_riv);
        ImageLoaderFactory.getRequest().display(context, saleAdRiv, dataList.get(0).getIconUrl());
        ImageLoaderFactory.getRequest().display(context, adViewRiv, dataList.get(1).getIconUrl());

        container.addView(adView);

        if (dataList.get(0).getType() != null && dataList.get(0).getType().intValue() == 0) {
            final CarListEntryBean.DataDTO.JumpExtraParamsDTO extraParams = JsonUtils2.json2Object(dataList.get(0).getJumpExtraParams(), CarListEntryBean.DataDTO.JumpExtraParamsDTO.class);
            saleAdRiv.setOnClickListener(view -> openSaleListFirstTab(dataList, extraParams, view));
        }

        if (dataList.get(1).getType() != null && dataList.get(1).getType().intValue() == 0) {
            final CarListEntryBean.DataDTO.JumpExtraParamsDTO extraParams = JsonUtils2.json2Object(dataList.get(1).getJumpExtraParams(), CarListEntryBean.DataDTO.JumpExtraParamsDTO.class);
            adViewRiv.setOnClickListener(view -> openSaleListSecondTab(dataList, extraParams, view));
        }
    }
}
