/*
 * Tracks one connected flag that the setter changes and reset clears.
 */
package com.example.videocall.bean;

/** 跨房连麦状态 */
public class PkConfig {
    private boolean connected;

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void reset() {
        connected = false;
    }
}
