/*
 * Runs a settings screen that routes every row tap through one onClick handler, which opens other
 * screens or performs logout. init and initView only attach this activity as the click listener to
 * each row and to the title-bar back area, and onClick switches on the tapped view's id. Logout
 * clears the application's user, the cached "userInfo" preference and the session, sends a
 * broadcast and closes the screen. onResume reads the login state to show or hide the logout
 * button, so that button must be looked up in onCreate before the first resume.
 */
package com.mellavan.mssclient.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.TestActivity;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.mine.LoginActivity;
import com.mellavan.mssclient.mine.shippingaddress.activity.ShippingAddressListAcitivty;
import com.mellavan.mssclient.mine.shippingaddress.utils.SharedPreferencesUtils;
import com.mellavan.purseapp.constant.SessionHelper;

import platform.cston.httplib.search.AuthUser;
import platform.cston.httplib.search.OnResultListener;

/**
 * Settings menu. Logout, address, profile and feedback depend on the login state.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Kept as a field because onResume changes its visibility on every resume, not just once in
     * onCreate.
     */
    private Button mine_setting_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_setting);

        // init must run before the first onResume, because it assigns mine_setting_logout, which
        // onResume reads.
        init();
        initView();
        setEvent();
    }

    private void init() {
        findViewById(R.id.mine_setting_shipping_address).setOnClickListener(
                this);
        // The logout button gets this activity as its listener like the other rows, so its tap
        // also goes through onClick.
        mine_setting_logout = (Button) findViewById(R.id.mine_setting_logout);
        mine_setting_logout.setOnClickListener(this);
        findViewById(R.id.mine_setting_msg_reminder).setOnClickListener(this);
    }

    private void initView() {
        setTitleBarCenterText(R.string.mine_setting);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.mine_setting_about).setOnClickListener(this);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        findViewById(R.id.mine_setting_update_pwd).setOnClickListener(this);
        findViewById(R.id.mine_setting_ridicule).setOnClickListener(this);
        findViewById(R.id.user_info).setOnClickListener(this);

    }

    private void setEvent() {

    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {
        // Whatever the base handler returns, the empty body takes no further action on this
        // screen.
        if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
                json_result)) {

        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and the switch below then acts on the same view
        // id.
        super.onClick(v);
        Intent it;
        switch (v.getId()) {
            case R.id.layout_titlebar_left:
                onBackPressed();
                break;
            case R.id.mine_setting_about:
                // 关于
                it = new Intent(this, AboutActivity.class);
                startActivity(it);
                break;
            case R.id.mine_setting_logout:
                // 退出登录

                application.setUserInfo(null);
                // 清空登录状态的缓存信息
                SharedPreferencesUtils.remove(this, "userInfo");
                // 取消驾图授权并清除会话
                try {
                    // Local login state is cleared first. Any exception from the authorization
                    // cancel or the session clear is swallowed, so logout always goes on to the
                    // toast, broadcast and finish. The cancel callback only logs.
                    AuthUser.getInstance().CancelAuthorization(new OnResultListener.OnAuthorCancelListener() {

                        @Override
                        public void onAuthorCancelResult(boolean isSuccess, String result) {
                            if (isSuccess) {
                                Log.d("jiatu", "驾图授权清理成功");
                            } else {
                                Log.d("jiatu", "驾图授权清理失败");
                            }
                        }
                    });
                    // Both session calls share one try, so if clearSession throws,
                    // setSessionId(null) is skipped while logout still goes ahead.
                    SessionHelper.clearSession(getApplicationContext());
                    SessionHelper.setSessionId(null);
                } catch (Exception e) {

                }
                Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show();
                // 发送退出登录广播
                it = new Intent("com.skysoft.login.sucess.aciton");
                // Any receiver registered for this action string hears of the logout, and the
                // intent carries no extras.
                sendBroadcast(it);

                // The screen closes right after logout, so the user goes back to the previous
                // screen instead of staying here.
                finish();
                break;
            case R.id.mine_setting_msg_reminder:
                // A separate local intent is used here, and the screen title is passed under the
                // "title" extra.
                Intent intent = new Intent(this, TestActivity.class);
                intent.putExtra("title", "消息提醒设置");
                startActivity(intent);
                break;

            case R.id.mine_setting_ridicule:

                // Without login this opens the login screen and keeps this one. The address and
                // profile entries work the same way.
                if (MSSIApplication.isLogin()) {
                    // The target is passed as a class to the base class's startActivity overload
                    // instead of as a built Intent.
                    startActivity(SpitslotActivity.class);
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;

            // 我的收货地址
            case R.id.mine_setting_shipping_address:
                if (MSSIApplication.isLogin()) {
                    it = new Intent(this, ShippingAddressListAcitivty.class);
                    startActivity(it);
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.mine_setting_update_pwd:
                // No login check here; ChangePwdActivity checks for a user itself.
                startActivity(ChangePwdActivity.class);
                break;
            case R.id.user_info:
                if (MSSIApplication.isLogin()) {
                    // This uses the same class-based start as the feedback entry, and the same
                    // login check as the address entry.
                    startActivity(UserInfoActivity.class);
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(this, LoginActivity.class));
                }
            // The user_info case falls through to here, which only breaks.
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the logout button appears after returning from login and hides
        // after logout.
        if (MSSIApplication.isLogin()) {
            mine_setting_logout.setVisibility(View.VISIBLE);
        } else {
            mine_setting_logout.setVisibility(View.GONE);
        }
        // The visibility is set before super.onResume runs, so the button is already right when
        // the base class resumes.
        super.onResume();
    }
}
