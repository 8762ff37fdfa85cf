/*
 * The module's open screens, in the order they were opened.
 */
package com.ellezo.signvisa.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityCollector {

    /**
     * One instance, created when the class loads, so every screen adds to and removes from the
     * same list.
     */
    private static final ActivityCollector INSTANCE = new ActivityCollector();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityCollector getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Duplicates are not checked: an activity added twice is listed twice, and removeActivity
        // removes only its first occurrence.
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
