/*
 * Static helpers that start activities by explicit class, optionally with a Bundle of extras or
 * for a result. The Activity overloads also set the screen transition right after starting. One
 * further helper opens the phone dialer.
 */
package com.ellezo.sign.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ellezo.sign.R;

/**
 * 页面跳转
 * 
 */
public class IntentUtil {

    /**
     * Distinct values, 2 and 3, so a result handler can tell the two requests apart when they are
     * passed as the code.
     */
    public static final int REQUESTCODE = 0x0002;
    public final static int FINDPASSWORD = 0x0003;
    /**
     * 跳转
     * 
     *            当前context
     *            跳到xxactivity
     */
    public static void start_activity(Context context, Class<?> mClass) {

        // When the caller passes an Activity, Java picks the more specific Activity overload
        // below, so this one runs only for other Context types and sets no transition.
        Intent intent = new Intent();
        intent.setClass(context, mClass);
        context.startActivity(intent);
    }

    /**
     * 带参数跳转
     * 
     *            当前context
     *            跳到xxactivity
     *            参数
     */
    public static void start_activity(Context context, Class<?> mClass, Bundle bundle) {

        Intent intent = new Intent();
        intent.setClass(context, mClass);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转动画
     * 
     *            当前页面activity
     *            跳转页面classname
     */
    public static void start_activity(Activity activity, Class<?> mClass) {
        Intent intent = new Intent();
        intent.setClass(activity, mClass);
        activity.startActivity(intent);
        // overridePendingTransition affects the transition just started, so it has to follow
        // startActivity immediately.
        activity.overridePendingTransition(R.anim.ellezo_push_left_in, R.anim.ellezo_push_left_out);
    }

    /**
     * 从左出入动画
     * 
     *            当前activity
     *            跳到xxactivity
     *            参数
     */
    public static void start_activity(Activity activity, Class<?> mClass, Bundle bundle) {

        Intent intent = new Intent();
        intent.setClass(activity, mClass);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.ellezo_push_left_in, R.anim.ellezo_push_left_out);
    }

    public static void start_activity_pic(Activity activity, Class<?> mClass, Bundle bundle) {

        Intent intent = new Intent();
        intent.setClass(activity, mClass);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Passing 0 for both animations turns the transition off for this screen change.
        activity.overridePendingTransition(0, 0);
    }

    public static void startActivtyForResult(Activity activity, Class<?> mClass, int code) {
        Intent intent = new Intent();
        intent.setClass(activity, mClass);
        // The code comes back in this activity's onActivityResult; Android treats a negative code
        // like a plain start with no result.
        activity.startActivityForResult(intent, code);
        activity.overridePendingTransition(R.anim.ellezo_push_left_in, R.anim.ellezo_push_left_out);
    }

    public static void startActivtyForResult(Activity activity, Class<?> mClass, Bundle bundle, int code) {
        Intent intent = new Intent();
        intent.setClass(activity, mClass);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, code);
        activity.overridePendingTransition(R.anim.ellezo_push_left_in, R.anim.ellezo_push_left_out);
    }

    public static void dialPhone(Context context, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("" + phone));
        context.startActivity(intent);
    }

}
