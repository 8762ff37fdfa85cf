/*
 * Records the outcome of sharing to one platform: the platform name, an integer success value and
 * a message, all set once in the constructor.
 */
package com.calratec.foundation.bean;

public class MultiPlatformShareProtocal {
    private String platform;
    private int success;
    private String msg;


    public MultiPlatformShareProtocal(String platform, int success, String msg) {
        this.platform = platform;
        this.success = success;
        this.msg = msg;
    }
}
