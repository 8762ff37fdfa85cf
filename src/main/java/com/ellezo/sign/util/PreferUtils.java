/*
 * Static wrapper around one private SharedPreferences file named "config". openFile must run
 * before any other method, since every getter and setter goes through the shared mSp field. That
 * field stays null until then, so earlier calls throw NullPointerException. Writes use commit,
 * which saves synchronously and reports success.
 */
package com.ellezo.sign.util;

import android.content.Context;
import android.content.SharedPreferences;


import java.util.Map;

public class PreferUtils {

    /**
     * One instance shared by all callers; each openFile call reassigns it.
     */
    private static SharedPreferences mSp;

    /**
     * Private constructor, so the class is only used through its static methods.
     */
    private PreferUtils() {

    }

    private static final String CONFIG_FILE = "config";

    public static void openFile(Context context) {
        mSp = context.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        // A missing key returns defValue; a key stored with another type makes the typed getter
        // throw ClassCastException.
        return mSp.getString(key, defValue);
    }


    public static int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return mSp.getFloat(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public static void remove(String key) {
        // remove and clear discard commit's result, while the put methods return it to the caller.
        mSp.edit().remove(key).commit();
    }

    public static boolean put(String key, String value) {
        return mSp.edit().putString(key, value).commit();
    }

    public static boolean put(String key, int value) {
        return mSp.edit().putInt(key, value).commit();
    }

    public static boolean put(String key, boolean value) {
        return mSp.edit().putBoolean(key, value).commit();
    }

    public static boolean put(String key, float value) {
        return mSp.edit().putFloat(key, value).commit();
    }

    public static boolean put(String key, long value) {
        return mSp.edit().putLong(key, value).commit();
    }

    public static Map<String, ?> getAll() {
        return mSp.getAll();
    }

    public static void clear() {
        mSp.edit().clear().commit();
    }
}
