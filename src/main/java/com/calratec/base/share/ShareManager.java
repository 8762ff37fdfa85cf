/*
 * Builds share media and sends them to a chosen platform through ShareAction, reporting results to
 * the listener passed in. Content comes from the car-detail entity when one is set, and otherwise
 * from the WebView's current URL and title. share2Platform instead uses the values of a ShareBean
 * entry. Call setmCarDetailShareEntity and setShareUserId before sharing for their values to be
 * used.
 */
package com.calratec.base.share;

import android.app.Activity;
import android.text.TextUtils;

import com.calratec.foundation.bean.CarDetailShareEntity;
import com.calratec.foundation.bean.ShareBean;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享：车辆详情（CarDetailShareEntity）或当前 H5 页面分享到微信、朋友圈、微博、QQ、QQ空间，结果回调给 listener
 */
public class ShareManager {

    private final Activity activity;
    private final WebView webView;
    private final UMShareListener listener;
    /**
     * Appended to car-detail share URLs as shareUserId when it is not empty.
     */
    private String shareUserId;
    private CarDetailShareEntity mCarDetailShareEntity;

    public ShareManager(Activity activity, WebView webView, UMShareListener listener) {
        this.activity = activity;
        this.webView = webView;
        this.listener = listener;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    public void setmCarDetailShareEntity(CarDetailShareEntity carDetailShareEntity) {
        this.mCarDetailShareEntity = carDetailShareEntity;
    }

    /** 以小程序形式分享车辆详情给微信好友 */
    public void shareMiniProgram() {
        // Always goes to WeChat friends, with the same URL, title, text and thumbnail as
        // shareUrl(1), but wrapped as a UMMin instead of a UMWeb.
        share(SHARE_MEDIA.WEIXIN, fill(new UMMin(shareUrl()), shareTitle(), shareContent(), shareImg()));
    }

    /** type：1 微信好友，2 朋友圈，3 新浪微博，4 QQ，5 QQ空间 */
    public void shareUrl(int type) {
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        // Types outside 1..5 are ignored; for example, type 3 picks platforms[2], which is SINA.
        if (type >= 1 && type <= platforms.length) {
            share(platforms[type - 1], fill(new UMWeb(shareUrl()), shareTitle(), shareContent(), shareImg()));
        }
    }

    /** H5 配置的分享平台 */
    public void share2Platform(ShareBean.ShareListBean bean) {
        SHARE_MEDIA platform = getShare_media(bean.getPlatform());
        // An unknown or null platform tag shares nothing.
        if (platform != null) {
            share(platform, fill(new UMWeb(bean.getUrl()), bean.getTitle(), bean.getContent(), bean.getImg()));
        }
    }

    public SHARE_MEDIA getShare_media(String platformTag) {
        if (platformTag == null) {
            return null;
        }
        switch (platformTag) {
            case "PLATFORM_WECHAT":
                return SHARE_MEDIA.WEIXIN;
            case "PLATFORM_WECHAT_CIRCLE":
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case "PLATFORM_SINA":
                return SHARE_MEDIA.SINA;
            case "PLATFORM_QQ":
                return SHARE_MEDIA.QQ;
            case "PLATFORM_QZONE":
                return SHARE_MEDIA.QZONE;
            default:
                return null;
        }
    }

    private void share(SHARE_MEDIA platform, BaseMediaObject media) {
        // Every share passes through here, so the listener is attached to each platform call.
        new ShareAction(activity).setPlatform(platform).withMedia(media).setCallback(listener).share();
    }

    private BaseMediaObject fill(BaseMediaObject media, String title, String content, String img) {
        media.setTitle(title);
        media.setDescription(content);
        // The thumbnail is added only for a non-empty image string; title and description are set
        // even when they are null.
        if (!TextUtils.isEmpty(img)) {
            media.setThumb(new UMImage(activity, img));
        }
        return media;
    }

    private String shareUrl() {
        if (mCarDetailShareEntity != null && !TextUtils.isEmpty(mCarDetailShareEntity.getShareUrl())) {
            String url = mCarDetailShareEntity.getShareUrl();
            // Adds the parameter with ? or &; for example, a.html?id=1 with user u2 becomes
            // a.html?id=1&shareUserId=u2.
            return TextUtils.isEmpty(shareUserId) ? url : url + (url.contains("?") ? "&" : "?") + "shareUserId=" + shareUserId;
        }
        // Without a car-detail URL, the page's current URL is used and shareUserId is not added.
        return webView == null ? "" : webView.getUrl();
    }

    private String shareTitle() {
        // A set entity wins over the WebView title even when it has no title, whereas shareUrl
        // falls back when the entity URL is empty.
        return mCarDetailShareEntity != null ? mCarDetailShareEntity.getShareTitle() : (webView == null ? "" : webView.getTitle());
    }

    private String shareContent() {
        return mCarDetailShareEntity != null ? mCarDetailShareEntity.getShareSubTitle() : "";
    }

    private String shareImg() {
        // null here means fill adds no thumbnail.
        return mCarDetailShareEntity != null ? mCarDetailShareEntity.getShareImg() : null;
    }
}
