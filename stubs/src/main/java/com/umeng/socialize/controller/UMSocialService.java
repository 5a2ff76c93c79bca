// Stand-in for the Umeng share SDK's share controller: keeps the content set for each platform,
// but sends nothing to another app; a share reports back on the main looper that nothing was
// sent (a status code other than success, 200).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    /** Status code of a share that was not sent. */
    private static final int NOT_SENT = -1;

    private final Map<SHARE_MEDIA, BaseShareContent> shareContents = new HashMap<SHARE_MEDIA, BaseShareContent>();
    private final SocializeEntity entity = new SocializeEntity();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public synchronized void setShareMedia(BaseShareContent content) {
        shareContents.put(content.getTargetPlatform(), content);
    }

    public void postShare(Activity activity, final SHARE_MEDIA platform,
            final SocializeListeners.SnsPostListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(platform, NOT_SENT, entity);
            }
        });
    }
}
