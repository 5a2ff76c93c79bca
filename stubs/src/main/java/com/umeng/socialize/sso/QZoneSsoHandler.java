// Stand-in for the Umeng share SDK's QZone single-sign-on handler: its request code (the app id
// and key are taken and not used).
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    private static final int REQUEST_CODE = 5703;

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
