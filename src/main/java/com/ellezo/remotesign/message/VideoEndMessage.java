package com.ellezo.remotesign.message;

/**
 * Posted on the EventBus when the video sign ends: the agent was busy or the call timed out.
 */
public class VideoEndMessage {

    private final boolean isBusy;
    private final boolean isTimeout;

    public VideoEndMessage(boolean isBusy, boolean isTimeout) {
        this.isBusy = isBusy;
        this.isTimeout = isTimeout;
    }

    public boolean isBusy() {
        return isBusy;
    }

    public boolean isTimeout() {
        return isTimeout;
    }
}
