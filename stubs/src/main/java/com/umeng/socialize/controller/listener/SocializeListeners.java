// Stand-in for the Umeng share SDK's listener holder: the listener that a share reports to.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    private SocializeListeners() {
    }

    public interface SnsPostListener {

        void onStart();

        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
