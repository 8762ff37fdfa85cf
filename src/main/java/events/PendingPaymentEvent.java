/*
 * Immutable one-flag event: the pending-payment value is fixed by the constructor and only read
 * afterwards.
 */
package events;

/**
 * 最近交易信息事件：我的页查到待支付时发 true，首页据此显示红点
 */
public class PendingPaymentEvent {
    private final boolean pendingPayment;

    public PendingPaymentEvent(boolean pendingPayment) {
        this.pendingPayment = pendingPayment;
    }

    public boolean isPendingPayment() {
        return pendingPayment;
    }
}
