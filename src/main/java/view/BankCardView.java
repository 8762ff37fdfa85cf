/*
 * Screen callbacks for progress, errors, SMS code and submit outcomes; submitFailCode adds a code
 * and risk flag.
 */
package view;

/** 银行卡协议签署页面 */
public interface BankCardView {
    void showProgress();

    void hideProgress();

    void showErrorMsg(String msg);

    void sendSMSCodeSuccess();

    void sendSMSCodFail(String msg);

    void submitSuccess(String msg);

    void submitFail(String msg);

    void submitFailCode(String msg, int code, boolean isRiskEvent);
}
