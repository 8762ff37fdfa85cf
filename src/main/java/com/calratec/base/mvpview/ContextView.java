/*
 * Holds a Context that attach swaps and detach clears.
 */
package com.calratec.base.mvpview;

import android.app.Activity;
import android.content.Context;

/**
 * 持有可绑定、解绑的Context
 */
@Deprecated
public class ContextView {
    protected Context context;

    protected boolean isActivityAlive() {
        // Only an unfinished Activity counts as alive; an application context, or null after
        // detach, fails instanceof and returns false.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !(activity == null ? true : false) && !activity.isFinishing();
        }
        return false;
    }

    public ContextView() {
        super();
    }

    public ContextView(Context context) {
        super();
        this.context = context;
    }

    public void attach(Context context) {
        this.context = context;
    }

    public void detach() {
        this.context = null;
    }
}
