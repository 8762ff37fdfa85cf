/*
 * Gathers the running app's context and turns it into a JSON object string: a fixed platform name,
 * the signed-in user's id, token and phone, the current city and coordinates, and the version and
 * channel. Each getter reads its source (UserSession, HttpRequestUtil, HSHCApplication, AppConfig,
 * PriceUtils) at call time instead of returning the instance fields. The JSON therefore reflects
 * the state at the moment toJsonString runs.
 */
package com.calratec.foundation.bean;

import com.alibaba.fastjson.JSON;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.utils.PriceUtils;
import com.calratec.foundation.application.HSHCApplication;
import com.calratec.foundation.util.UserSession;

import java.util.HashMap;
import java.util.Map;

import com.calratec.base.AppConfig;

public class NativeInfo {
    private String platform;
    private String phone;
    private String token;
    private String userId;
    private String utmSource;
    private String cityCode;
    private String citySpell;
    private String lat;
    private String lng;
    private String appVersionCode;
    private String channelName;


    /**
     * Captures nothing; all values are fetched later by the getters.
     */
    public NativeInfo() {
    }

    public String getAppVersionCode() {
        return PriceUtils.getJustNumberVersionStr();
    }

    public String getChannelName() {
        return HSHCApplication.sChannelName;
    }

    public String getCityCode() {
        return HttpRequestUtil.getCityCode();
    }

    public String getCitySpell() {
        return HttpRequestUtil.getCitySpell();
    }

    public String getLat() {
        return HttpRequestUtil.getLat();
    }

    public String getLng() {
        return HttpRequestUtil.getLng();
    }

    public String getPhone() {
        return UserSession.getPhoneNumber();
    }

    public String getPlatform() {
        return "android";
    }

    public String getToken() {
        return UserSession.getUserToken();
    }

    public String getUserId() {
        return UserSession.getUserId();
    }

    public String getUtmSource() {
        return AppConfig.UTM_SOURCE;
    }


    /**
     * Puts eleven keys into a HashMap through the getters and serializes it with fastjson; with
     * fastjson's default settings, any getter that returns null has its key left out of the
     * output.
     */
    public String toJsonString() {
        Map<String, Object> map = new HashMap<>();
        map.put("platform", getPlatform());
        map.put("userId", getUserId());
        map.put("token", getToken());
        map.put("utmSource", getUtmSource());
        map.put("phone", getPhone());
        map.put("cityCode", getCityCode());
        map.put("citySpell", getCitySpell());
        map.put("lat", getLat());
        map.put("lng", getLng());
        map.put("appVersionCode", getAppVersionCode());
        map.put("channelName",getChannelName());
        return JSON.toJSONString(map);
    }
}
