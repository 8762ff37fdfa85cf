/*
 * Wraps a raw JSON reply in content and parses it lazily. The first call to getCode, or to getData
 * or getMsg, which route through it, parses content into a second DataWrapper, copies its data and
 * merges its status. The getters return "" instead of null.
 */
package com.calratec.base.http;

import com.calratec.base.utils.JsonUtils2;

public class DataWrapper {

    private int code = 0;
    private String msg;
    private String data;
    private String content;
    /**
     * Parsed copy of content; it stays null when parsing yields nothing.
     */
    private DataWrapper parsed;
    /**
     * Set after the first parse attempt, even a failed one, so getData and getMsg do not retry.
     */
    private boolean loaded = false;

    /**
     * The status changes only when this object's own code is already 1; if the parsed code
     * differs, its code and msg replace ours, for example 1 with a parsed 5 and "x" becomes 5 and
     * "x". With the default code 0, nothing is merged.
     */
    private void mergeStatus(DataWrapper statusData) {
        if (code == 1 && statusData.getCode() == 1) {
            code = 1;
        } else if (code == 1 && code == 1 && statusData.getCode() != 1) {
            code = statusData.getCode();
            msg = statusData.getMsg();
        }
    }

    public int getCode() {

        // If parsing returned null, parsed stays null, so each later getCode call parses content
        // again.
        if (parsed == null) {
            parsed = JsonUtils2.json2Object(content, DataWrapper.class);
            if (parsed != null) {
                // This overwrites any data set earlier with setData, and an absent value arrives
                // as "" through the parsed object's getter.
                data = parsed.getData();
                mergeStatus(parsed);
            }
            loaded = true;
        }
        return code;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getData() {
        if (!loaded) {
            getCode();
        }
        return data == null ? "" : data;
    }

    public String getMsg() {

        if (!loaded) {
            getCode();
        }
        return msg == null ? "" : msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "DataWrapper{" + "code='" + code + '\'' + ", msg='" + msg + '\'' + ", data='" + data + '\'' + ", content='"
                + content + '\'' + '}';
    }
}
