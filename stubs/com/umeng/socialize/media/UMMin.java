// Stand-in for Umeng share (not served): a WeChat mini program to share, with a web page as fallback.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    public UMMin(String fallbackUrl) {
        super(fallbackUrl);
    }
}
