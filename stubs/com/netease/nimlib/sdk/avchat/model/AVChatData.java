// Stand-in for NetEase NIM (not served): data of one audio/video call.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatData {

    private long chatId;

    public long getChatId() {
        return chatId;
    }
}
