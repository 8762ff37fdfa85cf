/*
 * Carries share settings for a car detail page: the car id, the title, subtitle, image and URL of
 * the share, a wxFriendType string, and flags for the share sheet, right button, callback and
 * share display. It has no logic beyond accessors, and its string getters return "" in place of
 * null.
 */
package com.calratec.foundation.bean;

public class CarDetailShareEntity {

    private String carId;
    /**
     * All boolean flags default to false, so a new entity asks for no sheet, button, callback or
     * share until a setter turns one on.
     */
    private boolean needSHowShareSheet;
    private boolean needShowShareRightButton;
    /**
     * The is-prefixed fields are read through isShareCallback and isShowShare, and written through
     * setShareCallback and setShowShare, which drop the field's own prefix.
     */
    private boolean isShareCallback;
    private boolean isShowShare;
    private boolean isHideShareIcon;
    private String shareImg;
    private String shareSubTitle;
    private String shareTitle;
    private String shareUrl;
    private String wxFriendType;

    public CarDetailShareEntity() {
    }

    public String getCarId() {
        return carId == null? "" : carId;
    }

    public String getShareImg() {
        return shareImg == null? "" : shareImg;
    }

    public String getShareSubTitle() {
        return shareSubTitle == null? "" : shareSubTitle;
    }

    public String getShareTitle() {
        return shareTitle == null? "" : shareTitle;
    }

    public String getShareUrl() {
        return shareUrl == null? "" : shareUrl;
    }

    /**
     * wxFriendType is a free-form String that comes back as "" when unset, so an empty check
     * covers the unset case too.
     */
    public String getWxFriendType() {
        return wxFriendType == null? "" : wxFriendType;
    }

    public boolean isNeedSHowShareSheet() {
        return needSHowShareSheet;
    }

    public boolean isNeedShowShareRightButton() {
        return needShowShareRightButton;
    }

    public boolean isShareCallback() {
        return isShareCallback;
    }

    public boolean isShowShare() {
        return isShowShare;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setNeedSHowShareSheet(boolean needSHowShareSheet) {
        this.needSHowShareSheet = needSHowShareSheet;
    }

    public void setNeedShowShareRightButton(boolean needShowShareRightButton) {
        this.needShowShareRightButton = needShowShareRightButton;
    }

    public void setShareCallback(boolean shareCallback) {
        isShareCallback = shareCallback;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareSubTitle(String shareSubTitle) {
        this.shareSubTitle = shareSubTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShowShare(boolean showShare) {
        isShowShare = showShare;
    }

    public void setWxFriendType(String wxFriendType) {
        this.wxFriendType = wxFriendType;
    }
}
