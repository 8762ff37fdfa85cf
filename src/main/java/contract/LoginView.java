/*
 * View callbacks for the login screen: login success with the user, failure with a message or with
 * a code and a visibility flag, and the result of encrypting a mobile number. SMS-code callbacks
 * are inherited.
 */
package contract;

import com.calratec.foundation.bean.User;

public interface LoginView extends SmsCodeView {

    void loginActionSuccess(User user);

    void loginActionFail(String msg);

    /** code 3：登录时未注册 / 注册时已注册 */
    void loginActionFailCode(String msg, int code, boolean isVisible);

    void encryptMobileSuccess(String mobileEncode);

    void encryptMobileFail(String msg);
}
