/*
 * View callbacks shared by pages that send SMS codes: send success, send failure, a request for a
 * picture code, and progress display.
 */
package contract;

import com.calratec.base.mvpview.BaseView;

/**
 * 短信验证码（含图片验证码）页面共用的视图方法
 */
public interface SmsCodeView extends BaseView {

    void sendSMSCodeSuccess();

    /** 请求没有到达服务器 */
    void sendSMSCodFail();

    /** 服务器要求先输入图片验证码 */
    void showPictureVerify();

    void showProgress();

    void hideProgress();
}
