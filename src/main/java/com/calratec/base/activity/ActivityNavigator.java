/*
 * Declares the navigation contract for starting one activity from another, either from a prepared
 * Intent or from a target class, optionally with a request code or an argument Bundle; show and
 * skip variants come in pairs.
 */
package com.calratec.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * @description: activity 导航跳转
 */
public interface ActivityNavigator {
    void showActivity(Activity activity, Intent intent);

    void skipActivity(Activity activity, Intent intent);

    void showActivity(Activity activity, Class<?> activityClass);

    void showActivity(Activity activity, Class<?> activityClass, int requestCode);

    void skipActivity(Activity activity, Class<?> activityClass);

    void showActivity(Activity activity, Class<?> activityClass, Bundle bundle);

    void skipActivity(Activity activity, Class<?> activityClass, Bundle bundle);
}
