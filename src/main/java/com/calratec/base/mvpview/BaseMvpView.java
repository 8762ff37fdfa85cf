/*
 * Base for MVP views that holds a context, a LoadingDialog built from it and a request parameter
 * map, plus static helpers that read a DataWrapper in which code 1 means success.
 */
package com.calratec.base.mvpview;

import android.content.Context;
import android.text.TextUtils;

import com.calratec.base.activity.BaseActivity;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.widgets.LoadingDialog;

import java.util.Map;

/**
 * MVP中的View基类
 */
public abstract class BaseMvpView<T> extends ContextView implements LifecycleView {
    protected LoadingDialog loadingDialog;// 加载数据对话框
    protected BaseActivity mContext;
    protected Map<String, String> params;

    public BaseMvpView(Context context) {
        super(context);
        // With a null context neither the dialog nor mContext is set, so both stay null.
        if (context != null) {
            this.loadingDialog = new LoadingDialog(context);
            this.mContext = context instanceof BaseActivity ? (BaseActivity) context : null;
        }
    }

    protected static String getApiFailMsg(DataWrapper dataWrapper) {
        if (dataWrapper == null) {
            return "";
        }
        // Example: code 0 with a message returns that message, while code 1 or an empty message
        // returns an empty string.
        if (dataWrapper.getCode() != 1 && !TextUtils.isEmpty(dataWrapper.getMsg())) {
            return dataWrapper.getMsg();
        } else {
            return "";
        }
    }

    protected static boolean isSuccess(DataWrapper dataWrapper) {
        return dataWrapper != null && dataWrapper.getCode() == 1;
    }

    @Override
    public void attach(Context context) {
        // Replaces only the context inherited from ContextView, so mContext and loadingDialog keep
        // the constructor's context.
        super.attach(context);
    }

}
