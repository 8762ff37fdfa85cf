/*
 * Presenter base for BaseActivity screens with a LoadingDialog, an Object-valued parameter map and
 * the shared DataWrapper checks. It owns no subscriptions, so onDestory does nothing.
 */
package com.calratec.base.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calratec.base.activity.BaseActivity;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.widgets.LoadingDialog;

import java.util.Map;

/**
 * 持有BaseActivity上下文的Presenter基类
 */
public abstract class BasePresenter2<T> extends PresenterHelper implements PresenterLifecycle {
    protected Context mContext;
    protected LoadingDialog loadingDialog;
    protected Map<String, Object> params;

    public BasePresenter2(Context context) {
        super(context);
        if (context != null) {
            this.loadingDialog = new LoadingDialog(context);
            this.mContext = context;
        }
    }

    @Override
    public void onDestory() {

    }


    /**
     * Same rule as in PresenterHelper: the message comes back only for a code other than 1 with a
     * non-empty message, otherwise an empty string. Called through BasePresenter2, these static
     * methods hide the inherited ones.
     */
    public static String getApiFailMsg(DataWrapper dataWrapper) {
        if (dataWrapper == null) {
            return "";
        }
        if (dataWrapper.getCode() != 1 && !TextUtils.isEmpty(dataWrapper.getMsg())) {
            return dataWrapper.getMsg();
        } else {
            return "";
        }
    }

    public static boolean isSuccess(DataWrapper dataWrapper) {
        return dataWrapper != null && dataWrapper.getCode() == 1;
    }

    protected BaseActivity getActivity() {
        // mContext must be a BaseActivity or the cast throws ClassCastException, and after a null
        // constructor context this returns null.
        return (BaseActivity) mContext;
    }
}
