/*
 * Immutable event with a payment callback result: a state code and a message.
 */
package event;

/**
 * 微信支付回调结果：state 1 成功，-1 失败，其余为取消
 */
public class PayResultEvent {
    private final int state;
    private final String msg;

    public PayResultEvent(int state, String msg) {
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
