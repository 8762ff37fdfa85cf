/*
 * Raw push message from a vendor channel, holding its message id and a body whose custom field is
 * the custom payload string. Body is null when absent.
 */
package com.calratec.foundation.bean;

/**
 * 厂商通道点击通知时收到的原始推送消息（intent 的 "body"）
 */
public class OriginUMengPushMsg {
    private String msg_id;
    private Body body;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        private String custom;

        public String getCustom() {
            return custom;
        }

        public void setCustom(String custom) {
            this.custom = custom;
        }
    }
}
