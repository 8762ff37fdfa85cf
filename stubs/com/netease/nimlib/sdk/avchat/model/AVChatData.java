// Stand-in for NetEase NIM (not served): data of one audio/video call.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatData {

    private long chatId;
    private String account;
    private String extra;

    public AVChatData() {
    }

    public AVChatData(long chatId, String account, String extra) {
        this.chatId = chatId;
        this.account = account;
        this.extra = extra;
    }

    public long getChatId() {
        return chatId;
    }

    /** The other side of the call. */
    public String getAccount() {
        return account;
    }

    public String getExtra() {
        return extra;
    }
}
