/*
 * Accepts only ASCII letters and digits, 6 to 16 characters long. Null or empty input is rejected.
 */
package com.calratec.base.utils;

import android.text.TextUtils;

/**
 * 登录密码校验：6-16 位字母或数字
 */
public class PasswordUtils {

    public static boolean isPasswordExact(CharSequence input) {
        return !TextUtils.isEmpty(input) && input.toString().matches("^[A-Za-z0-9]{6,16}$");
    }
}
