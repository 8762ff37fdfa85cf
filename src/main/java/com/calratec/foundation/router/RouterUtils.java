/*
 * Wraps ARouter navigation for the app's pages. build is the common step: it starts a Postcard for
 * a path and attaches the Bundle under "bundle" only when one is given, and most route2 methods
 * add extras to it before navigating. Except for the used car detail, the car detail helpers build
 * an H5 URL by plain string concatenation, append the shared city and user query from cityAndUser,
 * and hand it to the browser page.
 */
package com.calratec.foundation.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.calratec.base.activity.ContainerActivity;
import com.calratec.base.beans.BrowserInfo;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.http.ApiUrls2;
import com.calratec.foundation.bean.NewSHCarList;
import com.calratec.foundation.bean.SHDetailBean;
import com.calratec.foundation.util.UserSession;

/**
 * 页面跳转：所有参数 Bundle 都以 "bundle" 传递（页面以 @Autowired Bundle bundle 接收），
 * H5 页面以 BrowserInfo 的 JSON 经 "info" 传递，需要登录的页面带 needLogin 交给 LoginRouterInterceptor 判断
 */
public class RouterUtils {

    /**
     * These strings must match the paths the target pages register with ARouter, or navigation
     * finds no page.
     */
    public static final String BROWSER_ACTIVITY = "/hshc_foundation/browser_activity";
    public static final String CONTAINER_ACTIVITY = "/hshc_base/container_activity";
    public static final String LOGIN_ACTIVITY = "/hshc_user/login_activity";
    public static final String SEARCH_ACTIVITY = "/hshc_car/search_activity";

    private static Postcard build(String path, Bundle bundle) {
        Postcard postcard = ARouter.getInstance().build(path);
        // With a null bundle the Postcard carries no "bundle" extra at all, so the target's bundle
        // field stays null.
        return bundle == null ? postcard : postcard.withBundle("bundle", bundle);
    }

    public static void route2Activity(String path) {
        build(path, null).navigation();
    }

    public static void route2Activity(String path, Bundle bundle) {
        build(path, bundle).navigation();
    }

    public static void route2Activity(String path, Context context) {
        build(path, null).navigation(context);
    }

    /**
     * The result comes back to the activity's onActivityResult with requestCode.
     */
    public static void route2ActivityForResult(String path, Bundle bundle, Activity activity, int requestCode) {
        build(path, bundle).navigation(activity, requestCode);
    }

    /** 未登录时由登录拦截器转到登录页 */
    public static void route2ActivityNeedJudgeLoginStatus(String path) {
        build(path, null).withBoolean("needLogin", true).navigation();
    }

    public static void route2LoginActivity(Context context) {
        // Builds the login route directly, so it never carries a bundle or a needLogin flag.
        ARouter.getInstance().build(LOGIN_ACTIVITY).navigation(context);
    }

    public static void route2SearchActivity(int fromType, Activity activity) {
        Bundle bundle = new Bundle();
        // fromType goes inside the "bundle" extra, not as a top-level extra, and the page is
        // started with request code 96.
        bundle.putInt("fromType", fromType);
        // 结果码按 fromType 返回，请求码 96 供二手车页按请求码识别
        build(SEARCH_ACTIVITY, bundle).navigation(activity, 96);
    }

    private static Postcard browser(String url) {
        // Only the url is set on a new BrowserInfo before it is serialized to JSON; its other
        // fields keep what the one-argument constructor gives them.
        return ARouter.getInstance().build(BROWSER_ACTIVITY).withString("info", JSON.toJSONString(new BrowserInfo(url)));
    }

    public static void route2BrowserActivity(String url) {
        browser(url).navigation();
    }

    public static void route2BrowserActivity(BrowserInfo info, Activity activity, NavigationCallback callback) {
        // Serializes the caller's own BrowserInfo instead of building one from a url, and reports
        // the navigation outcome to callback.
        ARouter.getInstance().build(BROWSER_ACTIVITY).withString("info", JSON.toJSONString(info)).navigation(activity, callback);
    }

    public static void route2BrowserActivityNeedJudgeLoginStatus(String url) {
        browser(url).withBoolean("needLogin", true).navigation();
    }

    public static void route2BrowserActivityRequestCode(String url, Activity activity, int requestCode) {
        // Same browser route, started for a result so the activity receives requestCode back.
        browser(url).navigation(activity, requestCode);
    }

    /** 用 ContainerActivity 承载 path 对应的 Fragment */
    public static void route2FragmentByContainerActvity(String path) {
        route2FragmentByContainerActvity(path, null);
    }

