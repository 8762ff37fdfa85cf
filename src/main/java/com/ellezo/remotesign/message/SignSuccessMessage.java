package com.ellezo.remotesign.message;

/**
 * EventBus message posted when a signing has succeeded, with the sign number it produced.
 */
public class SignSuccessMessage {
    private final boolean success;
    private final String signNo;

    public SignSuccessMessage(boolean success, String signNo) {
        this.success = success;
        this.signNo = signNo;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getSignNo() {
        return signNo;
    }
}
