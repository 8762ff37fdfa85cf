/*
 * Stores and reads named session values as strings through PreferUtils, so PreferUtils.openFile
 * must have been called first. Each value has a get and put pair that share one key. Every getter
 * returns an empty string when nothing is stored.
 */
package com.ellezo.sign.util;

/**
 * 记录信息工具类
 * 
 */
public class SessionUtils {

    // 取报告地址
    public static String getICBCREPORT() {

        // The key "ellezo_ICBCREPORT" must match the one in putICBCREPORT exactly, because keys
        // are case-sensitive.
        return PreferUtils.getString("ellezo_ICBCREPORT", "");
    }

    public static void putICBCREPORT(String icbcreport) {

        // PreferUtils.put returns whether the commit succeeded, but that result is dropped here,
        // so a failed save goes unreported.
        PreferUtils.put("ellezo_ICBCREPORT", icbcreport);
    }

    // 取ICBC上传地址
    public static String getICBCUpload() {

        return PreferUtils.getString("", "");
    }

    public static void putICBCUpload(String icbcUpload) {

        PreferUtils.put("", icbcUpload);
    }

    // 取ICBC主机地址
    public static String getICBCHost() {

        return PreferUtils.getString("", "");
    }

    public static void putICBCHost(String ICBChost) {

        PreferUtils.put("", ICBChost);
    }

    // 取ICBC签名地址
    public static String getICBCSign() {

        return PreferUtils.getString("", "");
    }

    public static void putICBCSign(String ICBCsign) {

        PreferUtils.put("", ICBCsign);
    }

    // 取机构号
    public static String getBrno() {

        return PreferUtils.getString("", "");
    }

    public static void putBrno(String brno) {

        PreferUtils.put("", brno);
    }

    // 取账号
    public static String getAccount() {

        return PreferUtils.getString("", "");
    }

    public static void putAccount(String account) {

        PreferUtils.put("", account);
    }

    // 取担保公司编号
    public static String getAssureno() {

        // Reads the value saved by putAssureno under "ellezo_Assureno".
        return PreferUtils.getString("ellezo_Assureno", "");
    }

    public static void putAssureno(String assureno) {

        PreferUtils.put("ellezo_Assureno", assureno);
    }

    // 取订单号
    public static String getOrderNo() {

        return PreferUtils.getString("", "");
    }

    public static void putOrderNo(String orderNo) {

        PreferUtils.put("", orderNo);
    }

    // 图片URL
    public static String getPicUrl() {
        return PreferUtils.getString("", "");
    }

    public static void putPicUrl(String picUrl) {
        PreferUtils.put("", picUrl);
    }

    // 图片地址
    public static String getimageAddr() {

        // Reads the value saved by putimageAddr under "ellezo_imageAddr".
        return PreferUtils.getString("ellezo_imageAddr", "");
    }

    public static void putimageAddr(String url) {

        PreferUtils.put("ellezo_imageAddr", url);
    }
    //所在区域zoneno

    public static String getZoneno() {

        return PreferUtils.getString("", "");
    }

    public static void putZoneno(String zoneno) {

        PreferUtils.put("", zoneno);
    }

    //(取)图片经纬度
    public static String getlatitude() {

        // Coordinates are kept as text, so they must be read back with this getter;
        // PreferUtils.getFloat on the same key would throw ClassCastException.
        return PreferUtils.getString("ellezo_latitude", "");
    }
    //(存)图片经纬度

    public static void putlatitude(String latitude) {

        PreferUtils.put("ellezo_latitude", latitude);
    }
    //(取)图片经纬度

    public static String getlongitude() {

        return PreferUtils.getString("ellezo_longitude", "");
    }

    //(存)图片经纬度
    public static void putlongitude(String longitude) {

        // Written separately from latitude, so a caller storing a position makes two commits, and
        // a failure between them leaves the pair mismatched.
        PreferUtils.put("ellezo_longitude", longitude);
    }
    //(取)图片存储名称

    public static String getstoretype() {

        // Reads the value saved by putstoretype under "ellezo_storetype".
        return PreferUtils.getString("ellezo_storetype", "");
    }
    //(存)图片存储名称

    public static void putstoretype(String storetype) {

        PreferUtils.put("ellezo_storetype", storetype);
    }

}
