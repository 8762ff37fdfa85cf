/*
 * Callbacks that AccountCancellationPresenter uses to report progress and the outcome of its SMS
 * and account-close requests back to the screen.
 */
package com.calratec.user.ui.usercenter.account_cancellation;

import com.calratec.base.mvpview.BaseView;

public interface AccountCancellationView extends BaseView {

    /**
     * 隐藏加载进度
     */
    void hideProgress();

    /**
     * 显示加载进度
     */
    void showProgress();

    /** 账号注销接口 */
    void accountCloseSuccess();// 成功
    void accountCloseFail(String msg);// 失败

    /** 注销时发送短信接口 */
    void sendSmsSuccess();// 成功
    void sendSmsFail(String msg);// 失败
}
