/*
 * Runs a registration form that collects phone, real name, sex, ID number, area, password twice
 * and an SMS code, and registers the user in two server steps. The code button sends the phone
 * number to get an SMS code. Submit, or the right title-bar item, checks the form locally and then
 * sends phone and code for verification. Replies that pass httpMessageBaseHandler are forwarded
 * through SendMessage to handleMessage, which dispatches on msg.what. A verification reply with
 * code "0" is the one path into submitRegistered, and its success sends an auto-login broadcast
 * and closes the screen.
 */
package com.mellavan.mssclient.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.mine.shippingaddress.utils.AddressUtil;
import com.mellavan.mssclient.mine.shippingaddress.view.propwidow.SkShoppingPopupWindow;
import com.mellavan.mssclient.modal.MobileDataInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册推荐 注册页面
 */
@Deprecated
public class RegisteredActivity extends BaseActivity {

    /**
     * Set only when the sex dialog is opened. submitRegistered reads its index to choose a code
     * from sexCodes, and sends the first code while no sex has been chosen.
     */
    private EditText input_phone_number_edit;
    private EditText please_input_user_true_name_edit;
    private Button please_input_user_sex_btn;
    private EditText please_input_idn_edit;
    private Button please_input_user_area_btn;
    private EditText please_input_password_edit;
    private EditText please_input_rep_password_edit;
    private EditText please_input_user_code_edit;
    private EditText please_input_sh_code_edit;
    private Button get_code_btn,submit;
    /**
     * Both names start empty and are handed to the area popup so it can preselect the last choice.
     * They change only when setCurentCityAndCode gets codes for the pair.
     */
    private String mCurrentProviceName = "";
    private String mCurrentCityName = "";
    /**
     * These stay empty until a valid area is chosen and are sent as they are by submitRegistered.
     * The form check looks at the area button's text, not at these codes.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private AddressUtil addressUtil;
    private ListView areaRadioListView;
    private SkShoppingPopupWindow skShoppingPopupWindow;
    /**
     * sexNames and sexCodes are parallel arrays, so the same index picks both. For example, row 1
     * shows "女" and sends "1".
     */
    private String[] sexNames = {"男", "女", "保密"};
    private String[] sexCodes = {"0", "1", "2"};
    private RadioOnClick radioOnClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        // The popup and the address helper are created before initViews, because the click
        // handlers and setCurentCityAndCode use them.
        skShoppingPopupWindow = new SkShoppingPopupWindow();
        addressUtil = new AddressUtil(this);
        initViews();
    }

    private void initViews() {
        initTopBar();
    }

    /**
     * 初始化控件
     */
    private void initTopBar() {
        setTitleBarCenterText(R.string.register);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        // The right title-bar item runs the same form checks and code verification as the submit
        // button.
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        findViewById(R.id.layout_titlebar_right).setOnClickListener(this);
        input_phone_number_edit = (EditText) findViewById(R.id.input_phone_number_edit);
        please_input_user_true_name_edit = (EditText) findViewById(R.id.please_input_user_true_name_edit);
        please_input_user_sex_btn = (Button) findViewById(R.id.please_input_user_sex_btn);
        please_input_idn_edit = (EditText)  findViewById(R.id.please_input_idn_edit);
        please_input_user_sex_btn.setOnClickListener(this);
        please_input_user_area_btn = (Button) findViewById(R.id.please_input_user_area_btn);
        please_input_password_edit = (EditText) findViewById(R.id.please_input_password_edit);
        please_input_rep_password_edit = (EditText) findViewById(R.id.please_input_rep_password_edit);
        please_input_user_code_edit = (EditText) findViewById(R.id.please_input_user_code_edit);
        please_input_sh_code_edit = (EditText) findViewById(R.id.please_input_sh_code_edit);
        submit = (Button) findViewById(R.id.submit);
        get_code_btn = (Button) findViewById(R.id.get_code_btn);
        get_code_btn.setOnClickListener(this);
        submit.setOnClickListener(this);
        please_input_user_area_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_titlebar_left:
                this.onBackPressed();
                break;
            case R.id.layout_titlebar_right:
                // The code and the phone are read from the fields here, but submitMobileCode runs
                // its checks on the fields themselves.
                submitMobileCode(please_input_user_code_edit.getText().toString(), input_phone_number_edit.getText().toString());
                break;
            // The button is disabled before the request so repeated taps don't send more requests.
            // It is enabled again when reply 22 or 30 carries a code other than "0", or reply 22
            // cannot be read.
            case R.id.get_code_btn://获取手机验证码
                if (!TextUtils.isEmpty(input_phone_number_edit.getText().toString())) {
                    get_code_btn.setEnabled(false);
                    getCodeByMobile(input_phone_number_edit.getText().toString());
                } else {
                    Toast.makeText(this, "电话不能为空!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.submit://提交注册
                submitMobileCode(please_input_user_code_edit.getText().toString(), input_phone_number_edit.getText().toString());
                break;
            case R.id.please_input_user_area_btn://地区选择
                closeKeyBords();
                // The current names are passed in so the popup opens on the earlier choice. It is
                // shown at the bottom of the R.id.main view.
                skShoppingPopupWindow.getNoticeDeleteAndReadPop(this, mCurrentProviceName, mCurrentCityName).showAtLocation((View) this.findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.please_input_user_sex_btn://性别选择
                closeKeyBords();
                // The listener is made once starting at index 0 and kept, so the dialog preselects
                // the earlier choice.
                if (radioOnClick == null) {
                    radioOnClick = new RadioOnClick(0);
                }
                AlertDialog ad = new AlertDialog.Builder(this).setTitle("选择性别")
                        .setSingleChoiceItems(sexNames, radioOnClick.getIndex(), radioOnClick).create();
                areaRadioListView = ad.getListView();
                ad.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
        // A reply goes on to handleMessage only when the base handler returns true.
        if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {
            SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // When the flag is false, no branch below runs, so no toast is shown and no button state
        // changes.
        if (msg.getData().getBoolean("flag_ResultNotNUll")) {
            String json_result = (String) msg.obj;
            if (msg.what == API_TYPE_GET_REGISTERED_CODE_BY_MOBILE) {
                if (!TextUtils.isEmpty(json_result)) {
                    try {
                        JSONObject jsonO = new JSONObject(json_result);
                        // If "code" is missing, getString throws. The catch logs it and enables
                        // the button again.
                        if ("0".equals(jsonO.getString("code"))) {
                            Toast.makeText(this, "验证码获取成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "验证码获取错误!", Toast.LENGTH_SHORT).show();
                            get_code_btn.setEnabled(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        get_code_btn.setEnabled(true);
                    }
                }
            } else if (msg.what == API_TYPE_REGISTERED) {
                if (!TextUtils.isEmpty(json_result)) {
                    try {
                        JSONObject jsonO = new JSONObject(json_result);
                        if ("0".equals(jsonO.getString("code"))) {
                            Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
                            //发送自动登录广播
                            Intent it=new Intent("com.skysoft.auto.login.aciton");
                            it.setPackage(getPackageName());
                            it.putExtra("userName",input_phone_number_edit.getText().toString());
                            it.putExtra("pwd",please_input_password_edit.getText().toString());
                            sendBroadcast(it);
                            finish();
                        } else {
                            // The server's "error" text is shown. If that key is missing,
                            // getString throws and the catch below only logs it.
                            Toast.makeText(getApplicationContext(), jsonO.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else if (msg.what==API_TYPE_VERIFY_MOBILE_CODE){
                if (!TextUtils.isEmpty(json_result)) {
                    try {
                        JSONObject jsonO = new JSONObject(json_result);
                        // This is the only place submitRegistered is called, so registration is
                        // sent only after the server accepts the SMS code.
                        if ("0".equals(jsonO.getString("code"))) {
                            submitRegistered();
                        } else {
                            get_code_btn.setEnabled(true);
                            Toast.makeText(this, "手机验证码已过期，请重新获取手机验证码", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Returning false reports the message as not consumed.
        return false;
    }

    /**
     * 设置当前地区
     *
     * @param mCurrentProviceName
     * @param mCurrentCityName
     */
    public void setCurentCityAndCode(String mCurrentProviceName, String mCurrentCityName) {
        // A null result ignores the selection and keeps the previous names and codes. Otherwise
        // codes[0] is the province code and codes[1] the city code.
        String[] codes = addressUtil.getProvinceAndCityCodes(mCurrentProviceName, mCurrentCityName);
        // When codes is null, the names, codes and button text all keep their previous values.
        if (codes != null) {
            this.mCurrentProviceName = mCurrentProviceName;
            this.mCurrentCityName = mCurrentCityName;
            provinceCode = codes[0];
            cityCode = codes[1];
            please_input_user_area_btn.setText(mCurrentProviceName + mCurrentCityName);
        }
    }


    /**
     * Unlike the other requests, the data here is the raw phone string, not a JSON object. The
     * reply arrives under API_TYPE_GET_REGISTERED_CODE_BY_MOBILE.
     */
    public void getCodeByMobile(String mobile) {
        MobileDataInfo request = new MobileDataInfo();
        request.setData(mobile);
        request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjAppLoginService,mobileVerify");
        startBaseGoServerThread(gson.toJson(request), API_TYPE_GET_REGISTERED_CODE_BY_MOBILE, this, false);
    }

    /**
     * The checks run in this order, and the first failure shows a toast and returns without a
     * request. Most failures use the field's hint as the message. Only after every check passes is
     * the verification request sent.
     */
    public void submitMobileCode(String code, String phoneNum) {
        if (TextUtils.isEmpty(input_phone_number_edit.getText().toString())) {
            Toast.makeText(this, input_phone_number_edit.getHint().toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(please_input_user_true_name_edit.getText().toString())) {
            Toast.makeText(this, please_input_user_true_name_edit.getHint().toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(please_input_idn_edit.getText().toString())) {
            Toast.makeText(this, please_input_idn_edit.getHint().toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(please_input_user_area_btn.getText().toString())) {
            Toast.makeText(this, please_input_user_area_btn.getHint().toString(), Toast.LENGTH_SHORT).show();
            return;
        }

        String pwd=please_input_password_edit.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, please_input_password_edit.getHint().toString(), Toast.LENGTH_SHORT).show();
            return;
        }else if (pwd.length()<6||pwd.length()>18){
            Toast.makeText(this, "密码必须由6-18位的字母+数字组合", Toast.LENGTH_SHORT).show();
            return;
        }else  if(!pwd.matches("(?!\\d+$)(?![A-Za-z]+$)[\\dA-Za-z]{6,18}")){
            Toast.makeText(this, "密码必须由6-18位的字母+数字组合", Toast.LENGTH_SHORT).show();
            return;

        }
        if (TextUtils.isEmpty(please_input_rep_password_edit.getText().toString())) {
            Toast.makeText(this, please_input_rep_password_edit.getHint().toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        // This comparison is exact, so a trailing space in one of the two fields fails it.
        if (!pwd.equals(please_input_rep_password_edit.getText().toString())) {
            Toast.makeText(this, "两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(please_input_user_code_edit.getText().toString())) {
            Toast.makeText(this, please_input_user_code_edit.getHint().toString(), Toast.LENGTH_SHORT).show();
            return;
        }

        MobileDataInfo request = new MobileDataInfo();
        // The map becomes a JSON string such as {"phoneNo":"…","phoneCode":"…"}, stored as text in
        // data. The whole request is then serialised again.
        Map<String, String> map = new HashMap<String, String>();
        map.put("phoneNo", phoneNum);
        map.put("phoneCode", code);
        // This local Gson is used for both the inner map and the outer request in this method.
        Gson gson = new Gson();
        request.setData(gson.toJson(map));
        request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjAppLoginService,mobilecodeVerify");
        startBaseGoServerThread(gson.toJson(request), API_TYPE_VERIFY_MOBILE_CODE, this, false);
    }

    /**
     * Every value is read again from the fields when the verification reply arrives, so an edit
     * made after submit is what gets registered. The sex falls back to index 0 ("0") if the dialog
     * was never opened.
     */
    public void submitRegistered() {
        MobileDataInfo request = new MobileDataInfo();
        JSONObject jsonparam = new JSONObject();
        try {
            jsonparam.put("certNo", please_input_idn_edit.getText().toString());
            jsonparam.put("mobile", input_phone_number_edit.getText().toString());
            jsonparam.put("newPwd", please_input_password_edit.getText().toString());
            jsonparam.put("name", please_input_user_true_name_edit.getText().toString());
            jsonparam.put("province", provinceCode);
            jsonparam.put("city", cityCode);
            jsonparam.put("sex", sexCodes[radioOnClick != null ? radioOnClick.getIndex() : 0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setData(jsonparam.toString());
        request.setServiceCode("com.ptpec.crm.service.tomobile.newversion.BjoilRegisterService,saveNewRegInfo");
        startBaseGoServerThread(gson.toJson(request), API_TYPE_REGISTERED, this, false);
    }

    /**
     * The soft keyboard is hidden using the window tokens of the phone, name and two password
     * fields before a popup or dialog opens.
     */
    public void closeKeyBords() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_phone_number_edit.getWindowToken(), 0);//隐藏手机号
        imm.hideSoftInputFromWindow(please_input_user_true_name_edit.getWindowToken(), 0);//姓名
        imm.hideSoftInputFromWindow(please_input_password_edit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(please_input_rep_password_edit.getWindowToken(), 0);
    }

    /**
     * Holds the chosen sex row. The dialog reads it to preselect, and submitRegistered reads it to
     * pick the code sent.
     */
    class RadioOnClick implements DialogInterface.OnClickListener {
        private int index;

        public RadioOnClick(int index) {
            this.index = index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            setIndex(which);
            please_input_user_sex_btn.setText(sexNames[index]);
            dialog.dismiss();
        }
    }
}
