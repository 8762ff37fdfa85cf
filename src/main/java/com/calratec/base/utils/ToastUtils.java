/*
 * Shows short or long toasts with the application context. Every request is posted to a
 * main-thread Handler, so it can be called from background threads.
 */
package com.calratec.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.calratec.base.application.AppContextHolder;

/**
 * Toast 工具类，任意线程可调用
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(int resId) {
        // The resource id is resolved only when a context exists. Otherwise null is passed on, and
        // show drops it.
        show(AppContextHolder.getAppContext() == null ? null : AppContextHolder.getAppContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        // Null or empty text, or no application context yet, shows nothing.
        if (TextUtils.isEmpty(msg) || AppContextHolder.getAppContext() == null) {
            return;
        }
        // Even on the main thread the toast waits for the next loop pass. The context is read
        // again when the runnable runs.
        MAIN.post(() -> Toast.makeText(AppContextHolder.getAppContext(), msg, duration).show());
    }
}
