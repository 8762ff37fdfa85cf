/*
 * Registers the application with AppContextHolder before calling the subclass's initLogic, so code
 * in initLogic can already use the shared context.
 */
package com.calratec.base.application;

import android.app.Application;

/**
 * Application 基类：onCreate 中调用子类的 initLogic
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setApplication(this);
        initLogic();
    }

    protected abstract void initLogic();
}
