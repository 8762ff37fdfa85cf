/*
 * Checks for an 11-digit number that starts with 1 followed by a digit from 3 to 9. It also opens
 * the system dialer with a number filled in.
 */
package com.calratec.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 手机号校验与拨号
 */
public class MobileUtils {

    /** 中国大陆 11 位手机号 */
    public static boolean isMobileExact(CharSequence input) {
        // matches requires the whole string to fit, so spaces or a country prefix fail. A number
        // starting with 12 also fails.
        return !TextUtils.isEmpty(input) && input.toString().matches("^1[3-9]\\d{9}$");
    }

    /** 打开拨号界面并填好号码 */
    public static void makePhoneCall(Activity activity, String number) {
        if (activity != null && !TextUtils.isEmpty(number)) {
            // ACTION_DIAL only fills in the dialer and needs no call permission. A null activity
            // or an empty number does nothing.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        }
    }
}
