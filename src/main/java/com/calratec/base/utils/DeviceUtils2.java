/*
 * Reads device facts: brand, a per-device identifier, screen size in pixels, a coarse network
 * label, and whether the OS is API 24 or newer. Each method is static and queries the system on
 * every call, caching nothing.
 */
package com.calratec.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 设备信息工具类
 */
public class DeviceUtils2 {

    public static String getAndroidBrand() {
        return Build.BRAND;
    }

    /** 设备标识：系统已不再开放 IMEI 和 MAC，用 ANDROID_ID 代替 */
    @SuppressLint("HardwareIds")
    public static String getIMEIAndMacAddress(Context context) {
        // ANDROID_ID comes from Settings.Secure. A null value becomes the empty string, so callers
        // never receive null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height are the resources' display metrics in pixels, following the current
        // orientation.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** 网络类型：WIFI / 2G / 3G / 4G / 5G / UNKNOWN / NONE */
    public static String getNetworkType2(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or a network that exists but is not
        // connected all give NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected type other than Wi-Fi falls through to the subtype check. A subtype that
        // is not listed below ends as UNKNOWN.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Only the listed TelephonyManager subtypes are mapped to a generation. Any other subtype,
        // such as IWLAN, takes the default branch.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "UNKNOWN";
        }
    }

    /** 较新的设备解码用 ARGB_8888，老设备用 RGB_565 省内存 */
    public static boolean isNewerDevice() {
        // This is a run-time comparison with API level 24 (VERSION_CODES.N): a level 23 device
        // gets false and level 24 gets true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
