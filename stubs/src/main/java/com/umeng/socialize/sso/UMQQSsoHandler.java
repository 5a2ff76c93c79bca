// Stand-in for the Umeng share SDK's QQ single-sign-on handler: its request code (the app id, key
// and target URL are taken and not used).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    private static final int REQUEST_CODE = 5702;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void setTargetUrl(String targetUrl) {
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
