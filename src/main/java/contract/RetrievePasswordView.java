/*
 * View callbacks for password retrieval, reporting success or failure with a message on top of the
 * SMS-code callbacks.
 */
package contract;

public interface RetrievePasswordView extends SmsCodeView {

    void retrievePasswordSuccess(String msg);

    void retrievePasswordFail(String msg);
}
