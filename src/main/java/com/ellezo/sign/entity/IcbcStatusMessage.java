/*
 * Holds a single status string with a plain getter and setter.
 */
package com.ellezo.sign.entity;

public class IcbcStatusMessage {
    String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
