/*
 * Answers whether the app may post notifications. The public check asks NotificationManagerCompat
 * and returns its answer on every API level. Two private helpers query the same setting through
 * reflection, one through the AppOps checkOpNoThrow call and one through the notification system
 * service; they differ on failure, the AppOps one reporting false and the service one reporting
 * true.
 */
package com.calratec.base.utils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtils {

    private static final String CHECK_OP_METHOD = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";


    /**
     * 通过 AppOpsManager 反射判断应用的通知权限
     */
    @SuppressLint("NewApi")
    private static boolean isNotificationEnabledByAppOps(Context context) {
        AppOpsManager manager;
        int uid;
        String pkg;
        manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        pkg = context.getApplicationContext().getPackageName();
        uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            // The op constant and checkOpNoThrow are reached by name, so any reflection failure
            // lands in the catch and yields false.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_METHOD, int.class, int.class, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the argument passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; every other mode returns false.
            return ((Integer) checkOpNoThrowMethod.invoke(manager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断应用的通知权限
     */
    public static boolean areNotificationsEnabled(Context context){
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        boolean isOpened = manager.areNotificationsEnabled();
        if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.O) {
            return isOpened;
        }
        //  8.0以上方法
        return isOpened;
    }

    /**
     * 8.0以上判断应用的通知权限，出错时视为已开启
     */
    private static boolean isNotificationEnabledByService(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            // 通过反射获取系统级 Service
            NotificationManager mNotificationManage =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getService is looked up on the manager's runtime class and made accessible before it
            // is invoked, and the object it returns is then queried with the app's package name
            // and uid.
            Method method = mNotificationManage.getClass().getDeclaredMethod("getService");
            method.setAccessible(true);
            Object iInterface = method.invoke(mNotificationManage);
            Method method2 = iInterface.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
            method2.setAccessible(true);
            return (boolean) method2.invoke(iInterface, pkg, uid);
        } catch (Exception e) {

        }
        // Any failure along the reflective path is treated as notifications being enabled.
        return true;
    }
}
