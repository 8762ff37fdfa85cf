/*
 * Turns a push address or an ad entry into navigation through RouterUtils. A plain address goes to
 * an in-app page route when it starts with "/", and to the browser page otherwise. An ad entry is
 * dispatched by its jump type to a link, a car detail page, a special-topic page or the vehicle
 * financing fragment. City, phone and token values are read from HttpRequestUtil and UserSession
 * at the moment of each call.
 */
package com.calratec.foundation.util;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.http.ApiUrls2;
import com.calratec.base.utils.LogUtils2;
import com.calratec.foundation.bean.AdContentDTO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 路由跳转工具类
 */
public class RouteHelper {

    //link类型
    public static final Integer TYPE_LINK = 1;

    //车辆详情
    public static final Integer TYPE_CAR = 2;

    //专题
    public static final Integer TYPE_SPECIAL_URL = 3;

    //租金
    public static final Integer TYPE_FINANCING = 4;

    /**
     * This shared instance exists only for the instance method doRoute(String). The other routing
     * members are static and need no instance.
     */
    private static final RouteHelper INSTANCE = new RouteHelper();

    public static RouteHelper getInstance() {
        return INSTANCE;
    }

    /** 推送地址：以 "/" 开头为页面路由，否则在浏览器页打开 */
    public void doRoute(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (url.startsWith("/")) {
            com.calratec.foundation.router.RouterUtils.route2Activity(url);
        } else {
            com.calratec.foundation.router.RouterUtils.route2BrowserActivity(url);
        }
    }

    @SuppressLint("CheckResult")
    private static void routeToCarDetail(long carId, String carCode) {
        // The car id is appended directly after LEASE_DETAIL_URL with no separator. Every later
        // value is joined with "&" and inserted without URL encoding.
        StringBuilder sb = new StringBuilder();

        String mobile = UserSession.getPhoneNumber();
        String cityspell = HttpRequestUtil.getCitySpell();
        String cityId = HttpRequestUtil.getCityCode();

        sb.append(ApiUrls2.LEASE_DETAIL_URL).append(carId)
                .append("&cityspell=")
                .append(cityspell)
                .append("&mobile=")
                .append(mobile)
                .append("&cityid=")
                .append(cityId)
                .append("&carcode=")
                .append(carCode)
                .append("&token=")
                .append(UserSession.getUserToken());

        com.calratec.foundation.router.RouterUtils.route2BrowserActivity(sb.toString());
    }

    public static void doRoute(AdContentDTO dto) {
        // A link ad with an empty link matches none of the later branches, because they test other
        // jump types, so nothing happens.
        if (dto.getJumpType() == TYPE_LINK.intValue() && !TextUtils.isEmpty(dto.getLink())) {
            String url = dto.getLink();
            if (TextUtils.isEmpty(url)) return;
            String cityId = HttpRequestUtil.getCityCode();
            // The separator is "&" or "?" so that the login flag and city id extend any existing
            // query. For example, "a/b?x=1" becomes "a/b?x=1&isLogin=1&cityid=…" for a logged-in
            // user, and "a/b" becomes "a/b?isLogin=0&cityid=…" when logged out.
            if (url.contains("?")) {
                com.calratec.foundation.router.RouterUtils.route2BrowserActivity(dto.getLink() + "&isLogin=" + (UserSession.isLogined() ? 1 : 0) + "&cityid=" + cityId);
            } else {
                com.calratec.foundation.router.RouterUtils.route2BrowserActivity(dto.getLink() + "?isLogin=" + (UserSession.isLogined() ? 1 : 0) + "&cityid=" + cityId);
            }
        } else if (dto.getJumpType() == TYPE_CAR.intValue()) {
            routeToCarDetail(dto.getCarId(), dto.getModelCode());
        } else if (dto.getJumpType() == TYPE_SPECIAL_URL.intValue()) {
            String url = "";
            // Only jump params of type 1 send their extra params, URL-encoded in UTF-8, as one
            // params value on their own URL. Missing params, a null type or any other type fall
            // back to the subject activity page, built from city code, special id and city spell.
            if (dto.getJumpParams() != null && dto.getJumpParams().getType() != null && dto.getJumpParams().getType() == 1) {
                try {
                    url = dto.getJumpParams().getJumpUrl() + "?params=" + URLEncoder.encode(dto.getJumpParams().getJumpExtraParams(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                url = ApiUrls2.SUBJECT_ACTIVITY_URL + "?cityCode=" + HttpRequestUtil.getCityCode() + "&specialId=" + dto.getSpecialId() + "&cityspell=" + HttpRequestUtil.getCitySpell();
            }
            LogUtils2.i("-------url", url);
            com.calratec.foundation.router.RouterUtils.route2BrowserActivity(url);

        } else if (dto.getJumpType() == TYPE_FINANCING.intValue()) {
            Bundle bundle = new Bundle();
            // The fragment receives from fixed at 1, plus the ad's brand code and brand name.
            bundle.putInt("from", 1);
            bundle.putString("brandCode", dto.getBrandCode());
            bundle.putString("brandName", dto.getBrandName());
            com.calratec.foundation.router.RouterUtils.route2FragmentByContainerActvity("/hshc_car/home_vehicle_financing_fragment", bundle);
        }

    }
}
