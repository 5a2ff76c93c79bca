// Stand-in for the Umeng share SDK's WeChat callback activity, which WeChat starts to hand back a
// share result: no share is ever sent to WeChat, so there is no result to take, and it closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
