/*
 * Holds an account closure request's state, reason and apply date. applyState is an Integer, so it
 * stays null until set and needs a check before it is compared with 1.
 */
package com.calratec.foundation.bean;

/**
 * 注销申请状态：applyState 为 1 时表示已提交申请（applyDate 为申请时间戳）
 */
public class AccountCloseState {
    private Integer applyState;
    private String reason;
    private String applyDate;

    public Integer getApplyState() {
        return applyState;
    }

    public void setApplyState(Integer applyState) {
        this.applyState = applyState;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }
}
