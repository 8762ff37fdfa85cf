/*
 * Gives the app one shared entry point to a private preference file, with typed get and set pairs
 * for long, int, boolean and String values. init must run once with a Context before any getter or
 * setter. Every accessor goes through the static sharedPreferences field, which is null until init
 * runs, so an earlier call throws NullPointerException. Writes use apply, so a value is readable
 * at once while the disk write happens later.
 */
package com.ellezo.remotesign.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static SpUtils INSTANCE = new SpUtils();
    private SpUtils(){
    };

    private static SharedPreferences sharedPreferences;
    /**
     * Only the first call opens the file. Later calls, even with another Context, keep the first
     * handle.
     */
    public void init(Context context){
        if (sharedPreferences==null)
            sharedPreferences=context.getSharedPreferences(RemoteSignConstants.SharedPreferenceConstants.FILE_NAME,Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(){
        return INSTANCE;
    }

    public void setLongValue(String key,long value){
        sharedPreferences.edit().putLong(key,value).apply();
    }
    public long getLongValue(String key,long defValue){
        return sharedPreferences.getLong(key,defValue);
    }

    public void setIntegerValue(String key,int value){
        sharedPreferences.edit().putInt(key,value).apply();
    }
    public int getIntegerValue(String key,int defValue){
        return sharedPreferences.getInt(key,defValue);
    }
    public void setBooleanValue(String key,boolean value){
        sharedPreferences.edit().putBoolean(key,value).apply();
    }
    public boolean getBooleanValue(String key,boolean defValue){
        return sharedPreferences.getBoolean(key,defValue);
    }
    public void setStringValue(String key,String value){
        sharedPreferences.edit().putString(key,value).apply();
    }
    public String getStringValue(String key,String defValue){
        return sharedPreferences.getString(key,defValue);
    }

}