    public static void route2FragmentByContainerActvity(String path, Bundle bundle) {
        // The container page receives the target path under ContainerActivity.ROUTER_PATH_KEY and
        // the optional bundle under "bundle".
        build(CONTAINER_ACTIVITY, bundle).withString(ContainerActivity.ROUTER_PATH_KEY, path).navigation();
    }

    /* ---------- 车辆页面：二手车详情为原生页，其余详情为 H5 ---------- */

    /** 二手车详情：SHCarDetailActivity 读取 vin、carProvinceId、carCityId、control_credit */
    public static void route2SHCarDetailActivity(NewSHCarList.ListBean car) {
        // The province and city ids are passed as strings through String.valueOf, and
        // control_credit is always "NATIVE" from this entry point.
        Bundle bundle = new Bundle();
        bundle.putString("vin", car.getVinNo());
        bundle.putString("carProvinceId", String.valueOf(car.getCarProvinceId()));
        bundle.putString("carCityId", String.valueOf(car.getCarCityId()));
        bundle.putString("control_credit", "NATIVE");
        route2Activity("/hshc_car/sh_car_detail_activity", bundle);
    }

    /** H5 页面公共参数：所在城市与登录信息 */
    private static String cityAndUser() {
        // Starts with "&", so it must follow at least one query parameter, and its values are
        // appended as they are. For example, city code 310100 and spell shanghai give
        // "&cityid=310100&cityspell=shanghai&mobile=…&token=…".
        return "&cityid=" + HttpRequestUtil.getCityCode() + "&cityspell=" + HttpRequestUtil.getCitySpell()
                + "&mobile=" + UserSession.getPhoneNumber() + "&token=" + UserSession.getUserToken();
    }

    public static void route2CarDetailActivity(String carId, String modelCode) {
        // Defaults are proprietary false, an empty capitalCode and from "1".
        route2CarDetailActivity(carId, modelCode, false, "", "1");
    }

    public static void route2CarDetailActivity(String carId, String modelCode, String capitalCode, String from) {
        route2CarDetailActivity(carId, modelCode, false, capitalCode, from);
    }

    /** 新车详情（H5） */
    public static void route2CarDetailActivity(String carId, String modelCode, boolean proprietary, String capitalCode, String from) {
        // carId follows CAR_DETAIL_URL directly, so that constant must supply the key and the "?"
        // itself. For example, carId 88 and modelCode M5 with the defaults produce CAR_DETAIL_URL
        // + "88&carcode=M5&proprietary=false&capitalCode=&from=1" followed by cityAndUser().
        route2BrowserActivity(ApiUrls2.CAR_DETAIL_URL + carId + "&carcode=" + modelCode + "&proprietary=" + proprietary
                + "&capitalCode=" + capitalCode + "&from=" + from + cityAndUser());
    }

    /** 月供（售后回租）车详情（H5） */
    public static void route2CarDetailLeaseBackActivity(String carId, String from) {
        // Same pattern: carId is appended straight after LEASE_DETAIL_URL, followed by from and
        // the city and user query.
        route2BrowserActivity(ApiUrls2.LEASE_DETAIL_URL + carId + "&from=" + from + cityAndUser());
    }

    /** 特卖车详情（H5） */
    public static void route2SaleCarDetailActivity(String carId, String modelCode, boolean proprietary, String capitalCode, String vin, String saleType) {
        // Here the code adds "carId=" itself, so APP_CAR_DETAIL_URL must end before the first key.
        // vin and saleType are keys that only this sale route sends.
        route2BrowserActivity(ApiUrls2.APP_CAR_DETAIL_URL + "carId=" + carId + "&carcode=" + modelCode + "&proprietary=" + proprietary
                + "&capitalCode=" + capitalCode + "&vin=" + vin + "&saleType=" + saleType + cityAndUser());
    }

    /** 门店列表（H5） */
    public static void route2MoreStore(String cityId, String type) {
        // Adds only cityId and type; unlike the detail routes it leaves out cityAndUser, so no
        // mobile or token is sent.
        route2BrowserActivity(ApiUrls2.STORE_LIST_URL + "cityId=" + cityId + "&type=" + type);
    }

    /** 二手车去用车（H5），带上车辆与首图 */
    public static void route2ToBuyCar(SHDetailBean car, String imageUrl) {
        // imageUrl goes through Uri.encode so that its own "?", "&" and "=" stay inside the imgUrl
        // value instead of splitting the outer query. The other values are appended as they are.
        route2BrowserActivity(ApiUrls2.USED_CAR_URL + "vin=" + car.getVinNo() + "&carId=" + car.getCarId()
                + "&imgUrl=" + android.net.Uri.encode(imageUrl) + cityAndUser());
    }
}
