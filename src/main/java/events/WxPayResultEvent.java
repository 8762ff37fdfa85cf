/*
 * Immutable result event shaped like AlipayResultEvent: a state code and message fixed at
 * construction, read through getters.
 */
package events;

/**
 * 支付返回链接中的微信支付结果：state 1 成功，0 失败
 */
public class WxPayResultEvent {
    private final int state;
    private final String msg;

    public WxPayResultEvent(int state, String msg) {
        this.state = state;
        this.msg = msg;
    }

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}
