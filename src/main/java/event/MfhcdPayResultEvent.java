/*
 * Immutable event with a mini-program payment result: a state code and a message.
 */
package event;

/**
 * 微信小程序支付返回的结果：state 1 成功，0 失败
 */
public class MfhcdPayResultEvent {
    private final int state;
    private final String msg;

    public MfhcdPayResultEvent(int state, String msg) {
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
