/*
 * Base fragment that owns one loading dialog and turns the states of an ApiResponseState into
 * showing or hiding that dialog and short toasts for failures. The dialog is created when the view
 * is created. showLoading or hideLoading recreate it if it has been cleared, and onDestroy
 * releases it. Show and hide requests are posted through the host activity's runOnUiThread, so
 * they may come from any thread. Both do nothing while _mActivity is null.
 */
package com.calratec.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.base.utils.ToastUtils;
import com.calratec.base.viewmodel.ApiResponseState;
import com.calratec.base.widgets.LoadingDialog;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseCommonFragment extends SupportFragment {

    /**
     * Created in onViewCreated, and by showLoading or hideLoading when null; onDestroy sets it to
     * null, so a later show call builds a new one.
     */
    protected LoadingDialog loadingDialog;

    /**
     * Only called on the UI thread through hideLoading; the isShowing check makes repeated hide
     * calls harmless.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        // With no host activity there is nothing to post to, so the request is dropped silently.
        if (_mActivity != null) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(_mActivity);
            }
            _mActivity.runOnUiThread(() -> dismissLoadingDialog());
        }
    }

    /**
     * Toasts only when the state is STATE_FAIL_MESSAGE and the message is non-null; any other
     * state, or a null argument, does nothing, and the loading dialog is never touched.
     */
    protected void showFailMessage(ApiResponseState apiResponseState) {
        if (apiResponseState == null) {
            return;
        }
        if (apiResponseState.getCurrentState() == ApiResponseState.STATE_FAIL_MESSAGE && apiResponseState.getFailMsg() != null) {
            ToastUtils.showShortToast(apiResponseState.getFailMsg());
        }
    }

    /**
     * 处理服务器返回遇到的情况
     */
    protected void handleResponseState(ApiResponseState responseState) {
        if (responseState == null) {
            return;
        }
        // LOADING shows the dialog; SUCCESS, FAIL and COMPLETE hide it; FAIL_MESSAGE only toasts
        // and leaves the dialog as it is; any other state value does nothing.
        switch (responseState.getCurrentState()) {
            case ApiResponseState.STATE_LOADING: {
                showLoading();
                break;
            }
            case ApiResponseState.STATE_SUCCESS: {
                hideLoading();
                break;
            }
            case ApiResponseState.STATE_FAIL_MESSAGE: {
                // Returning here has the same effect as break, since nothing runs after the
                // switch.
                if (responseState.getFailMsg() == null) {
                    return;
                }
                ToastUtils.showShortToast(responseState.getFailMsg());
                break;
            }
            case ApiResponseState.STATE_FAIL: {
                hideLoading();
                if (responseState.getError() != null) {
                    ToastUtils.showShortToast(responseState.getError().getLocalizedMessage());
                }
                break;
            }
            case ApiResponseState.STATE_COMPLETE: {
                hideLoading();
                break;
            }
        }
    }

    /**
     * Like handleResponseState but with no SUCCESS or FAIL_MESSAGE case, so after success the
     * dialog stays up until COMPLETE or FAIL arrives, and fail messages are not shown.
     */
    protected void handleResponseSimple(ApiResponseState responseState) {
        if (responseState == null) {
            return;
        }
        switch (responseState.getCurrentState()) {
            case ApiResponseState.STATE_LOADING: {
                showLoading();
                break;
            }
            case ApiResponseState.STATE_FAIL: {
                hideLoading();
                if (responseState.getError() != null) {
                    ToastUtils.showShortToast(responseState.getError().getLocalizedMessage());
                }
                break;
            }
            case ApiResponseState.STATE_COMPLETE: {
                hideLoading();
                break;
            }
        }
    }


    protected void showLoading() {
        if (_mActivity != null) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(_mActivity);
            }
            _mActivity.runOnUiThread(() -> showLoadingDialog());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a showing dialog before dropping the reference, so the dialog is not left on
        // screen after the fragment is destroyed.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces any dialog made earlier, so each new view gets a fresh dialog bound to the
        // current activity.
        if (_mActivity != null) {
            this.loadingDialog = new LoadingDialog(_mActivity);
        }
    }

}
