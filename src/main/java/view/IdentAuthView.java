/*
 * Screen callbacks for progress, errors and the check's success or failure message.
 */
package view;

/** 联网核查 */
public interface IdentAuthView {
    void showProgress();

    void hideProgress();

    void showErrorMsg(String msg);

    void authSuccess(String msg);

    void authFail(String msg);
}
