/*
 * Supplies common request values. The device id and app version are cached in static fields once
 * their setters run, and the OS version is read live. City, province and location values are
 * stored in shared preferences under fixed keys. The selected city and the located city use
 * separate keys, so choosing a city never overwrites the located one.
 */
package com.calratec.base.beans;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.calratec.base.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求公共参数：设备、版本，以及当前选择的城市和定位到的位置（保存在 SP 中）
 */
public class HttpRequestUtil {

    /**
     * Empty until setAndroidId runs; the field is never null.
     */
    private static String androidId = "";
    private static String appVersion = "";

    public static void setAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null, in which case an empty string is stored.
        androidId = id == null ? "" : id;
    }

    public static String getAndroidId() {
        return androidId;
    }

    public static void setAppVersion(Context context) {
        try {
            // versionName may be null, and getAppVersion maps that to an empty string; a failed
            // lookup stores an empty string directly.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            appVersion = "";
        }
    }

    public static String getAppVersion() {
        return appVersion == null ? "" : appVersion;
    }

    public static String getSystemVersion() {
        // Read fresh on every call instead of being cached.
        return Build.VERSION.RELEASE;
    }

    /** 当前选择的城市 */
    public static boolean hasCityCode() {
        // True once a non-empty city code has been saved; a null or empty value both count as
        // absent.
        return !TextUtils.isEmpty(getCityCode());
    }

    public static String getCityCode() {
        // Each getter here passes an empty string as the default to SpUtils.getStringData.
        return SpUtils.getStringData("city_code", "");
    }

    public static void saveCityCode(String cityCode) {
        SpUtils.saveStringData("city_code", cityCode);
    }

    public static String getCityName() {
        return SpUtils.getStringData("city_name", "");
    }

    public static void saveCityName(String cityName) {
        SpUtils.saveStringData("city_name", cityName);
    }

    public static String getCitySpell() {
        return SpUtils.getStringData("city_spell", "");
    }

    public static void saveCitySpell(String citySpell) {
        SpUtils.saveStringData("city_spell", citySpell);
    }

    public static String getProvinceCode() {
        return SpUtils.getStringData("province_code", "");
    }

    public static void saveProvinceCode(String provinceCode) {
        SpUtils.saveStringData("province_code", provinceCode);
    }

    /** 定位到的城市 */
    public static String getLocationCityCode() {
        return SpUtils.getStringData("location_city_code", "");
    }

    public static void saveLocationCityCode(String cityCode) {
        SpUtils.saveStringData("location_city_code", cityCode);
    }

    public static String getLocationCityName() {
        return SpUtils.getStringData("location_city_name", "");
    }

    public static void saveLocationCityName(String cityName) {
        SpUtils.saveStringData("location_city_name", cityName);
    }

    public static String getLocationCitySpell() {
        return SpUtils.getStringData("location_city_spell", "");
    }

    public static void saveLocationCitySpell(String citySpell) {
        SpUtils.saveStringData("location_city_spell", citySpell);
    }

    /** 定位成功时保存的经纬度和城市名（lat / lng / bd_city_name） */
    public static String getLat() {
        return SpUtils.getStringData("lat", "");
    }

    public static String getLng() {
        return SpUtils.getStringData("lng", "");
    }

    public static String getLastBDCityName() {
        return SpUtils.getStringData("bd_city_name", "");
    }

    public static String combineLatLngIntoJsonString() {
        // Both values are strings, so the result looks like {"lat":"31.2","lng":"121.5"}, or holds
        // empty strings when nothing is stored.
        JSONObject json = new JSONObject();
        try {
            json.put("lat", getLat());
            json.put("lng", getLng());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
