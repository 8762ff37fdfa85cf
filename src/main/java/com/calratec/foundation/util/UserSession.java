/*
 * Reads and writes the signed-in user's details from two stores. The current user row comes
 * through a shared UserDao. Profile extras such as name, certificate number, verify flag, shop id
 * and sale id live in SpUtils key-value storage under fixed keys. Login state is derived from the
 * stored token rather than kept separately.
 */
package com.calratec.foundation.util;

import android.text.TextUtils;

import com.calratec.base.utils.SpUtils;
import com.calratec.foundation.bean.User;

import app.db.UserDao;
import auth.AuthTokenStore;

/**
 * 会话、用户管理
 */
public class UserSession {

    private static UserDao userDatabase = new UserDao();

    /**
     * 清空登陆信息
     */
    public static void earseLoginInfoData() {
        // Empties the user table through a new UserDao and drops the token held in AuthTokenStore.
        // The SpUtils values written by this class are left in place.
        new UserDao().nukeTable();
        AuthTokenStore.token = null;
    }

    /**
     * 获取用户id
     */
    public static String getUserId() {
        // The uid is turned into text with String.valueOf, so callers always get a string.
        return String.valueOf(userDatabase.queryCurrentUser().getUid());
    }

    /**
     * 获取用户的名字
     */
    public static String getCustomerName() {
        return SpUtils.getStringData("CUSTOMER_NAME", "");
    }

    public static void setCustomerName(String customerName) {
        SpUtils.saveStringData("CUSTOMER_NAME", customerName);
    }

    /**
     * 获取用户的身份证号
     */
    public static String getCertificateNo() {
        return SpUtils.getStringData("CERTIFICATE_NO", "");
    }

    public static void setCertificateNo(String certificateNo) {
        SpUtils.saveStringData("CERTIFICATE_NO", certificateNo);
    }

    public static int getIsVerify() {
        // Returns 1 when no value has been saved yet.
        return SpUtils.getIntData("IS_VERIFY", 1);
    }

    public static void setIsVerify(int isVerify) {
        SpUtils.saveIntData("IS_VERIFY", isVerify);
    }


    /**
     * 获取用户token
     */
    public static String getUserToken() {
        return userDatabase.queryCurrentUser().getToken();
    }


    /**
     * 是否已登录
     */
    public static boolean isLogined() {
        // A user counts as logged in when the current row's token is neither null nor empty.
        return !TextUtils.isEmpty(userDatabase.queryCurrentUser().getToken());
    }


    /**
     * 获取用户信息
     *
     * @return user
     */
    public static User getUserInfo() {
        return userDatabase.queryCurrentUser();
    }


    public static String getPhoneNumber() {
        return userDatabase.queryCurrentUser().getPhone();
    }

    /**
     * 获取门店ID
     */
    public static String getDId() {
        return SpUtils.getStringData("shopId", "");
    }

    /**
     * 获取销售ID
     */
    public static String getSId() {
        return SpUtils.getStringData("saleId", "");
    }

}
