// Stand-in for the Umeng push SDK's PushAgent: there is no push service to register with, so push
// can be enabled but never gets a device token; a registration reports back on the main looper
// with an empty token, and the agent stays unregistered.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

    private static PushAgent instance;

    private boolean enabled;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void setNotificationPlaySound(int notificationPlaySound) {
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public boolean isRegistered() {
        return false;
    }

    /** No device token: an empty string. */
    public String getRegistrationId() {
        return "";
    }

    public void enable() {
        enable(null);
    }

    public void enable(final IUmengRegisterCallback callback) {
        synchronized (this) {
            enabled = true;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegistered(getRegistrationId());
                }
            });
        }
    }

    public void onAppStart() {
    }
}
