/*
 * Base activity that sets the status-bar style and creates the main-thread Handler, Gson and a
 * TextVersion DAO. It also gives subclasses title-bar setters and a request flow.
 * startBaseGoServerThread can post SHOW_PROCESS_DIALOG and then starts a MessageHttpSendThread
 * that reports to the given listener. httpMessageBaseHandler checks a result flag, and on failure
 * interrupts the thread and posts FAIL_RETRY_SEND. handleMessage, this activity's Handler
 * callback, shows or dismisses the progress dialog and shows toasts for those codes. Subclasses
 * must let onCreate run before they use handler, application, gson or jsonVersionDao.
 */
package com.mellavan.mssclient.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.TextVersion;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.dao.BaseDao;
import com.mellavan.mssclient.dao.impl.BaseDaoImpl;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.network.http.MessageHttpListener;
import com.mellavan.mssclient.network.http.MessageHttpSendThread;
import com.mellavan.app.utils.StatusbarTextUtils;

/**
 * 所有Activity的父类
 *
 *
 */
public abstract class BaseActivity extends FragmentActivity implements MessageHttpListener, View.OnClickListener, Handler.Callback{

    /**
     * 当前网络操作的Handler
     */
    public Handler handler;

    /**
     * 一些网络的thread.在baseActivity里面处理了
     */
    public MessageHttpSendThread cur_serverThread;

    /**
     * Stays null until onCreate has run initBaseLogic.
     */
    public BaseDao jsonVersionDao = null;

    /**
     * 当前应用的application
     */
    public MSSIApplication application;
    /**
     * 进度对话框
     */
    private Dialog progressDialog = null;
    /**
     *  json的解析类
     */
    public Gson gson;

    /**
     * 因为网络原因，等待弹出对话框
     */
    public static final int SHOW_PROCESS_DIALOG = 1;
    /**
     * 操作数据的返回提示的Handler
     */
    public static final int RESULT_SUCCESS = 2;
    /**
     * 显示提示信息
     */
    public static final int SHOW_INFO = 3;

