/*
 * Lifecycle callbacks a host forwards to a presenter.
 */
package com.calratec.base.presenter;

/**
 * Presenter生命周期:onCreate/onResume/onPause/onDestory
 */
public interface PresenterLifecycle {
    void onCreate();

    void onResume();

    void onPause();

    void onDestory();
}
