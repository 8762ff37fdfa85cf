/*
 * Adjusts an activity's status bar. It toggles the light-status-bar flag for dark icons, replaces
 * a translucent bar with a solid colour, and reads the system status bar height.
 */
package com.calratec.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏工具类
 */
public class StatusBarUtils {

    /** 状态栏文字颜色：dark 为 true 时深色文字 */
    public static void setStatusTextColor(boolean dark, Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the LIGHT_STATUS_BAR bit changes. Other system UI flags already on the decor view
        // are kept.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** 取消透明状态栏，改为给定颜色 */
    public static void unTransparencyBar(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS set for
        // setStatusBarColor to show. colorRes is a colour resource id, resolved through
        // ContextCompat.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static int getStatusBarHeight(Context context) {
        // The height is the framework dimen status_bar_height. If that resource is not found the
        // id is 0 and the method returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
