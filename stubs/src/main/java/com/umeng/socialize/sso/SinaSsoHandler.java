// Stand-in for the Umeng share SDK's Sina Weibo single-sign-on handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

    private static final int REQUEST_CODE = 5701;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
