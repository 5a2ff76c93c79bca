// Stand-in for the Umeng share SDK's share content of one platform: nothing is ever sent, so the
// text, title, target URL and image set on it are taken and not used.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {

    public void setShareContent(String shareContent) {
    }

    public void setTitle(String title) {
    }

    public void setTargetUrl(String targetUrl) {
    }

    public void setShareMedia(UMImage shareMedia) {
    }

    /** The platform this content is shared to. */
    public abstract SHARE_MEDIA getTargetPlatform();
}
