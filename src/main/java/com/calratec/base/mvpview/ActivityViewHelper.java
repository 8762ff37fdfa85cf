/*
 * Gives an activity screen the shared DataWrapper checks, with code 1 meaning success.
 */
package com.calratec.base.mvpview;

import android.content.Context;
import android.text.TextUtils;

import com.calratec.base.activity.BaseActivity;
import com.calratec.base.http.DataWrapper;

/**
 * Activity界面使用的ViewHelper
 */

public class ActivityViewHelper {
    protected BaseActivity activity;

    public ActivityViewHelper() {
    }

    public ActivityViewHelper(Context context) {
        // The context must be a BaseActivity or this cast throws ClassCastException, and the
        // no-argument constructor leaves activity null.
        this.activity = (BaseActivity) context;
    }

    public String getApiFailMsg(DataWrapper dataWrapper) {
        if (dataWrapper == null) {
            return "";
        }
        // Returns the message only when the code is not 1 and the message is non-empty, and an
        // empty string in every other case.
        if (dataWrapper.getCode() != 1 && !TextUtils.isEmpty(dataWrapper.getMsg())) {
            return dataWrapper.getMsg();
        } else {
            return "";
        }
    }

    public boolean isSuccess(DataWrapper dataWrapper) {
        return dataWrapper != null && dataWrapper.getCode() == 1;
    }
}
