// Stand-in for the Umeng share SDK's single-sign-on handler of a platform: it can be added to the
// share configuration, but no authorization is ever started through another app, so a result
// handed back to it has nothing to complete.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

    /** The activity request code this handler's authorization would answer on. */
    public abstract int getRequestCode();

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
