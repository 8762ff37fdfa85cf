/*
 * Immutable result event: the state code and message are set once by the constructor and only read
 * afterwards.
 */
package events;

/**
 * 支付宝支付返回（calratec://...backfromalipay）的结果：state 1 成功，0 失败或取消
 */
public class AlipayResultEvent {
    private final int state;
    private final String msg;

    public AlipayResultEvent(int state, String msg) {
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
