/*
 * Holds no state; each getDeviceToken call rereads the saved token, empty if unset.
 */
package events;

/**
 * 登录成功的粘性事件（首页据此上报推送信息）
 */
public class LoginStickyEvent {

    /** 友盟注册推送时存下的设备号 */
    public String getDeviceToken() {
        return com.calratec.base.utils.SpUtils.getStringData("umeng_device_token", "");
    }
}
