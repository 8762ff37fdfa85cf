package com.ellezo.remotesign.message;

/**
 * Sent to the other side of the video call when the client hangs up.
 */
public class QuitMessage {

    public String toJsonString() {
        return "{\"type\":\"quit\"}";
    }
}
