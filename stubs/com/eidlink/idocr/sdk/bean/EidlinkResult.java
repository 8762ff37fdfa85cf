// Stand-in for the eID card-reading SDK (not served): result handed to a reader listener.
package com.eidlink.idocr.sdk.bean;

public class EidlinkResult {
    private String reqId;
    private String data;
    private String message;

    public EidlinkResult() {
    }

    public EidlinkResult(String message) {
        this.message = message;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setData(String data) {
        this.data = data;
    }
}
