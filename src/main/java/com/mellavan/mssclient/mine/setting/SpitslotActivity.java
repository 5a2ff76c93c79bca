/*
 * Collects a feedback message, a name and a mobile number, and sends them to the server as a
 * feedback request. onClick checks all three fields first, and only commitMsg sends anything.
 * commitMsg wraps a JSON payload in MobileDataInfo, shows a progress dialog and starts the base
 * class's server thread with api type 90. The reply passes through httpMessageHandle to handler
 * and then to handleMessage. handleMessage closes the dialog and either finishes the screen on
 * success or shows the server's error.
 */
package com.mellavan.mssclient.mine.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.utils.MatcherUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 吐槽
 */
public class SpitslotActivity extends BaseActivity {

    /**
     * Created only in commitMsg and dismissed in handleMessage when the reply arrives.
     */
    private ProgressDialog ajaxDialog;
    private EditText input_et;//输入框
    private EditText name_et;//姓名
    private EditText number_et; //电话号码
    private Button commit_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spitslot);
        initView();
    }

    private void initView() {
        setTitleBarCenterText("我要吐槽");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        // The back icon's clicks go to onClick, which finishes the screen for this id.
        findViewById(R.id.iv_titlebar_left).setOnClickListener(this);
        input_et = (EditText) findViewById(R.id.input_et);
        name_et = (EditText) findViewById(R.id.name_et);
        number_et = (EditText) findViewById(R.id.number_et);
        commit_btn = (Button) findViewById(R.id.commit_btn);
        commit_btn.setOnClickListener(this);
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
        // Only replies that the base handler accepts are posted to handler, which delivers them to
        // handleMessage.
        if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {
            SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
        }
    }

    /**
     * 提交消息
     */
    private void commitMsg() {
        MobileDataInfo request = new MobileDataInfo();
        JSONObject obj = new JSONObject();
        // Without a logged-in user nothing is sent; the screen shows a toast and closes.
        if (application.getUserInfo() == null) {
            Toast.makeText(getApplicationContext(), "请先登录！", Toast.LENGTH_LONG).show();
            finish();
        } else {
            try {
                obj.put("compname", name_et.getText().toString());
                obj.put("tenantid", "YOUR_TENANT_ID");
                obj.put("mobilephone", number_et.getText().toString());
                obj.put("feedback", input_et.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.setData(obj.toString());
            request.setServiceCode("com.ptpec.mobile.service.bjhttp.StnSearchService,updatecustfeedback");
            ajaxDialog = UIHelper.createProgressDialog(this, null, "正在提交吐槽 ", false);
            ajaxDialog.show();
            // 90 is the api type that handleMessage compares with msg.what to recognise this
            // reply.
            startBaseGoServerThread(gson.toJson(request), 90, this, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                // Messages are appended rather than returned early, so one toast lists every
                // problem. For example, empty content and an empty name show both texts joined
                // together.
                String errors = "";
                if (TextUtils.isEmpty(input_et.getText().toString())) {
                    errors += "输入的内容不能为空！";
                }
                if (TextUtils.isEmpty(name_et.getText().toString())) {
                    errors += "输入的名称不能为空！";
                }
                // The mobile format is checked only when the field is non-empty, so an empty
                // number gives one message, not two.
                if (TextUtils.isEmpty(number_et.getText().toString())) {
                    errors += "输入的电话不能为空！";
                } else if (!MatcherUtil.isMobile(number_et.getText().toString())){
                    errors += "手机号输入格式不正确！";
                }
                if (!errors.equals("")) {
                    Toast.makeText(getApplicationContext(), errors, Toast.LENGTH_SHORT).show();
                } else {
                    commitMsg();
                }
                break;
            case R.id.iv_titlebar_left:
                finish();
                break;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // The dialog is dismissed before any check, so it also closes when the request fails.
            ajaxDialog.dismiss();
            Bundle data = msg.getData();
            // The flag read from the message bundle tells whether a non-null result came back.
            // When it is false, a generic failure toast is shown.
            if (data.getBoolean("flag_ResultNotNUll")) {
                String json_result = null;
                if (msg.what == 90) {
                    json_result = (String) msg.obj;
                    JSONObject resultObj = new JSONObject(json_result);
                    // A code of 0 counts as success: a toast is shown and the screen closes. Any
                    // other code shows the server's "error" text, and the form stays open for
                    // another try.
                    if (resultObj.getInt("code") == 0) {
                        Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "访问失败:" + resultObj.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "访问不成功", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.handleMessage(msg);
    }

    public boolean isMobleNumber(String number) {
        return false;
    }
}
