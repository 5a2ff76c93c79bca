// Stand-in for the Umeng share SDK's QZone single-sign-on handler: keeps its app id and key.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    private static final int REQUEST_CODE = 5703;

    private final String appId;
    private final String appKey;

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
