/*
 * Keeps one flash flag that starts false and is only read.
 */
package com.example.videocall.bean;

/** 其他设置：闪光灯（默认关） */
public class OtherConfig {
    private boolean enableFlash;

    public boolean isEnableFlash() {
        return enableFlash;
    }
}
