/*
 * Exposes the application Context held by AppContextHolder, so static helpers can reach it without
 * the caller passing a Context.
 */
package com.calratec.base.utils;

import android.content.Context;

import com.calratec.base.application.AppContextHolder;

/**
 * 工具类基类，提供 Application Context
 */
public class BaseUtils {

    public static Context getApplicationContext() {
        return AppContextHolder.getAppContext();
    }
}
