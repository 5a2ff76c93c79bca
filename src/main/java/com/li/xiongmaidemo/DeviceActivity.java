/*
 * Logs in through the FunSupport singleton and then lists the account's devices. onCreate sets the
 * login type and calls login, which shows a progress dialog, swaps in a fresh login listener and
 * starts the login. On success the list replaces the retry view, and 1500 ms later getDeviceList
 * copies the SDK device list into an XAdapter, registers this activity for device callbacks and
 * requests every device's status. Status callbacks redraw the list. Tapping a row opens
 * ChannelPlayActivity, but only when the device is neither offline nor of unknown status.
 * onDestroy cancels the pending list task and unregisters both listeners.
 */
package com.li.xiongmaidemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.funsdk.support.FunError;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.OnFunDeviceListener;
import com.lib.funsdk.support.OnFunLoginListener;
import com.lib.funsdk.support.models.FunDevStatus;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.models.FunLoginType;

import java.util.ArrayList;
import java.util.List;

public class DeviceActivity extends Activity implements OnFunDeviceListener {
    private TextView actionbarTitle;
    private ListView listView;
    private RelativeLayout retry;
    /**
     * Stays null until getDeviceList runs, which is why onDeviceStatusChanged checks it before
     * redrawing.
     */
    private XAdapter adapter;
    private ProgressDialog dialog;
    /**
     * Holds the currently registered login listener so that login() can unregister it before
     * adding a new one, and onDestroy can remove it. Without this, each retry tap would stack
     * another listener and the success or failure handling would run once per stacked listener.
     */
    private OnFunLoginListener loginListener;
    /**
     * The delayed list-loading runnable, kept so that onDestroy can cancel it before it fires on a
     * finished activity.
     */
    private Runnable deviceListTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x_device);
        actionbarTitle = (TextView) findViewById(R.id.actionbar_title);
        actionbarTitle.setText("设备列表");

        findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        retry = (RelativeLayout) findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FunDevice device = (FunDevice) adapter.getItem(position);

                // Unknown status means the answer to requestAllDeviceStatus has not arrived yet,
                // so the user is asked to wait instead of opening playback.
                if (device.devStatus == FunDevStatus.STATUS_OFFLINE) {
                    Toast.makeText(getApplicationContext(), "当前设备离线", Toast.LENGTH_SHORT).show();
                } else if (device.devStatus == FunDevStatus.STATUS_UNKNOWN) {
                    Toast.makeText(getApplicationContext(), "正在查询设备状态，请稍后", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(DeviceActivity.this, ChannelPlayActivity.class);
                    // Only the device id is passed on; the next screen has to look the FunDevice
                    // up again from the SDK.
                    intent.putExtra("device_id", device.getId());
                    startActivity(intent);
                }
            }
        });

        // 设置登录方式为Intent
        FunSupport.getInstance().setLoginType(FunLoginType.LOGIN_BY_INTENTT);
        //执行登录操作
        login();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a login that succeeds just before the activity closes would still run
        // getDeviceList 1500 ms later and register a destroyed activity as a device listener.
        listView.removeCallbacks(deviceListTask);
        if (loginListener != null) {
            FunSupport.getInstance().removeOnFunLoginListener(loginListener);
        }
        FunSupport.getInstance().removeOnFunDeviceListener(this);
    }

    private void getDeviceList() {
        List<FunDevice> mDeviceList = new ArrayList<>();
        mDeviceList.clear();
        // 获取设备列表
        mDeviceList.addAll(FunSupport.getInstance().getDeviceList());

        // An empty result only produces a toast; the adapter is still set and the status request
        // is still sent.
        if (mDeviceList.isEmpty()) {
            Toast.makeText(getApplicationContext(), "设备为空", Toast.LENGTH_SHORT).show();
        }

        adapter = new XAdapter(this, mDeviceList);
        listView.setAdapter(adapter);

        FunSupport.getInstance().registerOnFunDeviceListener(this);
        FunSupport.getInstance().requestAllDeviceStatus();
    }

    private void login() {
        // A new dialog is created on every call, including retries, and the field then points to
        // the newest one.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在登陆设备");
        dialog.show();

        // 账号和密码
          String userName = "demo_user";
          String userPwd = "YOUR_PASSWORD";

        // 设置登录方式
        FunSupport.getInstance().setLoginType(FunLoginType.LOGIN_BY_INTENTT);
        // 注册登录回调
        if (loginListener != null) {
            FunSupport.getInstance().removeOnFunLoginListener(loginListener);
        }
        // Registration happens before login() is called, so the callback is in place before the
        // SDK can report a result.
        FunSupport.getInstance().registerOnFunLoginListener(loginListener = new OnFunLoginListener() {
            /*
             登录成功回调接口
             */
            @Override
            public void onLoginSuccess() {
                if (dialog != null) {
                    dialog.dismiss();
                }

                retry.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                // Runs getDeviceList on the UI thread 1500 ms after a successful login, posted
                // through listView's handler.
                listView.postDelayed(deviceListTask = new Runnable() {
                    @Override
                    public void run() {
                        getDeviceList();
                    }
                }, 1500);
            }

            /*
             登录失败回调接口
             @param errCode          具体的错误信息码
             */
            @Override
            public void onLoginFailed(Integer errCode) {
                // errCode is turned into readable text by FunError.getErrorStr before the list is
                // swapped for the retry view.
                Toast.makeText(getApplicationContext(), FunError.getErrorStr(errCode), Toast.LENGTH_SHORT).show();
                if (dialog != null) {
                    dialog.dismiss();
                }

                listView.setVisibility(View.GONE);
                retry.setVisibility(View.VISIBLE);
            }

            /**
             * 注销回调接口
             */
            @Override
            public void onLogout() {

            }
        });

        // 账号和密码登录，具体登录结果在回调监听中
        boolean bCanLogin = FunSupport.getInstance().login(userName, userPwd);

        // A false return is reported as a toast; the dialog is dismissed and the retry view shown.
        if (!bCanLogin) {
            Toast.makeText(getApplicationContext(), "接口调用异常", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            listView.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
        }
    }

    // OnFunDeviceListener start----------------------------------
    @Override
    public void onDeviceListChanged() {

    }

    /**
     * The argument is ignored and the whole list is redrawn for every device whose status changes.
     */
    @Override
    public void onDeviceStatusChanged(FunDevice funDevice) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeviceAddedSuccess() {

    }

    @Override
    public void onDeviceAddedFailed(Integer errCode) {

    }

    @Override
    public void onDeviceRemovedSuccess() {

    }

    @Override
    public void onDeviceRemovedFailed(Integer errCode) {

    }

    @Override
    public void onAPDeviceListChanged() {

    }

    @Override
    public void onLanDeviceListChanged() {

    }
    // OnFunDeviceListener end----------------------------------
}
