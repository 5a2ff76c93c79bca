/*
 * Wraps the Umeng push SDK: it sets up message handling, enables the agent, reads the device token
 * and reports that token to the app's server. init installs a message handler that counts custom
 * messages as clicks and stores each raw notification payload in the default SharedPreferences
 * before the standard notification is built. start enables the agent when needed and signals the
 * app start. getRegisterTokenId returns the token only once the agent is enabled and registered.
 * registerToServier sends that token with the user id under NetNameID.syncPushId, and uses the
 * static userid and isRegisterToServer to skip repeat requests for a user already reported.
 */
package com.mellavan.app.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.mellavan.app.net.NetNameID;
import com.mellavan.app.net.OFBaseBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.base.NetWorkHelp;
import com.mellavan.app.ui.base.NetWorkHelpInterf;
import com.mellavan.app.utils.DebugUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UMPushManager {
    /**
     * Assigned by init. start and getRegisterTokenId get their own agent from
     * PushAgent.getInstance instead of reading this field.
     */
    public static PushAgent mPushAgent;
    private static String userid;
    /**
     * Becomes true only in the success callback of registerToServier, together with userid;
     * nothing in this class resets it.
     */
    private static boolean isRegisterToServer=false;
    public static void init(Application context){
        System.out.println("UMPushManager---init");
        mPushAgent = PushAgent.getInstance(context);

        //开启debug模式
        mPushAgent.setDebugMode(true);

        //sdk开启通知声音
        mPushAgent.setNotificationPlaySound(1);

        //消息自定义回调
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // new Handler() binds to the looper of the thread running this callback and throws
                // if that thread has none, so the tracking runs later on that thread, outside the
                // SDK call.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        // 对自定义消息的处理方式，点击或者忽略
                        boolean isClickOrDismissed = true;
                        // The flag is fixed at true, so every custom message is recorded with
                        // trackMsgClick.
                        if(isClickOrDismissed) {
                            //自定义消息的点击统计
                            UTrack.getInstance(context).trackMsgClick(msg);
                        } else {
                            //自定义消息的忽略统计
                            UTrack.getInstance(context).trackMsgDismissed(msg);
                        }
                    }
                });
            }

            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                SharedPreferences _pref ;
                SharedPreferences.Editor editor;
                int builder_id = msg.builder_id;
                DebugUtil.error("receive push msg:"+msg.getRaw());
                _pref = PreferenceManager.getDefaultSharedPreferences(context);
                editor = _pref.edit();
                // Each notification overwrites the previous value under this key. Concatenating
                // with an empty string turns the raw payload into text, and a null payload is
                // stored as the text null.
                editor.putString("vehicle_latest_msg", ""+msg.getRaw());
                // commit writes synchronously, so the payload is stored before the notification is
                // returned.
                editor.commit();
                // Storing the payload does not change the notification; the SDK's default one is
                // returned.
                return super.getNotification(context, msg);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        /**
         * 自定义行为的回调处理
         * */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            // Left empty, so a notification click carrying a custom action does nothing here.
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    /**
     * Returns an empty string while the agent is disabled or not yet registered; registerToServier
     * checks for that and stops.
     */
    public static String getRegisterTokenId(Context context){
        PushAgent mPushAgent = PushAgent.getInstance(context);
        String tokeId="";
        if(mPushAgent.isEnabled()){
            if(mPushAgent.isRegistered()){
                tokeId = mPushAgent.getRegistrationId();
            }

        }
        return tokeId;
    }

    public static PushAgent start(Context context, IUmengRegisterCallback mRegisterCallback){
        System.out.println("UMPushManager---start");
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // enable runs only when the agent is disabled. With a callback the caller receives the
        // registration result; otherwise enable is called without one.
        if(!mPushAgent.isEnabled()){
            if(mRegisterCallback!=null){
                mPushAgent.enable(mRegisterCallback);
            }else{
                mPushAgent.enable();
            }
        }
        // onAppStart is called on every start, whether or not enable ran.
        mPushAgent.onAppStart();
        return mPushAgent;
    }

    /**
     * 注册到服务器
     * @param aty
     */
    public static void registerToServier(Activity aty,final String userid,String mobile) {
        // The && short-circuits, so the static userid, which stays null until a first success, is
        // read only after a success has set it. Example: after a success for u1, a second call
        // with u1 only logs, while a call with u2 sends a new request.
        if(isRegisterToServer&& UMPushManager.userid.equals(userid)){
            DebugUtil.error(" syncPushId true");
        }else{
            final String pushId = getRegisterTokenId(aty);
            // With no token nothing is sent and this call does not retry; a later call will try
            // again.
            if(TextUtils.isEmpty(pushId))
                return;
            DebugUtil.error(" syncPushIding....");
            NetWorkHelp mNetHelp  = new NetWorkHelp(aty, new NetWorkHelpInterf() {
                @Override
                public void uiSuccess(OFNetMessage msg) {
                    // The parameter shadows the static field, hence the class-qualified name. Only
                    // a success sets both fields, so after an error or failure the next call sends
                    // the request again.
                    UMPushManager.userid = userid;
                    isRegisterToServer=true;
                    DebugUtil.error(" syncPushId success");
                }

                @Override
                public void uiError(OFNetMessage msg) {

                }

                @Override
                public void uiFailure(OFNetMessage msg) {

                }

                @Override
                public void uiFinish(OFNetMessage msg) {

                }

                @Override
                public void InterruptNet(String threadName) {

                }

            });
            // The reply is parsed as OFBaseBean, and the outcome reaches the callbacks above.
            mNetHelp.netPost(NetNameID.syncPushId, PackagePostData.syncPushId(userid, mobile, pushId, 0),
                    OFBaseBean.class);
        }
    }

}
