// Stand-in for the Umeng share SDK's share content of one platform: keeps the text, title,
// target URL and image set on it.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {

    private String shareContent;
    private String title;
    private String targetUrl;
    private UMImage shareMedia;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareMedia(UMImage shareMedia) {
        this.shareMedia = shareMedia;
    }

    /** The platform this content is shared to. */
    public abstract SHARE_MEDIA getTargetPlatform();
}