    /**
     * 网络错误的时候
     */
    public static final int FAIL_RETRY_SEND = 4;
    /**
     * 加载数据成功，消除对话框
     */
    public static final int DISMISS_PROGRESS = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusbarTextUtils.changeStatusBarDardMode(getWindow());
        // Runs after super.onCreate, so the fields it sets are ready once a subclass's own
        // onCreate returns from super.
        initBaseLogic();
    }

    /**
     * 基础操作
     */
    private void initBaseLogic() {
        application = (MSSIApplication) getApplication();
        // Handler(Callback) binds to the looper of the thread that calls onCreate, the main
        // thread. Every message sent to it ends up in handleMessage below.
        handler = new Handler(this);
        gson = new Gson();
        jsonVersionDao = new BaseDaoImpl(getApplicationContext(), TextVersion.class);
    }


    /**
     * 设置Titlebar的文字
     */
    public void setTitleBarCenterText(int resId) {
        setTitleBarCenterText(getString(resId));
    }

    public void setTitleBarCenterText(String text) {
        // Needs the current layout to contain tv_titlebar_center. Without it findViewById returns
        // null and setText throws.
        TextView title_bar_text = (TextView) findViewById(R.id.tv_titlebar_center);
        title_bar_text.setText(text);
    }


    /**
     * 设置Titlebar width Right Text
     */
    public void setTitleBarRightText(int resId) {
        setTitleBarRightText(getString(resId));
    }

    public void setTitleBarRightText(String text) {
        RelativeLayout layout_titlebar_right=(RelativeLayout)findViewById(R.id.layout_titlebar_right);
        TextView text_right=(TextView) findViewById(R.id.tv_titlebar_right);
        // The container and the text are both made visible. If only the text were shown, a hidden
        // container would keep it off screen.
        layout_titlebar_right.setVisibility(View.VISIBLE);
        text_right.setVisibility(View.VISIBLE);
        text_right.setText(text);
    }
    public void setTitleBarRightText(String text,int colorId) {
        RelativeLayout layout_titlebar_right=(RelativeLayout)findViewById(R.id.layout_titlebar_right);
        TextView text_right=(TextView) findViewById(R.id.tv_titlebar_right);
        layout_titlebar_right.setVisibility(View.VISIBLE);
        text_right.setVisibility(View.VISIBLE);
        text_right.setText(text);
        // colorId is a colour resource id, which is resolved here, not an ARGB value.
        text_right.setTextColor(getResources().getColor(colorId));
    }
    /**
     * 设置标题 的右侧图标，如果传递 -1 则清空图片
     * @param resId
     */
    public void setTitlebarRightImage(int resId) {
        RelativeLayout layout_titlebar_right=(RelativeLayout)findViewById(R.id.layout_titlebar_right);
        ImageView btn_title_right_image = (ImageView) findViewById(R.id.iv_titlebar_right);
        // -1 hides both the image and its container. Any other value shows both and sets the
        // drawable.
        if (resId == -1) {
            btn_title_right_image.setVisibility(View.GONE);
            layout_titlebar_right.setVisibility(View.GONE);
        } else {
            layout_titlebar_right.setVisibility(View.VISIBLE);
            btn_title_right_image.setVisibility(View.VISIBLE);
            btn_title_right_image.setImageResource(resId);
        }
    }

    /**
     * 设置标题栏左侧的图片，如果传递 -1 则清空图片
     * @param resId
     */
    public void setTitlebarLeftImage(int resId) {
        ImageView btn_title_left_image = (ImageView) findViewById(R.id.iv_titlebar_left);
        RelativeLayout layout_titlebar_left=(RelativeLayout)findViewById(R.id.layout_titlebar_left);
        if (resId == -1) {
            layout_titlebar_left.setVisibility(View.GONE);
            btn_title_left_image.setVisibility(View.GONE);
        } else {
            layout_titlebar_left.setVisibility(View.VISIBLE);
            btn_title_left_image.setVisibility(View.VISIBLE);
            btn_title_left_image.setImageResource(resId);
        }
    }

    /**
     * Empty default, so subclasses that register this activity as a click listener must override
     * it.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 直接启动某Activity
     * @param cls
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    @Deprecated
    public void updateVerstionNo(String version, String httpAddress, String name) {
        try {
            TextVersion tv = new TextVersion();
            tv.setName(name);
            // A version that is not an integer throws NumberFormatException. It is caught and
            // printed, and nothing is stored. The DAO used is new, not jsonVersionDao.
            tv.setVersion(Integer.parseInt(version));
            tv.setJsonHttpAddress(httpAddress);
            BaseDaoImpl dao = new BaseDaoImpl(this, TextVersion.class);
            dao.addEntity(tv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开加载对话框
     * @param tip
     */
    public synchronized void ShowProgressDialog(String tip) {
        // A call while a dialog is already showing does nothing. The dialog cannot be cancelled
        // with Back, so it stays until DismissProgressDialog runs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            Log.d("BaseActivity","显示对话框"+getClass().getSimpleName());
            progressDialog = UIHelper.createProgressDialog(this, null, "加载中", false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * 关闭加载对话框
     */
    public synchronized void DismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Set to null so the next show builds a new dialog.
            progressDialog=null;
        }
    }

    /**
     * Send message SendMessage message.
     *
     * @param handler  the handler
     * @param what     the what
     * @param arg1     the arg 1
     * @param arg2     the arg 2
     * @param objstate the objstate
     */
    public void SendMessage(Handler handler, int what, int arg1, int arg2,
                            Object objstate) {

        // obtainMessage takes a message from the pool bound to this handler. sendToTarget queues
        // it, so it is handled later on that handler's thread, not during this call.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = objstate;
        msg.sendToTarget();

    }

    /**
     * 提示网络链接不可用
     */
    @Deprecated
    private void popRetryDialog() {
        Toast.makeText(getApplicationContext(),"网络链接不可用",Toast.LENGTH_SHORT).show();
    }

    /**
     * 启动对应的网络thread
     * @param _json_or_url 请求的API或者请求是TXT等的url
     * @param _server_type 请求的类型的API或者HTTP
     * @param _messageListener 请求结果
     */
    public synchronized void startBaseGoServerThread(String _json_or_url,
                                        int _server_type,MessageHttpListener _messageListener,
                                        boolean isNeedProgress) {

        //如果不走进度的话先不显示
        if (isNeedProgress) {
            // The dialog is posted, not shown directly, so it is created on the handler's thread
            // even when this method runs on another thread.
            SendMessage(handler, SHOW_PROCESS_DIALOG, 0, 0, null);
        }

        Log.d("BaseActivity", _json_or_url + "\n" + _server_type+"\n"+isNeedProgress);
        // Only the newest thread is kept in cur_serverThread. A reference to an earlier one is
        // dropped, not stopped.
        cur_serverThread = new MessageHttpSendThread(_json_or_url, _server_type,
                _messageListener, application,isNeedProgress);
        cur_serverThread.start();
    }

    /**
     * 检查网络请求是否是正确
     */
    public boolean httpMessageBaseHandler(int api_type,
                                          boolean flag_ResultNotNUll, String json_result) {
        boolean resultOk=false;
        if (flag_ResultNotNUll) {
            resultOk=true;
        } else {
            if (cur_serverThread != null) {
                // Interrupts whichever thread was started last, which need not be the one whose
                // result failed.
                cur_serverThread.interrupt();
            }
            // The network_error text rides along as obj, but the FAIL_RETRY_SEND case ignores obj
            // and shows its own fixed toast.
            SendMessage(handler, FAIL_RETRY_SEND, 0, 0,
                    getString(R.string.network_error));
            Log.e("失败了：",""+flag_ResultNotNUll+api_type+json_result);
        }
        return resultOk;
    }

    /**
     * 各个请求的网络流程
     * @param msg
     * @return
     */
    @Override
    public boolean handleMessage(Message msg) {
        String toast_message;
        switch (msg.what) {
            case SHOW_PROCESS_DIALOG://显示加载对话框
                ShowProgressDialog("");
                break;
            case SHOW_INFO:
                DismissProgressDialog();
                // SHOW_INFO needs a non-null obj, or toString throws.
                toast_message = msg.obj.toString();
                Toast.makeText(getBaseContext(), toast_message, Toast.LENGTH_SHORT)
                        .show();

                break;
            case FAIL_RETRY_SEND://提示网络错误
                DismissProgressDialog();
                popRetryDialog();
                break;
            case DISMISS_PROGRESS:
                DismissProgressDialog();
                break;
            default:
                break;
        }
        // Returning false lets Handler.handleMessage run as well after this callback.
        return false;
    }

    /**
     * Send message SendMessage message.
     *
     * @param handler the handler
     * @param what    the what
     */
    public void SendMessage(Handler handler, int what,
                            Boolean flag_ResultNotNUll, Object objstate) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = objstate;
        Bundle bundle = new Bundle();
        // A null flag_ResultNotNUll throws when it is unboxed for putBoolean. arg1 and arg2 stay 0
        // in this overload.
        bundle.putBoolean("flag_ResultNotNUll", flag_ResultNotNUll);
        msg.setData(bundle);
        msg.sendToTarget();
    }

}
