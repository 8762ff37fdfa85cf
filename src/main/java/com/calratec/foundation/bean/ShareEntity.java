/*
 * Holds the parameters for one share action: link, icon, title, description, an int share type and
 * a flag for whether sharing is needed. The string getters turn null into an empty string, so
 * callers need no null checks. The setters store whatever they receive, null included.
 */
package com.calratec.foundation.bean;

/**
 * 分享方式参数
 */
public class ShareEntity {
    private String link;
    private String shareIcon;
    private String title;
    private String desc;
    /**
     * This is a plain int, so a type that was never set reads as 0.
     */
    private int shareType;
    private boolean needShare;//需要分享


    public String getLink() {
        return link == null ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getShareIcon() {
        return shareIcon == null ? "" : shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public boolean isNeedShare() {
        return needShare;
    }

    public void setNeedShare(boolean needShare) {
        this.needShare = needShare;
    }

    public ShareEntity() {
    }
}
