/*
 * Callbacks driven by CreditAuthorizationPresenter: success, a refusal message, a request-failure
 * message, and progress shown around the submit.
 */
package com.calratec.user.view;

/**
 * 征信授权页面：CreditAuthorizationPresenter 的回调
 */
public interface CreditAuthorizationView {

    void submitSuccess();

    void submitFail(String msg);

    void showProgress();

    void hideProgress();

    void showErrorMsg(String msg);
}
