/*
 * Sets a new password for the mobile number passed in the "mobile" intent extra. changePwd checks
 * that the two entries match and are 6 to 18 ASCII letters or digits. It then wraps mobile and
 * newPwd as JSON in a MobileDataInfo with a service code and starts the BaseActivity request with
 * api type 56. The response comes back through httpMessageHandle, and handleMessage finishes the
 * screen when the code is "0".
 */
package com.mellavan.mssclient.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.modal.MobileDataInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */

public class ForgetPwdActivity extends BaseActivity {

    private Button commit_btn;
    private EditText new_pwd_et;
    private EditText sure_pwd_et;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initViews();
    }

    private void initViews() {
        setTitleBarCenterText("密码重置");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        commit_btn = (Button) findViewById(R.id.commit_btn);
        new_pwd_et = (EditText) findViewById(R.id.new_pwd_et);
        sure_pwd_et = (EditText) findViewById(R.id.sure_pwd_et);
        // If the extra is absent, mobile is null, and JSONObject.put with a null value leaves the
        // "mobile" key out of the request.
        mobile = getIntent().getStringExtra("mobile");

        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        commit_btn.setOnClickListener(this);
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
        // Only results that the base handler accepts are passed on with SendMessage to handler.
        if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {
            SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_btn:
                changePwd();
                break;
            case R.id.layout_titlebar_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            if (msg.getData().getBoolean("flag_ResultNotNUll")) {
                String json_result = (String) msg.obj;
                JSONObject resultObj = new JSONObject(json_result);
                // 56 matches the api type given to startBaseGoServerThread in changePwd; messages
                // with any other what value show nothing.
                if (msg.what == 56) {
                    if ("0".equals(resultObj.getString("code"))) {
                        Toast.makeText(getApplicationContext(), "重置密码成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // A missing "error" key throws, so the catch shows the generic failure
                        // toast instead.
                        Toast.makeText(getApplicationContext(), "重置密码失败" + resultObj.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "访问不成功", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "重置密码失败", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * 修改密码操作
     */
    public void changePwd() {
        String password = new_pwd_et.getText().toString();
        String repassword = sure_pwd_et.getText().toString();

        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(repassword)) {
            Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!password.equals(repassword)) {
            Toast.makeText(getApplicationContext(), "新密码与确认密码不一致", Toast.LENGTH_LONG).show();
            return;
        }

        // For example, "abc123" passes, while "abc12" (five characters) or "abc_123" (underscore)
        // fails.
        Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,18}$");
        Matcher m = p.matcher(password);
        if (!m.matches()) {
            Toast.makeText(getApplicationContext(), "请输入6到18为数字英文密码", Toast.LENGTH_LONG).show();
            return;
        }

        MobileDataInfo request = new MobileDataInfo();
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", mobile);//手机号
            obj.put("newPwd", password);//新密码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setData(obj.toString());
        request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjAppLoginService,forgetEditPasswd");
        // The api type 56 is what handleMessage checks in msg.what to recognise this reply.
        startBaseGoServerThread(gson.toJson(request), 56, ForgetPwdActivity.this, false);

    }
}
