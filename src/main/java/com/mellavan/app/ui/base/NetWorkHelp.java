/*
 * Runs network requests for one activity and turns their outcomes into NetWorkHelpInterf
 * callbacks. Requests made through netGet and the grouped netPost path become OFNetWorkThread
 * objects in a ThreadGroup named after the activity class. That lets them be cancelled by thread
 * name, or all together on onDestroy. Replies reach mNetHandler, which sends them by result code
 * to uiSuccess or uiError, sends failures to uiFailure and finishes with uiFinish. One progress
 * HUD is tracked at a time, and cancelling it interrupts and cancels the request with the same
 * thread name.
 */
package com.mellavan.app.ui.base;

import android.app.Activity;
import android.content.DialogInterface;

import com.mellavan.app.MyApplication;
import com.mellavan.app.net.OFNetHandler;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.OFNetWorkThread;
import com.mellavan.app.ui.widget.OFProgressHUD;

public class NetWorkHelp {
    protected OFProgressHUD mProgressHUD;
    public Activity mActivity;
    protected NetWorkHelpInterf mInterface;
    protected ThreadGroup mThreadGroup;

    public NetWorkHelp(Activity activity, NetWorkHelpInterf interf) {
        mActivity = activity;
        mInterface = interf;
        mThreadGroup = new ThreadGroup(mActivity.getClass().getName());
    }

    /**
     * Result 0 counts as success and any other code as an error. The parsed bean is checked first,
     * and the raw rjson only when there is no bean. For example, a reply with result 3 goes to
     * uiError, which in the base classes toasts its resultNote.
     */
    protected OFNetHandler mNetHandler = new OFNetHandler() {
        @Override
        public void onSuccess(OFNetMessage msg) {
            if (msg.responsebean != null) {
                if (msg.responsebean.result == 0) {
                    mInterface.uiSuccess(msg);
                } else {
                    mInterface.uiError(msg);
                }
            } else {
                if (msg.rjson.result == 0) {
                    mInterface.uiSuccess(msg);
                } else {
                    mInterface.uiError(msg);
                }
            }
        }

        @Override
        public void onFailure(OFNetMessage msg) {
            mInterface.uiFailure(msg);
        }

        @Override
        public void onFinish(OFNetMessage msg) {
            mInterface.uiFinish(msg);
        }
    };

    public OFProgressHUD showProgressHUD(String title, final String threadName) {
        // Any previous HUD is dismissed first, so the field always refers to the one on screen;
        // otherwise the older HUD would stay visible with nothing left to close it.
        dismissHud();
        mProgressHUD = OFProgressHUD.show(mActivity, title, threadName, true,
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The interface is told first, then every thread with that name is
                        // cancelled.
                        mInterface.InterruptNet(threadName);
                        cancelwhichNet(threadName);
                    }

                });
        return mProgressHUD;
    }

    public void dismissHud() {
        if (mProgressHUD != null) {
            mProgressHUD.dismiss();
            // Clearing the field makes repeated calls do nothing.
            mProgressHUD = null;
        }
    }

    public void cancelwhichNet(String threadName) {
        // activeCount is only an estimate, so enumerate may fill fewer slots and leave nulls,
        // which the null check skips. Threads started after the count may be left out.
        OFNetWorkThread[] ts = new OFNetWorkThread[mThreadGroup
                .activeCount()];
        mThreadGroup.enumerate(ts);
        for (OFNetWorkThread t : ts) {
            if (t != null && t.mTreadName.equals(threadName)) {
                t.cancelWork();
            }
        }
    }

    public void cancelAllNet() {
        OFNetWorkThread[] ts = new OFNetWorkThread[mThreadGroup
                .activeCount()];
        mThreadGroup.enumerate(ts);
        for (OFNetWorkThread t : ts) {
            if (t != null) t.cancelWork();
        }
    }

    public void onDestroy() {
        cancelAllNet();
    }

    public void netPost(String netName, String params, Class<?> beanType) {
        // A null object fits both five-argument overloads, and Java picks the more specific
        // NetProcessor one. Both paths end in the six-argument form with object and processor
        // null.
        netPost(netName, MyApplication.APP_URL, params, beanType, null);
    }

    public void netPost(String netName, String url, String params,
                        Class<?> beanType) {
        netPost(netName, url, params, beanType, null, null);
    }

    public void netPost(String netName, String url, String params,
                        Class<?> beanType, OFNetWorkThread.NetProcessor netProcessor) {
        netPost(netName, url, params, beanType, null, netProcessor);
    }

    public void netPost(String netName, String url, String params,
                        Class<?> beanType, final Object object) {
        netPost(netName, url, params, beanType, object, null);
    }

    public void netPost(String netName, String url, String params, Class<?> beanType, Object object, OFNetWorkThread.NetProcessor netProcessor) {
        // Joining mThreadGroup lets cancelwhichNet and cancelAllNet find this thread by name; the
        // processor may be null.
        OFNetWorkThread net = new OFNetWorkThread(mThreadGroup, netName,
                mNetHandler);
        net.setNetProcessor(netProcessor);
        net.post(url, beanType,
                params, object);
    }

    public void netPost(String falg, String netName, String url, String params,
                        Class<?> beanType, final Object object) {
        OFNetWorkThread net = new OFNetWorkThread(netName,
                mNetHandler);
        net.post(url, beanType,
                params, object);
    }

    public void netGet(String netName, String url, Class<?> beanTypet) {
        OFNetWorkThread net = new OFNetWorkThread(mThreadGroup, netName,
                mNetHandler);
        // GET requests carry null params and an empty last argument, and run in mThreadGroup so
        // they can be cancelled.
        net.get(url, beanTypet, null, "");
    }

}
