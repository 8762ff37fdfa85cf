package bean;

/** 短信验证码发送结果（re）；页面不读其中字段 */
public class SmsCodeResult {
}
