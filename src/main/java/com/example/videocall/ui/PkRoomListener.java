/*
 * Callbacks for the outcome of connecting to another room, of disconnecting from it, and for the
 * start of a linked-mic session.
 */
package com.example.videocall.ui;

/** 跨房连麦事件 */
public interface PkRoomListener {
    void onConnectOtherRoom(String userId, int errCode, String errMsg);

    void onDisConnectOtherRoom(int errCode, String errMsg);

    void onStartLinkMic();
}
