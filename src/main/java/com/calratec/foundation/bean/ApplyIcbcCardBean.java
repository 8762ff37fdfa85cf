/*
 * Holds a submission result's code and message; code is a primitive int, so it reads 0 when never
 * set.
 */
package com.calratec.foundation.bean;

/**
 * 开卡信息提交结果：code 为 1 时 msg 为需要用户修改的提示
 */
public class ApplyIcbcCardBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
