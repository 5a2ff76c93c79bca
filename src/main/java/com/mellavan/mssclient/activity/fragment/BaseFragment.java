/*
 * Base for fragments. onCreateView inflates the layout the subclass names, then runs initViews and
 * then initEvent, so views exist before listeners are bound to them. The handler routes messages
 * to this fragment's handleMessage, which handles none by default, and SendMessage builds and
 * sends a message to whatever handler it is given.
 */
package com.mellavan.mssclient.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.network.http.MessageHttpListener;

/**
 * 所有Fragment的父类：加载布局，持有宿主Activity和处理网络结果的Handler
 */
public abstract class BaseFragment extends Fragment implements MessageHttpListener, Handler.Callback,
        View.OnClickListener {

    /**
     * 宿主Activity，用于发起网络请求
     */
    protected BaseActivity mainActivity;

    /**
     * 网络线程通过它回到主线程
     */
    protected Handler handler = new Handler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With any other host, mainActivity stays null, so a subclass must check it before
        // starting requests through it.
        if (activity instanceof BaseActivity) {
            mainActivity = (BaseActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container only supplies layout params; the fragment
        // manager adds the returned view itself.
        View contentView = inflater.inflate(getLayoutId(), container, false);
        initViews(contentView);
        initEvent();
        return contentView;
    }

    public abstract int getLayoutId();

    protected void initViews(View contentView) {
    }

    protected void initEvent() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * obtainMessage binds the message to the given handler, so sendToTarget delivers it on that
     * handler's thread; arg1 and arg2 are free ints and objstate travels in msg.obj.
     */
    public void SendMessage(Handler handler, int what, int arg1, int arg2, Object objstate) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = objstate;
        msg.sendToTarget();
    }

    @Override
    public void onClick(View v) {
    }
}
