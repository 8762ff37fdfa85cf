/*
 * Holds process-wide mutable settings and flags as public static fields, and builds a user
 * signature by HMAC-SHA256 over the user id, the app id and the current time in seconds.
 */
package com.calratec.base;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 应用级配置与运行时状态
 */
public class AppConfig {

    /** 开发版本：ARouter 调试日志、WebView 远程调试、Bugly 调试模式 */
    public static boolean DEBUG = false;
    /** 打印网络请求日志 */
    public static boolean isDebug = false;

    public static String APP_VERSION = "";
    public static String BUGLY_APP_ID = "";
    /** 腾讯云 IM / 实时音视频应用 ID 与测试签名密钥 */
    public static int SDK_APP_ID = 0;
    public static String SDK_SECRET_KEY = "";

    /** 渠道来源：扫码后设置，随请求上报 */
    public static String UTM_SOURCE = "";

    public static int statusBarHeight;
    public static int topOffset;
    public static int webViewHeight;
    public static boolean disableWebCache = false;
    public static boolean skipPopupAd = false;
    public static boolean allowEmulator = false;
    public static boolean updateDialogShowing = false;
    public static boolean updateFlag = false;

    /** 测试用 UserSig：用 SDK_SECRET_KEY 对 userId、应用 ID 和时间做 HMAC-SHA256 */
    public static String genTestUserSig(String userId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SDK_SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // The content is userId:appId:seconds; for example, user u1 and app 1400 at 1000 s
            // give u1:1400:1000, so the signature changes every second.
            String content = userId + ":" + SDK_APP_ID + ":" + System.currentTimeMillis() / 1000;
            // NO_WRAP keeps the Base64 text on one line with no trailing newline.
            return Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure is logged and yields an empty string, so callers never receive an
            // exception.
            Log.e("AppConfig", "genTestUserSig failed", e);
            return "";
        }
    }

    public static String genTestIMUserSig(String userId) {
        // Returns the same signature as genTestUserSig, with no separate key or content.
        return genTestUserSig(userId);
    }
}
