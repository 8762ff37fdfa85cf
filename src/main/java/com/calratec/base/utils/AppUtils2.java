/*
 * Relaunches the app's launch activity as a fresh task, dropping the current activity stack.
 */
package com.calratec.base.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 应用级操作
 */
public class AppUtils2 {

    /** 在新任务里重新打开启动页，清掉原有页面栈 */
    public static void restartAPP(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent is null when the package declares no launch activity, and then nothing
        // happens. NEW_TASK is needed because context may not be an Activity.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
