/*
 * Stores the Application in a static field so code without a Context can reach it; getAppContext
 * returns null until setApplication has run.
 */
package com.calratec.base.application;

import android.app.Application;
import android.content.Context;

/**
 * 持有 Application，供没有 Context 的工具类使用
 */
public class AppContextHolder {

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Context getAppContext() {
        return application;
    }
}
