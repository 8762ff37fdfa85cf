/*
 * Static get and save helpers over one private SharedPreferences file. Methods without a Context
 * reach it through AppContextHolder's application context. Overloads that take a Context open the
 * same file name from that context. Every write uses apply, which updates the in-memory values at
 * once and persists to disk asynchronously.
 */
package com.calratec.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calratec.base.application.AppContextHolder;

import java.util.Map;

/**
 * 应用级 SharedPreferences 工具类
 */
public class SpUtils {

    /**
     * Every method uses this one file name, so the Context and no-Context overloads read and write
     * the same keys.
     */
    private static final String SP_NAME = "hshc_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Requires AppContextHolder to already hold a context, because the preferences are opened on
     * it.
     */
    private static SharedPreferences sp() {
        return sp(AppContextHolder.getAppContext());
    }

    public static boolean getBooleanData(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void saveBooleanData(String key, boolean value) {
        // apply returns before the disk write finishes. A read straight afterwards still sees the
        // new value from memory.
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getIntData(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void saveIntData(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static String getStringData(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    /**
     * This reads the same file as the no-Context overload. The Context only decides which context
     * opens it.
     */
    public static String getStringData(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveStringData(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void saveStringData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static long getLongData(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void saveLongData(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    /**
     * All entries go through one Editor and a single apply, so they are committed together rather
     * than as separate writes.
     */
    public static void saveBatchStringData(Map<String, String> data) {
        SharedPreferences.Editor editor = sp().edit();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public static void saveBatchIntData(Map<String, Integer> data) {
        SharedPreferences.Editor editor = sp().edit();
        for (Map.Entry<String, Integer> entry : data.entrySet()) {
            // Each Integer is unboxed here. A null value throws NullPointerException before apply
            // runs, and none of the batch is saved.
            editor.putInt(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public static void clearSP(Context context) {
        // clear removes every key in this file, including keys written through the no-Context
        // overloads.
        sp(context).edit().clear().apply();
    }
}
