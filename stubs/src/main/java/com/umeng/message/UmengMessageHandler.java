// Stand-in for the Umeng push SDK's message handler, which callers extend: by default a custom
// message is ignored and a notification gets the default look (null: no custom notification).
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
