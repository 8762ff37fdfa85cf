/*
 * Keeps one process-wide stack of activities. finishActivity removes a non-null activity from the
 * stack. It finishes the activity only if the activity was in the stack and is not already
 * finishing.
 */
package com.ellezo.sign.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 模块内打开的页面栈
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null && activityStack.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
