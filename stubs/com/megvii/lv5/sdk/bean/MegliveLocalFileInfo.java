// Stand-in for the Megvii liveness SDK v5 (not served): the local liveness package handed to the caller.
package com.megvii.lv5.sdk.bean;

public class MegliveLocalFileInfo {
    public final String path;

    public MegliveLocalFileInfo(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "MegliveLocalFileInfo{path=" + path + "}";
    }
}
