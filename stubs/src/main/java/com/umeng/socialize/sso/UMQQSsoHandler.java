// Stand-in for the Umeng share SDK's QQ single-sign-on handler: keeps its app id, key and
// target URL.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    private static final int REQUEST_CODE = 5702;

    private final String appId;
    private final String appKey;
    private String targetUrl;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
