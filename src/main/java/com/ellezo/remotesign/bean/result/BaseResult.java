package com.ellezo.remotesign.bean.result;

import java.io.Serializable;

/**
 * Common part of every remote-sign reply: code "0" is success, msg the server's message.
 */
public class BaseResult implements Serializable {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
