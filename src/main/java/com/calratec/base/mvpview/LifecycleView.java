/*
 * Lifecycle callbacks for a view: create, resume, pause and onDestory.
 */
package com.calratec.base.mvpview;

/**
 * MVP中View的生命周期回调
 */
public interface LifecycleView {
    default void onCreate() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onDestory() {
    }
}
