/*
 * Collects a consignee name, phone number, province and city, detailed address and a default flag,
 * then posts them to the server as a shipping address. The form starts empty, or is prefilled from
 * a ShippingAddressBean passed in the Intent for editing. The area button opens
 * SkShoppingPopupWindow with the current province and city names. setCurentCityAndCode stores a
 * chosen pair only when AddressUtil can resolve it to codes. submitShoppingAddressForm validates
 * the fields, builds the JSON request and starts the server call, and httpMessageHandle receives
 * the reply under API_SAVE_SHOPPING_ADDRESS_FORM.
 */
package com.mellavan.mssclient.mine.shippingaddress.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.mine.shippingaddress.bean.ShippingAddressBean;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.mine.shippingaddress.utils.AddressUtil;
import com.mellavan.mssclient.mine.shippingaddress.view.propwidow.SkShoppingPopupWindow;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.utils.MatcherUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingAddressFormActivity extends BaseActivity {

    private EditText shoping_address_form_name_edittext;
    private EditText shoping_address_form_phone_edittext;
    private Button shoping_address_form_area_edittext;
    private EditText shoping_address_form_detailed_address_edittext;
    private ToggleButton btn_isimmediate;

    private TextView tv_titlebar_right;
    private ProgressDialog ajaxDialog;
    private Button submit_btn;

    private SkShoppingPopupWindow skShoppingPopupWindow;
    private ShippingAddressBean shippingAddressBean;
    private UserInfo userInfo;

    /**
     * Defaults to "add" and is replaced by the Intent extra of the same name when one is passed.
     */
    private String operType = "add";
    /**
     * Province and city codes stay empty until the bean prefill or setCurentCityAndCode resolves
     * them, and they are sent as-is, so an unresolved area is submitted as empty codes.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String billAddrId;
    /**
     * These names are handed to the popup so it opens on the current selection, and they are only
     * overwritten with a pair whose codes resolved.
     */
    private String mCurrentProviceName = "";//当前省名称
    private String mCurrentCityName = "";//当前市名称
    private AddressUtil addressUtil;
    private TextView rightTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shippingaddress_form);
        userInfo = application.getUserInfo();
        // With no logged-in user the activity shows a toast and finishes at once, so none of the
        // views or helpers below are set up; the other methods assume this branch did not run.
        if (userInfo == null) {
            Toast.makeText(ShoppingAddressFormActivity.this, "请先登录!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            addressUtil = new AddressUtil(ShoppingAddressFormActivity.this);
            skShoppingPopupWindow = new SkShoppingPopupWindow();
            skShoppingPopupWindow.setContext(ShoppingAddressFormActivity.this);
            rightTxt = (TextView) findViewById(R.id.tv_titlebar_right);
            rightTxt.setText("保存");
            rightTxt.setTextSize(15);

            // The presence of "operType" alone selects edit mode, and the bean read here is what
            // initView later uses to prefill the form.
            if (getIntent().hasExtra("operType")) {
                operType = getIntent().getStringExtra("operType");
                shippingAddressBean = (ShippingAddressBean) getIntent().getSerializableExtra("ShippingAddressBean");
                setTitleBarCenterText(R.string.shoping_address_form_title_update);
            } else {
                setTitleBarCenterText(R.string.shoping_address_form_title);
            }
            //默认进来显示
            rightTxt.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_titlebar_right).setVisibility(View.VISIBLE);

            rightTxt.setTextColor(getResources().getColor(R.color.color_lingt_red));
            rightTxt.setOnClickListener(this);

            // initView must run after the bean is read, because the prefill and billAddrId depend
            // on it.
            init();
            initView();
            setEvent();
        }
    }

    private void init() {
    }

    private void initView() {
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        tv_titlebar_right = (TextView) findViewById(R.id.tv_titlebar_right);
        tv_titlebar_right.setOnClickListener(this);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);
        roundCornerShapeDrawableFillControl(5, submit_btn, 0xffffffff);

        shoping_address_form_name_edittext = (EditText) findViewById(R.id.shoping_address_form_name_edittext);
        shoping_address_form_phone_edittext = (EditText) findViewById(R.id.shoping_address_form_phone_edittext);
        shoping_address_form_area_edittext = (Button) findViewById(R.id.shoping_address_form_area_edittext);
        shoping_address_form_detailed_address_edittext = (EditText) findViewById(R.id.shoping_address_form_detailed_address_edittext);
        btn_isimmediate = (ToggleButton) findViewById(R.id.btn_isimmediate);

        shoping_address_form_area_edittext.setOnClickListener(this);

        // billAddrId is only ever assigned here, so a non-empty id at submit time implies
        // shippingAddressBean is non-null.
        if (shippingAddressBean != null) {
            mCurrentProviceName = shippingAddressBean.getShippingProvince();
            mCurrentCityName = shippingAddressBean.getShippingCity();

            shoping_address_form_name_edittext.setText(shippingAddressBean.getShippingName());
            shoping_address_form_phone_edittext.setText(shippingAddressBean.getShippingNumber());
            String strProviceCityName = shippingAddressBean.getShippingProvince()
                    + shippingAddressBean.getShippingCity();
            if (!TextUtils.isEmpty(strProviceCityName))
                shoping_address_form_area_edittext.setText(strProviceCityName);
            String shippingDetailAddress = shippingAddressBean.getShippingDetailAddress();
            billAddrId = shippingAddressBean.getBillAddrId();

            if (TextUtils.isEmpty(strProviceCityName) || TextUtils.isEmpty(shippingDetailAddress)) {
                provinceCode = "";
                cityCode = "";
                shoping_address_form_detailed_address_edittext.setText("");
            } else {
                // The stored detail may repeat the province and city at its start, and that prefix
                // is cut off so it is not entered twice. For example, province "P" and city "C"
                // with detail "PC 5 Road" leave " 5 Road" in the field.
                if (shippingDetailAddress.startsWith(strProviceCityName)) {
                    shoping_address_form_detailed_address_edittext
                            .setText(shippingDetailAddress.substring(strProviceCityName.length(),
                                    shippingDetailAddress.length()));
                } else {
                    shoping_address_form_detailed_address_edittext.setText(shippingDetailAddress);
                }
                // Codes are looked up from the names, and if the lookup returns null the codes
                // stay empty while the names still show.
                String[] codes = addressUtil.getProvinceAndCityCodes(shippingAddressBean.getShippingProvince(),
                        shippingAddressBean.getShippingCity());
                if (codes != null) {
                    provinceCode = codes[0];
                    cityCode = codes[1];
                }
            }
            // The default switch is on only when isDefaut returns the string "1".
            btn_isimmediate.setChecked(shippingAddressBean.isDefaut().equals("1"));
        }
    }

    @SuppressLint("NewApi")
    public static void roundCornerShapeDrawableFillControl(int roundAngle, View view, int borderColor) {
        // RoundRectShape takes eight radii, an x and y pair for each of the four corners, so every
        // corner gets roundAngle in both directions and the inner corners stay square.
        float[] outerRadii = new float[8];
        float[] innerRadii = new float[8];
        for (int i = 0; i < 8; i++) {
            outerRadii[i] = roundAngle;
            innerRadii[i] = 0;
        }
        // The inset rectangle uses half the view's current width and height, so its size depends
        // on whether the view has been laid out when this is called.
        ShapeDrawable sd = new ShapeDrawable(
                new RoundRectShape(outerRadii, new RectF(view.getWidth() / 2, view.getHeight() / 2,
                        view.getWidth() / 2, view.getHeight() / 2), innerRadii));
        sd.getPaint().setColor(borderColor);
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(sd);
        } else {
            view.setBackground(sd);
        }
    }

    private void setEvent() {
    }

    /*
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 点击了左边图标，关闭当前页面
            case R.id.layout_titlebar_left:
                finish();
                break;
            case R.id.shoping_address_form_area_edittext:
                // The keyboard is hidden first so the popup, shown at the bottom of R.id.main, is
                // not covered by it.
                closeKeyBords();
                skShoppingPopupWindow
                        .getNoticeDeleteAndReadPop(this, mCurrentProviceName, mCurrentCityName)
                        .showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // The bottom button and the title-bar save text both lead to the same submit path.
            case R.id.submit_btn:
                submitShoppingAddressForm();
                break;
            case R.id.tv_titlebar_right:
                submitShoppingAddressForm();
                break;
            default:
                break;
        }
    }

    /**
     * 关闭键盘事件
     */
    public void closeKeyBords() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Each field's window token is passed in turn, so the keyboard is hidden whichever field
        // held focus.
        imm.hideSoftInputFromWindow(shoping_address_form_name_edittext.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(shoping_address_form_phone_edittext.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(shoping_address_form_detailed_address_edittext.getWindowToken(), 0);
    }

    /**
     * 保存收货地址表单
     */
    public void submitShoppingAddressForm() {
        MobileDataInfo request = new MobileDataInfo();
        JSONObject jsonAllParam = new JSONObject();
        // The checks run in order and stop at the first failure, showing one toast. The mobile
        // format check runs only after every field is non-empty.
        if (TextUtils.isEmpty(shoping_address_form_name_edittext.getText().toString())) {
            Toast.makeText(ShoppingAddressFormActivity.this, "收货姓名不能为空!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(shoping_address_form_phone_edittext.getText().toString())) {
            Toast.makeText(ShoppingAddressFormActivity.this, "电话号码不能为空!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(shoping_address_form_area_edittext.getText().toString())) {
            Toast.makeText(ShoppingAddressFormActivity.this, "区域不能为空!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(shoping_address_form_detailed_address_edittext.getText().toString())) {
            Toast.makeText(ShoppingAddressFormActivity.this, "详细地址不能为空!", Toast.LENGTH_SHORT).show();
        } else if (!MatcherUtil.isMobile(shoping_address_form_phone_edittext.getText().toString())) {
            Toast.makeText(ShoppingAddressFormActivity.this, "电话号码不正确!", Toast.LENGTH_SHORT).show();
        } else {
            // The progress dialog is shown before the request starts and is dismissed in
            // httpMessageHandle when the matching reply arrives.
            ajaxDialog = UIHelper.createProgressDialog(this, null, "提交中...", false);
            ajaxDialog.show();
            JSONObject jsonParam = new JSONObject();
            try {
                JSONArray jna = new JSONArray();
                // A known billAddrId sends the existing id and the bean's memberId so the server
                // updates that entry. Without one, email and memberId go out empty and the user's
                // mobile is put at the top level of the request.
                if (!TextUtils.isEmpty(billAddrId)) {
                    jsonParam.put("billAddrId", billAddrId);
                    jsonParam.put("memberId", shippingAddressBean.getMemberId());
                } else {
                    jsonParam.put("email", "");
                    jsonAllParam.put("mobile", userInfo.getMobile());
                    jsonParam.put("memberId", "");
                }
                jsonParam.put("consignee", shoping_address_form_name_edittext.getText().toString());
                jsonParam.put("addr", shoping_address_form_detailed_address_edittext.getText().toString());
                // The single phone field is sent as both mobile and telephone.
                jsonParam.put("mobile", shoping_address_form_phone_edittext.getText().toString());
                jsonParam.put("telephone", shoping_address_form_phone_edittext.getText().toString());
                jsonParam.put("postcode", "");
                jsonParam.put("province", provinceCode);
                jsonParam.put("city", cityCode);
                // The default flag is sent as one of two fixed text values, not as a boolean.
                if (btn_isimmediate.isChecked()) {
                    jsonParam.put("defaultAddr", "是");
                } else {
                    jsonParam.put("defaultAddr", "否");
                }
                // The address is wrapped in a one-element array under billAddrList.
                jna.put(jsonParam);
                // In edit mode the user's mobile is also put at the top level, so every request
                // made from a prefilled form carries it.
                if (shippingAddressBean != null) {
                    jsonAllParam.put("mobile", userInfo.getMobile());
                }
                jsonAllParam.put("billAddrList", jna);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.setData(jsonAllParam.toString());
            request.setServiceCode("com.ptpec.mobile.service.bjhttp.ToMobileFromBjoilInfoService,saveBillAddrToBjoils");
            // The api type passed here routes the reply back to httpMessageHandle under the same
            // constant.
            startBaseGoServerThread(gson.toJson(request), API_SAVE_SHOPPING_ADDRESS_FORM, this, false);
        }
    }

    /**
     * 设置当前位置省市code值
     */
    public void setCurentCityAndCode(String mCurrentProviceName, String mCurrentCityName) {
        // Nothing changes when the pair cannot be resolved to codes, so the names, codes and
        // button text always stay consistent with each other.
        String[] codes = addressUtil.getProvinceAndCityCodes(mCurrentProviceName, mCurrentCityName);
        if (codes != null) {
            this.mCurrentProviceName = mCurrentProviceName;
            this.mCurrentCityName = mCurrentCityName;
            provinceCode = codes[0];
            cityCode = codes[1];
            shoping_address_form_area_edittext.setText(mCurrentProviceName + mCurrentCityName);
        }
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
        // The reply is handled here only when the base handler returns true.
        if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {
            switch (api_type) {
                case API_SAVE_SHOPPING_ADDRESS_FORM:
                    // The dialog is dismissed before the result is checked, so it closes on both
                    // success and failure.
                    ajaxDialog.dismiss();
                    if (flag_ResultNotNUll) {
                        try {
                            JSONObject jsono = new JSONObject(json_result);
                            if (jsono.has("success")) {
                                // On success a refresh broadcast is sent before finishing. A reply
                                // with success other than "true" shows its raw JSON as a toast. A
                                // reply without a "success" key gets no message at all.
                                if (jsono.getString("success").equals("true")) {
                                    Intent it = new Intent("com.skysoft.bjxm.shipping.reflush.aciton");
                                    sendBroadcast(it);
                                    finish();
                                } else {
                                    Toast.makeText(ShoppingAddressFormActivity.this, json_result, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                            System.out.println(jsono);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed as JSON shows a generic submit-failed
                            // toast.
                            Toast.makeText(ShoppingAddressFormActivity.this, "提交失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    }

}
