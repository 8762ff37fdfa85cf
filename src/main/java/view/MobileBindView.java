/*
 * Screen callbacks for progress, errors, and success or failure of SMS sending and submit.
 */
package view;

/** 银行开户（绑定手机号）页面 */
public interface MobileBindView {
    void showProgress();

    void hideProgress();

    void showErrorMsg(String msg);

    void sendSMSCodeSuccess();

    void sendSMSCodFail(String msg);

    void submitSuccess(String msg);

    void submitFail(String msg);
}
