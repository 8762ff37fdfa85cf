/*
 * Pairs a message type string with an icon URL. Both getters return an empty string for null, so a
 * missing icon shows up as an empty URL, not null.
 */
package com.calratec.foundation.bean;

public class MsgTypeBean {
    private String iconUrl;
    private String msgType;

    public String getIconUrl() {
        return iconUrl == null ? "" : iconUrl;
    }

    public String getMsgType() {
        return msgType == null ? "" : msgType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
