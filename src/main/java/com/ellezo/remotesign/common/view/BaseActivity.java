/*
 * Base Activity that builds one loading dialog and one error dialog per instance in onCreate, and
 * offers show and dismiss helpers for subclasses. The error dialog can optionally finish the
 * Activity when it is dismissed. onDestroy closes both dialogs and drops them, so the helpers are
 * meant for the span between onCreate and onDestroy. SpUtils is also initialised with this
 * Activity on every create.
 */
package com.ellezo.remotesign.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.utils.SpUtils;
import com.netease.nim.avchatkit.common.util.ScreenUtil;

/**
 * Activity基类。一般的Activity都可以继承自这个类。
 */
public class BaseActivity extends Activity {

    /**
     * Created once and reused; every showLoadingDialog call shows this same instance.
     */
    private Dialog         mLoadingDialog;
    private ErrorInfoDialog mErrorInfoDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initErrorDialog();
        initLoadingDialog();
        //初始化缓存工具类
        SpUtils.getInstance().init(this);
    }

    private void initLoadingDialog() {
        mLoadingDialog = new Dialog(this);
        // Touching outside does not close it, so it stays until dismissLoadingDialog is called;
        // the back key can still cancel it.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature has to come before setContentView below, because Android throws
        // when a feature is requested after content is added.
        mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null != mLoadingDialog.getWindow()) {
            mLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mLoadingDialog.setContentView(R.layout.dialog_loading);
    }

    private void initErrorDialog() {
        mErrorInfoDialog = new ErrorInfoDialog(this);
    }

    /**
     * 显示错误弹框，点击确定后弹框关闭
     * @param errorInfo 错误信息
     */
    public void showErrorInfo(String errorInfo) {
        if (null != mErrorInfoDialog) {
            mErrorInfoDialog.setErrorInfo(errorInfo);
            // Clears any listener left by the two-argument overload, so dismissing this message
            // does not finish the Activity.
            mErrorInfoDialog.setOnDismissListener(null);
            mErrorInfoDialog.show();
        }
    }

    /**
     * 显示错误弹框，可选择在弹框关闭后结束当前界面
     * @param errorInfo 错误信息
     * @param finishActivity 弹框关闭后是否结束当前界面
     */
    public void showErrorInfo(String errorInfo, boolean finishActivity) {
        if (null != mErrorInfoDialog) {
            mErrorInfoDialog.setErrorInfo(errorInfo);
            if (finishActivity) {
                mErrorInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //结束当前界面
                        finish();
                    }
                });
            }
            mErrorInfoDialog.show();
        }
    }

    /**
     * 显示加载弹框
     */
    public void showLoadingDialog() {

        // After showing, the window is resized to a 50 dp square, converted to pixels by
        // ScreenUtil.dip2px.
        mLoadingDialog.show();
        if (null != mLoadingDialog.getWindow()) {
            WindowManager.LayoutParams layoutParams = mLoadingDialog.getWindow().getAttributes();
            layoutParams.height = ScreenUtil.dip2px(50);
            layoutParams.width = ScreenUtil.dip2px(50);
            mLoadingDialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * 关闭错误弹框
     */
    public void dissmissErrorDialog() {
        if (null != mErrorInfoDialog) {
            if (mErrorInfoDialog.isShowing()) {
                mErrorInfoDialog
                        .dismiss();
            }
        }
    }

    /**
     * 关闭加载弹框
     */
    public void dismissLoadingDialog() {
        if (null != mLoadingDialog) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed before the references are dropped, so no dialog window stays
        // attached to the destroyed Activity.
        dismissLoadingDialog();
        dissmissErrorDialog();
        mErrorInfoDialog = null;
        mLoadingDialog = null;
    }
}
