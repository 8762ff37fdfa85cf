/*
 * Adds shared screen behaviour on top of BaseActivity: onCreate forces portrait, makes the root
 * view fit system windows, styles the status bar and creates a loading dialog that outside touches
 * cannot close, which onDestroy dismisses and drops. ApiResponseState updates are turned into UI
 * by four handlers that differ in which states they act on: three drive the loading dialog and
 * toasts, while applyStateToView drives the inherited stateView instead. showLoading and
 * hideLoading post their dialog work through runOnUiThread, so the handlers can be called from any
 * thread.
 */
package com.calratec.base.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleObserver;

import com.calratec.base.R;
import com.calratec.base.utils.StatusBarUtils;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.viewmodel.ApiResponseState;
import com.calratec.base.widgets.LoadingDialog;

/**
 * @description: 公共 activity 基类
 */
public class CommonBaseActivity extends BaseActivity {
    /**
     * Owned by this activity: created in onCreate, rebuilt by showLoading or hideLoading if it is
     * null, and released in onDestroy.
     */
    protected LoadingDialog loadingDialog;

    /**
     * Null observers are skipped, so callers may pass an optional observer without checking it.
     */
    protected void registerLifecycleObserver(final LifecycleObserver lifecycleObserver) {
        if (getLifecycle() != null && lifecycleObserver != null) {
            getLifecycle().addObserver(lifecycleObserver);
        }
    }

    /**
     * 释放对话框
     */
    protected void releaseLoadingDialog() {
        // A showing dialog is dismissed first, so it is not left attached to the destroyed
        // activity's window.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRootFitsSystemWindows(true);
        StatusBarUtils.setStatusTextColor(true, this);
        StatusBarUtils.unTransparencyBar(this, R.color.white);
        // Touches outside the dialog do not close it, so it stays until hideLoading runs.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the field is null; a later showLoading or hideLoading would build a fresh
        // dialog.
        releaseLoadingDialog();
    }

    /**
     * 隐藏对话框
     */
    protected void hideLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Dismissal goes through the UI thread, so state callbacks delivered on a worker thread
        // can still hide the dialog.
        runOnUiThread(this::dismissDialog);
    }

    /**
     * 显示弹出失败信息
     *
     * @param state {@link ApiResponseState}
     */
    protected void showFailMessage(ApiResponseState state) {
        // Only STATE_FAIL_MESSAGE with a non-null message produces a toast; a null state and every
        // other state are ignored, and the dialog is never touched.
        if (state == null) {
            return;
        }
        // 处理失败的结果
        if (state.getCurrentState() == ApiResponseState.STATE_FAIL_MESSAGE) {
            if (state.getFailMsg() != null) {
                ToastUtils.showShortToast(state.getFailMsg());
            }
        }
    }

    /**
     * 处理消息反馈
     *
     * @param state 消息反馈状态
     */
    protected void handleResponseStateWithToast(ApiResponseState state) {
        if (state == null) {
            return;
        }

        // Example: LOADING shows the dialog, COMPLETE hides it, FAIL hides it and toasts the error
        // text, but FAIL_MESSAGE only toasts and leaves the dialog as it is; SUCCESS falls to
        // default and does nothing.
        switch (state.getCurrentState()) {
            case ApiResponseState.STATE_LOADING:
                showLoading();
                break;
            case ApiResponseState.STATE_COMPLETE:
                hideLoading();
                break;
            case ApiResponseState.STATE_FAIL_MESSAGE:
                if (state.getFailMsg() != null) {
                    ToastUtils.showShortToast(state.getFailMsg());
                }
                break;
            case ApiResponseState.STATE_FAIL:
                hideLoading();
                if (state.getError() != null) {
                    ToastUtils.showShortToast(state.getError().getLocalizedMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理消息反馈，成功或完成时也隐藏加载框
     *
     * @param state 消息反馈状态
     */
    protected void handleResponseStateQuiet(ApiResponseState state) {
        if (state == null) {
            return;
        }

        // Unlike handleResponseStateWithToast, SUCCESS also hides the dialog, so the dialog closes
        // whether the request reports SUCCESS or COMPLETE.
        switch (state.getCurrentState()) {
            case ApiResponseState.STATE_LOADING:
                showLoading();
                break;
            case ApiResponseState.STATE_COMPLETE:
            case ApiResponseState.STATE_SUCCESS:
                hideLoading();
                break;
            case ApiResponseState.STATE_FAIL_MESSAGE:
                if (state.getFailMsg() != null) {
                    ToastUtils.showShortToast(state.getFailMsg());
                }
                break;
            case ApiResponseState.STATE_FAIL:
                hideLoading();
                if (state.getError() != null) {
                    ToastUtils.showShortToast(state.getError().getLocalizedMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empty by default; subclasses override it to call setContentView with their own layout.
     */
    @Override
    public void setRootView() {

    }

    /**
     * 处理消息反馈
     *
     * @param state 消息反馈状态：不处理失败的状态，需要另外写显示
     */
    protected void handleResponseStateNoFail(ApiResponseState state) {
        if (state == null) {
            return;
        }

        // FAIL_MESSAGE has no case here, so its message is not shown and the dialog stays as it
        // is; the caller must display it. FAIL still hides the dialog and toasts the error.
        switch (state.getCurrentState()) {
            case ApiResponseState.STATE_LOADING:
                showLoading();
                break;
            case ApiResponseState.STATE_COMPLETE:
                hideLoading();
                break;
            case ApiResponseState.STATE_FAIL:
                hideLoading();
                if (state.getError() != null) {
                    ToastUtils.showShortToast(state.getError().getLocalizedMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 应用状态view
     *
     * @param state {@link ApiResponseState}
     */
    protected void applyStateToView(ApiResponseState state) {
        // Does nothing until the inherited stateView has been set.
        if (state == null || stateView == null) {
            return;
        }
        switch (state.getCurrentState()) {
            case ApiResponseState.STATE_LOADING:
                stateView.showLoading();
                break;
            case ApiResponseState.STATE_SUCCESS:
            case ApiResponseState.STATE_COMPLETE:
                stateView.showContent();
                break;
            case ApiResponseState.STATE_FAIL_MESSAGE:
                // A fail state with a null message or a null error leaves the state view unchanged
                // rather than showing an empty retry.
                if (state.getFailMsg() != null) {
                    stateView.showRetry(state.getFailMsg());
                }
                break;
            case ApiResponseState.STATE_FAIL:
                if (state.getError() != null) {
                    stateView.showRetry(state.getError().getLocalizedMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The first child of the content frame, looked up once by setRootFitsSystemWindows and then
     * reused.
     */
    private View rootView;

    protected void setRootFitsSystemWindows(boolean fitsSystemWindows) {
        if (rootView == null) {
            // Requires the content view to be set already; before that the frame has no child,
            // getChildAt(0) returns null and the next line throws.
            rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        rootView.setFitsSystemWindows(fitsSystemWindows);
    }

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // runOnUiThread runs the call at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(this::showDialog);
    }

    private void dismissDialog() {
        // The isShowing check makes repeated hide calls harmless.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showDialog() {
        // The check stops repeated LOADING states from calling show on a dialog that is already
        // visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void showErrorRetry(String failMessage) {
        if (stateView == null) {
            return;
        }
        // Null or empty text falls back to the retry view's form with no parameter.
        if (TextUtils.isEmpty(failMessage)) {
            stateView.showRetry();
        } else {
            stateView.showRetry(failMessage);
        }
    }
}
