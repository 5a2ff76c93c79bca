/*
 * Drives phone-number registration. The user requests an SMS code, then fills in name, credential
 * type, credential number and the code, and the server verifies the code before the registration
 * itself is posted. Code requests and verification go through the base activity's server thread
 * and return via httpMessageHandle into handleMessage, keyed by API type. An SMS broadcast
 * receiver, registered for the activity's lifetime, can fill the code field by posting a CODE
 * message. A successful verification triggers submitRegistered, which posts directly over HTTP
 * and, on success, broadcasts the phone number and closes the screen.
 */
package com.mellavan.mssclient.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.SBroadcast.SmsReceiveBroadcastReceiver;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.utils.CustomCountTimer;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.widget.CredentialTypeDialog;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {

    /**
     * Extra key under which the registered phone number travels in the success broadcast.
     */
    public static final String REGIST_PHONE = "regist_phone";
    /**
     * Action of the broadcast sent after a successful registration; the phone number rides along
     * under REGIST_PHONE.
     */
    public static final String REGIST_SUCCESS_ACTION = "regist.success.action";
    /**
     * msg.what value for SMS-code messages; handleMessage copies msg.obj into the code field when
     * it sees it.
     */
    public static final int CODE = 6666;
    /**
     * Created lazily on the first verification attempt and then reused; dismissed when the
     * verification response arrives.
     */
    private ProgressDialog checkDialog;
    private EditText phoneNumber;
    private EditText identifyCode;
    private Button regist;
    private Button getIdentifyCode;  // 获取验证码
    private TextView cardType; // 证件类型
    SmsReceiveBroadcastReceiver broadcastReceiver;
    /**
     * Set by the credential type dialog and null until the user picks one, which blocks
     * submitMobileCode; it is sent as identityType.
     */
    private String cardTypeValue; // 证件类型value
    private EditText cardNumber; // 证件号码
    private EditText realName; // 真实姓名
    /**
     * Drives the get-code button's countdown colours and is started on each accepted code request.
     */
    private CustomCountTimer countTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initViews();
        broadcastReceiver = new SmsReceiveBroadcastReceiver(this, handler, 6);
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Registered here and unregistered in onDestroy, so the receiver lives only as long as
        // this screen.
        registerReceiver(broadcastReceiver, intentFilter);
    }


    private void initViews() {
        // initTopBar must run first because it assigns getIdentifyCode, which the timer is built
        // around; in the reverse order the timer would receive null.
        initTopBar();
        countTimer = new CustomCountTimer(getIdentifyCode, R.color.color_gray, R.color.white);
        countTimer.setBtnNormalResId(R.color.color_gray_light);
        countTimer.setBtnOnTickResId(R.color.color_orange);
    }

    @Override
    public void setTitleBarCenterText(String text) {
        TextView title_bar_text = (TextView) findViewById(R.id.tv_titlebar_center);
        title_bar_text.setText(text);
    }


    @Override
    public void setTitlebarLeftImage(int resId) {
        ImageView btn_title_left_image = (ImageView) findViewById(R.id.iv_titlebar_left);
        RelativeLayout layout_titlebar_left = (RelativeLayout) findViewById(R.id.layout_titlebar_left);
        // A value of -1 means no left button, so both the touch area and the icon are hidden.
        if (resId == -1) {
            layout_titlebar_left.setVisibility(View.GONE);
            btn_title_left_image.setVisibility(View.GONE);
        } else {
            layout_titlebar_left.setVisibility(View.VISIBLE);
            btn_title_left_image.setVisibility(View.VISIBLE);
            btn_title_left_image.setImageResource(resId);
        }
    }

    private void initTopBar() {
        setTitleBarCenterText("注册");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        // 返回
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        phoneNumber = (EditText) findViewById(R.id.phone_number);
        realName = (EditText) findViewById(R.id.real_name);
        cardType = (TextView) findViewById(R.id.card_type);
        // The type label, the code button and the register button all route their clicks to
        // onClick.
        cardType.setOnClickListener(this);
        cardNumber = (EditText) findViewById(R.id.card_number);
        identifyCode = (EditText) findViewById(R.id.identify_code);
        regist = (Button) findViewById(R.id.regist);
        getIdentifyCode = (Button) findViewById(R.id.get_identify_code);
        getIdentifyCode.setOnClickListener(this);
        regist.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not matched below fall through without action.
        switch (v.getId()) {
            case R.id.layout_titlebar_left:
                onBackPressed();
                break;
            case R.id.get_identify_code: // 获取验证码
                getCodeByMobile();
                break;
            case R.id.regist: // 注册
                submitMobileCode();
                break;
            case R.id.card_type: // 选择证件类型
                popupPickWindow();
                break;

        }
    }

    /**
     * 短信及网络请求回调
     */
    @Override
    public boolean handleMessage(Message msg) {
        // A CODE message still continues to the result check below; it reaches a branch there only
        // if its data bundle carries the result flag.
        if (msg.what == CODE) {
            String code = (String) msg.obj;
            identifyCode.setText(code);
            Log.e("mainactivity", "界面收到短信的时间:" + System.currentTimeMillis());
        }
        // Network results arrive with flag_ResultNotNUll in the data bundle, the JSON in obj and
        // the API type in what; a false flag skips all handling.
        if (msg.getData().getBoolean("flag_ResultNotNUll")) {
            String json_result = (String) msg.obj;
            if (msg.what == API_TYPE_GET_REGISTERED_CODE_BY_MOBILE) {
                if (!TextUtils.isEmpty(json_result)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json_result);
                        // getString throws when "code" is missing; the exception is logged and
                        // an error message is shown.
                        String code = jsonObject.getString("code");
                        // Only a code of "0" counts as success; any other value, for example "1",
                        // shows the failure toast.
                        if ("0".equals(code)) {
                            Toast.makeText(RegistActivity.this, "验证码获取成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RegistActivity.this, "验证码获取错误!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(RegistActivity.this, "验证码获取错误!", Toast.LENGTH_SHORT).show();
                    }

                }

            }
            // 手机验证码验证码验证返回
            else if (msg.what == API_TYPE_VERIFY_MOBILE_CODE) {
                // Dismissed before parsing, so the spinner closes on every verification outcome,
                // including empty or malformed replies.
                if (checkDialog != null) {
                    checkDialog.dismiss();
                }

                if (!TextUtils.isEmpty(json_result)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json_result);
                        String code = jsonObject.getString("code");
                        // Registration is submitted only after the server accepts the SMS code.
                        if ("0".equals(code)) {
                            // 手机验证码验证成功后提交注册信息
                            submitRegistered();
                        } else {
                            Toast.makeText(this, "手机验证码已过期，请重新获取手机验证码", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请求失败，请检查网络", Toast.LENGTH_SHORT).show();
                }

            }
        }
        return false;
    }

    /**
     * 弹出证件类型选择框
     */
    private void popupPickWindow() {
        CredentialTypeDialog dialog = CredentialTypeDialog.newInstance();
        dialog.show(getFragmentManager(), "dialog");
        dialog.setOnTypeClickListener(new CredentialTypeDialog.OnTypeClickListener() {
            @Override
            public void onTypeClick(String type) {
                // Only "1", "2" and "4" change the label; any other value is still stored and
                // later sent as identityType.
                cardTypeValue = type;
                if (type.equals("1")) {
                    cardType.setText("身份证");
                } else if (type.equals("2")) {
                    cardType.setText("军官证");
                } else if (type.equals("4")) {
                    cardType.setText("护照");

                }
            }
        });

    }


    /**
     * 根据手机号码获取验证码
     */
    public void getCodeByMobile() {
        String number = phoneNumber.getText().toString();
        // An empty number stops here before the countdown starts, so no countdown runs for a
        // rejected request.
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
            return;
        }
        countTimer.start();
        MobileDataInfo request = new MobileDataInfo();
        // The bare phone number is the payload, unlike verification, which sends a JSON map.
        request.setData(number);
        request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjAppLoginService,mobileVerify");
        startBaseGoServerThread(new Gson().toJson(request), API_TYPE_GET_REGISTERED_CODE_BY_MOBILE, RegistActivity.this, false);
    }

    /**
     * 提交手机验证码
     */
    public void submitMobileCode() {
        String mPhoneNumber = phoneNumber.getText().toString();
        // Fields are checked in form order, and only the first empty one is reported. Phone and
        // code are checked untrimmed; name and card number are checked trimmed.
        if (TextUtils.isEmpty(mPhoneNumber)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else {
            String mRealName = realName.getText().toString().trim();
            if (TextUtils.isEmpty(mRealName)) {
                Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(cardTypeValue)) {
                    Toast.makeText(this, "请选择证件类型", Toast.LENGTH_SHORT).show();
                } else {
                    String mCardNumber = cardNumber.getText().toString().trim();
                    if (TextUtils.isEmpty(mCardNumber)) {
                        Toast.makeText(this, "请输入证件号码", Toast.LENGTH_SHORT).show();
                    } else {
                        String mIdentifyCode = identifyCode.getText().toString();
                        if (TextUtils.isEmpty(mIdentifyCode)) {
                            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        } else {
                            if (checkDialog == null) {
                                checkDialog = new ProgressDialog(this);
                                checkDialog.setMessage("正在验证");
                            }
                            // The dialog stays up until handleMessage receives the verification
                            // result.
                            checkDialog.show();
                            MobileDataInfo request = new MobileDataInfo();
                            Map<String, String> map = new HashMap<>();
                            // Only phone and code go to verification; the name and credential
                            // fields are sent later by submitRegistered.
                            map.put("phoneNo", mPhoneNumber);
                            map.put("phoneCode", mIdentifyCode);
                            Gson gson = new Gson();
                            request.setData(gson.toJson(map));
                            request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjAppLoginService,mobilecodeVerify");
                            startBaseGoServerThread(new Gson().toJson(request), API_TYPE_VERIFY_MOBILE_CODE, RegistActivity.this, false);
                        }
                    }

                }
            }
        }
    }

    /**
     * 提交注册
     */
    public void submitRegistered() {
        MobileDataInfo request = new MobileDataInfo();
        request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjAppLoginService,savefastRegister");
        // Fields are read from the form again at submit time, so edits made while verification was
        // pending are what gets registered.
        JSONObject jsonparam = new JSONObject();
        try {
            // Fields are trimmed here; name and card number were also checked trimmed in
            // submitMobileCode.
            jsonparam.put("username", realName.getText().toString().trim());
            jsonparam.put("mobile", phoneNumber.getText().toString().trim());
            jsonparam.put("identityType", cardTypeValue);
            jsonparam.put("certNo", cardNumber.getText().toString().trim());
        } catch (JSONException e) {
            // A put failure is only logged, and the request is still sent with whatever fields
            // were added.
            e.printStackTrace();
        }
        request.setData(jsonparam.toString());
        // The request envelope goes out as a UTF-8 string body, without the base server thread
        // used by the other two calls.
        StringEntity entity = new StringEntity(new Gson().toJson(request), "utf-8");
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在注册");
        dialog.show();
        HttpUtil.downloadPostString(RegistActivity.this,
                "https://portal.example/app/http/HTTPService.action",
                entity,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        // Transport failures show a retry message and close the progress dialog.
                        Toast.makeText(getApplicationContext(), "请求失败，请重试", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // Success is code "0". Any other code reads the server's error text
                            // and falls back to a generic message when that text is empty.
                            if (object.getString("code").equals("0")) {
                                Toast.makeText(RegistActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                                // 发送注册成功广播
                                Intent intent = new Intent();
                                intent.setAction(REGIST_SUCCESS_ACTION);
                                intent.putExtra(REGIST_PHONE, phoneNumber.getText().toString().trim());
                                sendBroadcast(intent);
                                // finish() runs only on success; after a failure the user stays on
                                // the form to retry.
                                finish();
                            } else {
                                //注册失败后显示的信息
                                String errorMessage = object.getString("error");
                                // A missing error key throws and lands in the catch below, which
                                // shows the generic failure.
                                Toast.makeText(RegistActivity.this, TextUtils.isEmpty(errorMessage) ? "注册失败" : errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RegistActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                        }
                        // Reached after both the success and failure branches, including parse
                        // errors, so the dialog always closes.
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
        // Results pass to handler only when the base handler returns true; otherwise handleMessage
        // never sees them.
        if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {
            SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
    }
}
