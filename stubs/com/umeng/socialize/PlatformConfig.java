// Stand-in for Umeng share (not served): holds the app keys of each share platform.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String[]> KEYS = new EnumMap<>(SHARE_MEDIA.class);

    public static synchronized void setWeixin(String appId, String appSecret) {
        KEYS.put(SHARE_MEDIA.WEIXIN, new String[] {appId, appSecret});
        KEYS.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[] {appId, appSecret});
    }

    public static synchronized void setQQZone(String appId, String appKey) {
        KEYS.put(SHARE_MEDIA.QQ, new String[] {appId, appKey});
        KEYS.put(SHARE_MEDIA.QZONE, new String[] {appId, appKey});
    }

    public static synchronized void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        KEYS.put(SHARE_MEDIA.SINA, new String[] {appKey, appSecret, redirectUrl});
    }
}
