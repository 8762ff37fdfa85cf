/*
 * Screen callbacks for progress, errors, video authorization results, submit success and a
 * contract lookup whose success passes one file path.
 */
package view;

/** 资方征信授权页面 */
public interface CreditAuthView {
    void showProgress();

    void hideProgress();

    void showErrorMsg(String msg);

    void creditVideoAuthSuccess(String msg);

    void creditVideoAuthFail(String msg);

    void submitSuccess();

    void getContractListSuccess(String contractFilePath);

    void getContractListFail(String msg);
}
