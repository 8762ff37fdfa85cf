/*
 * Plain holder for a server reply: status code, message, data string, redirect address and three
 * outcome flags. Nothing here derives the flags from the code, so whoever fills the object must
 * set each one separately.
 */
package com.calratec.base.http;

public class BaseResponse {

    /**
     * 错误码
     */
    private int code;
    /**
     * 错误提示
     */
    private String msg;

    /**
     * 数据
     */
    private String data;


    /**
     * 重定向地址
     */
    private String redirectUrl;

    /**
     * 是否请求失败
     */
    private boolean error;
    /**
     * 请求成功 且返回重定向地址
     */
    private boolean successAndReNN;
    /**
     * 是否请求成功
     */
    private boolean success;


    public int getCode() {
        return code;
    }


    public String getData() {
        return data;
    }


    public String getMsg() {
        return msg;
    }

    /**
     * The redirect address is exposed under the short name "re", matching setRe and the toString
     * label.
     */
    public String getRe() {
        return redirectUrl;
    }

    public boolean isError() {
        return error;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Only reflects what setSuccessAndReNN stored; it is not computed from success and the
     * redirect address.
     */
    public boolean isSuccessAndReNN() {
        return successAndReNN;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRe(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setSuccessAndReNN(boolean successAndReNN) {
        this.successAndReNN = successAndReNN;
    }


    @Override
    public String toString() {
        // The label reads "DataWrapper2" and the redirect appears as "re", so log searches should
        // use those names.
        return "DataWrapper2{"
                + "code=" + code
                + ", msg='" + msg + '\''
                + ", data='" + data + '\''
                + ", re='" + redirectUrl + '\''
                + ", error=" + error
                + ", successAndReNN=" + successAndReNN
                + ", success=" + success
                + '}';
    }
}
