/*
 * Checks whether three map clients are installed and opens a marker or map view in one of them
 * through a VIEW intent built from a custom-scheme URI. The installation checks scan the full
 * package list through PackageUtils. Each launcher returns without action for a null context and
 * turns any launch failure, such as no activity handling the URI, into a short toast; two of them
 * also report the exception through LogUtils2.e.
 */
package com.calratec.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MapNavigator {
    public static boolean isInstalledBaiduMapApp(Context context) {
        return PackageUtils.isAvilible(context, "com.baidu.BaiduMap");
    }

    public static boolean isInstalledGaodeMapAppp(Context context) {
        return PackageUtils.isAvilible(context, "com.autonavi.minimap");
    }

    public static boolean isInstalledTencentMapApp(Context context) {
        return PackageUtils.isAvilible(context, "com.tencent.map");
    }
    /**
     * 根据给定的位置、标题以及地址描述信息调用百度地图客户端
     */
    public static void jump2BdAppMarker(Context context, String location, String title, String content) {
        if (context == null) return;
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            // Only title and content are URI-encoded; location goes in verbatim, so it must
            // already be URI-safe, such as "39.9,116.4".
            intent.setData(Uri.parse("baidumap://map/marker?location=" + location + "&title=" + Uri.encode(title)
                    + "&content=" + Uri.encode(content) + "&traffic=on&src=andr.sampleco.sampleapp"));
            context.startActivity(intent);
        }catch (Exception e) {
            ToastUtils.showShortToast("打开百度地图失败");
        }
    }

    /**
     * 根据给定的经度和纬度以及地址描述信息调用高德地图客户端
     */
    public static void jump2GDAppMarker(Context context, String describe, String latitude, String longitude) {
        if (context == null) return;
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            // Setting the package limits resolution to that one app, so if it is missing the
            // launch fails into the catch instead of opening another handler.
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse("androidamap://viewMap?sourceApplication=sampleco&poiname="+Uri.encode(describe)+"&lat="+latitude+"&lon="+longitude+"&dev=0"));
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils2.e(e.getLocalizedMessage());
            ToastUtils.showShortToast("打开高德地图失败");
        }
    }

    /**
     * 根据给定的坐标、标题以及地址信息调用腾讯地图客户端
     */
    public static void jump2TencentAppMarker(Context context, String coord, String title, String address) {
        if (context == null) return;
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            // The marker parameter packs fields as coord:...;title:...;addr:..., and only title
            // and address are encoded, so coord must not contain those separators.
            intent.setData(Uri.parse("qqmap://map/marker?marker=coord:"+coord+";title:"+Uri.encode(title)+";addr:"+Uri.encode(address)+"&referer=YOUR_TENCENT_MAP_KEY"));
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils2.e(e.getLocalizedMessage());
            ToastUtils.showShortToast("打开腾讯地图失败");
        }
    }

}
