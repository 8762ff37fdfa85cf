/*
 * Keeps one shared stack of activities that callers add to on creation and remove from when
 * finishing; finishAllActivity empties it from the top down.
 */
package com.calratec.base.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用内 Activity 栈管理
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityStack create() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** 从栈中移除并结束该 Activity */
    public void finishActivity(Activity activity) {
        // Finishes only an activity that was in the stack and is not already finishing; an
        // activity that was never added keeps running.
        if (activity != null && activities.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public Activity findActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // Matches the exact class, so subclasses of cls are not found; the earliest-added
            // matching entry wins.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public void finishAllActivity() {
        while (!activities.isEmpty()) {
            Activity activity = activities.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
