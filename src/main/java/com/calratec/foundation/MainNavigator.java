/*
 * Opens the home page through ARouter, passing the push message JSON as the "pushPath" string.
 * NEW_TASK lets a non-Activity context start it, and SINGLE_TOP reuses the home page if it is
 * already on top.
 */
package com.calratec.foundation;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 点击推送后打开首页，推送内容(TransitUmengPushMsg 的 JSON)经 "pushPath" 交给首页路由
 */
public class MainNavigator {

    private static final MainNavigator INSTANCE = new MainNavigator();

    public static MainNavigator getInstance() {
        return INSTANCE;
    }

    public void toMainActivity(Context context, String pushMsgJson) {
        ARouter.getInstance().build("/hshc_app/home_activity")
                .withString("pushPath", pushMsgJson)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(context);
    }
}
