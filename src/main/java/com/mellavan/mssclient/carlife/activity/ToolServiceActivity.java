/*
 * Menu screen whose three entries each log an analytics event and then open another activity.
 * onClick maps the clicked view id to an Intent. The car-note entry needs a login; without one it
 * shows a toast and leaves the intent null, so nothing starts.
 */
package com.mellavan.mssclient.carlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/** 工具服务 */
public class ToolServiceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_service);
        initView();
        initStatus();
    }

    private void initView() {
        // The activity is the shared listener, and onClick tells the three entries apart by view
        // id.
        findViewById(R.id.one_key_drive).setOnClickListener(this);
        findViewById(R.id.count_down).setOnClickListener(this);
        findViewById(R.id.car_note).setOnClickListener(this);
    }

    private void initStatus() {
        setTitleBarCenterText("工具服务");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(
                new View.OnClickListener() {// 设置标题栏返回按钮监听

                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {

    }

    @Override
    public void onClick(View v) {
        // BaseActivity's own click handling runs first, then this screen's mapping.
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.one_key_drive:
                MobclickAgent.onEvent(this, "bjsy_find_driver");
                intent = new Intent(this, FindDesginatedDiverActivity.class);
                break;
            case R.id.count_down:
                MobclickAgent.onEvent(this, "bjsy_count_down");
                intent = new Intent(this, CountDownActivity.class);
                break;
            case R.id.car_note:

                // The analytics event is logged only when the user is logged in and the screen is
                // about to open.
                if (MSSIApplication.isLogin()) {
                    MobclickAgent.onEvent(this, "bjsy_car_account");
                    intent = new Intent(this, CarAccountActivity.class);
                } else {
                    ToastUtils.showToast_short(getApplicationContext(), "请登录后操作");
                }
                break;
        }

        // Ids other than the three entries, and the not-logged-in case, leave intent null and
        // start nothing.
        if (intent != null)
            startActivity(intent);
    }
}
