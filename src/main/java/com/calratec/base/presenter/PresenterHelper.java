/*
 * Common presenter base that holds a Context, which can be attached and detached, and provides
 * static checks for DataWrapper results, where code 1 means success.
 */
package com.calratec.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calratec.base.http.DataWrapper;
import com.calratec.base.utils.ToastUtils;

/**
 * Presenter的公共方法:上下文绑定及接口结果判定
 */
public class PresenterHelper {
    protected Context context;

    public PresenterHelper(Context context) {
        this.context = context;
    }

    public PresenterHelper() {
    }

    protected boolean isActivityAlive() {
        // Only an unfinished Activity counts as alive; an application context, or null after
        // detach, returns false.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !(activity == null ? true : false) && !activity.isFinishing();
        }
        return false;
    }

    public void attach(Context context) {
        this.context = context;
    }

    public void detach() {
        this.context = null;
    }

    /**
     * 服务器拉取数据时用于判定结果使用
     */
    public static boolean isSuccess(DataWrapper object) {
        // A null result counts as failure, so callers need no separate null check.
        return object != null && object.getCode() == 1;
    }

    /**
     * 服务器拉取数据时用于获取业务失败信息
     */
    public static String getApiFailMsg(DataWrapper object) {
        if (object == null) {
            return "";
        }
        // Example: code 0 with a message returns the message, while code 1, or any code with an
        // empty message, returns an empty string.
        if (object.getCode() != 1 && !TextUtils.isEmpty(object.getMsg())) {
            return object.getMsg();
        }
        return "";
    }

    public static void toastApiFailMsg(DataWrapper object) {
        if (object == null) {
            return;
        }
        // Shows the same message that getApiFailMsg would return, and nothing when that would be
        // empty.
        if (object.getCode() != 1 && !TextUtils.isEmpty(object.getMsg())) {
            ToastUtils.showShortToast(object.getMsg());
        }
    }
}
