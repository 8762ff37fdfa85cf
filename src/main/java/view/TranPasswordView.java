/*
 * Screen callbacks for progress, errors and the submit's success or failure message.
 */
package view;

/** 云证书（交易密码）页面 */
public interface TranPasswordView {
    void showProgress();

    void hideProgress();

    void showErrorMsg(String msg);

    void submitSuccess(String msg);

    void submitFail(String msg);
}
