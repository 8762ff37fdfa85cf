/*
 * Describes an app version update: version number and message, download and certificate links, and
 * flags for whether an update exists and whether it is forced. Only getAppType maps null to an
 * empty string; the other string getters can return null.
 */
package com.calratec.foundation.bean;

public class UpdateInfo {
    private String appType;
    private String certificateLink;
    private boolean forcedUpdate;
    private int id;
    private String link;
    private String type;
    /**
     * The field carries the is prefix while its setter is setUpdate, so the accessor pair does not
     * follow the field name.
     */
    private boolean isUpdate;
    private String versionMsg;
    /**
     * The version number is a string, so ordering versions needs parsing by the caller; comparing
     * the strings directly compares text.
     */
    private String versionNumber;

    public String getAppType() {
        return appType == null ? "" : appType;
    }

    public String getCertificateLink() {
        return certificateLink;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }

    public String getVersionMsg() {
        return versionMsg;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public boolean isForcedUpdate() {
        return forcedUpdate;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCertificateLink(String certificateLink) {
        this.certificateLink = certificateLink;
    }

    public void setForcedUpdate(boolean forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public void setVersionMsg(String versionMsg) {
        this.versionMsg = versionMsg;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }
}
