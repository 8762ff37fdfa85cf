/*
 * Push message passed on to the home page, keeping the message id and the custom JSON string.
 */
package com.calratec.foundation.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 点击推送后交给首页的消息：custom 为推送的自定义 JSON，其中 "url" 为要打开的地址
 */
public class TransitUmengPushMsg {
    private String msgId;
    private String custom;

    public TransitUmengPushMsg() {
    }

    public TransitUmengPushMsg(String msgId, String custom) {
        this.msgId = msgId;
        this.custom = custom;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    /**
     * Excluded from serialization, so the JSON passed on carries only msgId and custom. Each call
     * parses custom again and returns null for a null or empty custom or a missing "url" key. It
     * throws fastjson's exception if custom is not a JSON object.
     */
    @JSONField(serialize = false)
    public String getUrl() {
        return TextUtils.isEmpty(custom) ? null : JSON.parseObject(custom).getString("url");
    }
}
