/*
 * Gift-exchange order screen: it shows the count and points of the gifts selected in the cart,
 * loads the user's shipping addresses and available points from the server, and submits the
 * exchange. onCreate starts two requests. The address list goes through the base class's server
 * thread and comes back to handleMessage as type 16. Available points come back through an async
 * HTTP handler that writes the points label directly. Submitting needs a chosen address; the first
 * submit opens a confirmation screen, and a later submit after it returns RESULT_OK sends the
 * exchange as type 12, whose success clears the selected gifts and opens the success screen.
 */
package com.mellavan.mssclient.exchange;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.Gift;
import com.mellavan.mssclient.bean.InputObject;
import com.mellavan.mssclient.bean.MobGiftBean;
import com.mellavan.mssclient.bean.OutputObject;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.mine.setting.UserInfoActivity;
import com.mellavan.mssclient.mine.shippingaddress.activity.ShippingAddressListAcitivty;
import com.mellavan.mssclient.mine.shippingaddress.bean.ShippingAddressBean;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.mine.shippingaddress.utils.AddressUtil;
import com.mellavan.mssclient.modal.GiftCartItem;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.utils.GiftCartManager;
import com.mellavan.mssclient.utils.HttpUtil;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity {
    /**
     * Request code for ExchangeConrimActivity; onActivityResult sets isAccountValid only when this
     * code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_ACCOUNT_VERIFY = 0x99; //账户确认

    private TextView tvName = null;// 姓名
    private TextView tvNumber = null;// 收货电话
    private TextView tvSection = null;// 省市
    private TextView tvAddDetails = null;// 详细地址
    private TextView tvAvaialbPoint = null;// 可用积分
    private TextView tvGiftSum = null;// 礼品数量
    private TextView tvGiftPoint = null;// 礼品积分
    private TextView tvFreightPoint = null;// 运费积分
    private TextView tvConsumePointSum = null;// 消耗积分
    /**
     * Nothing in this class changes it, so the freight label shows 0 and the consume total equals
     * the gift point sum.
     */
    private int freightPoint = 0;// 运费积分
    private GiftCartManager mCartManager = null;
    /**
     * Address the order ships to, taken from the server list's default or from the address picker;
     * while it is null, submit stops with a toast.
     */
    private ShippingAddressBean currAddress = null;
    /**
     * List held by the application object; handleMessage clears and refills this same instance, so
     * anything else reading it from the application sees the new contents.
     */
    private List<ShippingAddressBean> shippingAddressBeanList;
    /**
     * Set once confirmation returns RESULT_OK and never reset, so later submits in this instance
     * go straight to serverRequestPointExchange.
     */
    private boolean isAccountValid = false;//兑换确认用户账户信息
    private AddressUtil addressUtil;// 根据省、市ID获得中文汉字
    /**
     * Holds whichever progress dialog was created last; handleMessage dismisses it on every reply
     * it handles.
     */
    private ProgressDialog ajaxDialog = null;

    /**
     * Read only by userInfoValid; submit reads the user from the application instead.
     */
    private UserInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        shippingAddressBeanList = ((MSSIApplication) getApplication())
                .getShippingAddressBeanList();
        mCartManager = GiftCartManager.getInstance();
        addressUtil = new AddressUtil(this);
        user = ((MSSIApplication) getApplication()).getUserInfo();
        // Views must exist before the two requests below, because their replies write into the
        // TextViews.
        initViews();

        serverRequestAddressList();//查询用户收货地址列表
        getAvailableSocre();//查询可用积分
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so changes made in another screen, such as UserInfoActivity
        // opened from showTips, are picked up.
        user = ((MSSIApplication) getApplication()).getUserInfo();
    }

    /**
     * A null address leaves the labels as they were, e.g. when the server returns no addresses.
     */
    private void fillOrderInfo(ShippingAddressBean defaultBean) {
        if (defaultBean != null) {
            tvName.setText(defaultBean.getShippingName());// 姓名
            tvNumber.setText(defaultBean.getShippingNumber());// 收货电话
            // Province and city names are joined with no separator.
            tvSection.setText(defaultBean.getShippingProvince()
                    + defaultBean.getShippingCity());// 省市
            tvAddDetails.setText(defaultBean.getShippingDetailAddress());// 详细地址
        }
    }

    /**
     * 查找默认地址，如果找不到返回列表中的第一个地址
     *
     * @param list 收货地址列表
     * @return ShippingAddressBean
     */
    private ShippingAddressBean searchDefaultAddress(
            List<ShippingAddressBean> list) {
        // Emptiness is checked on the field rather than the argument; every caller passes that
        // same field, so both name one list.
        if (shippingAddressBeanList == null || shippingAddressBeanList.isEmpty()) return null;
        for (ShippingAddressBean bean : list) {
            // "1" is the value handleMessage stores when the server's defaultAddr is "是"; the
            // first such address in list order wins.
            if (bean.isDefaut().equals("1")) {
                return bean;
            }
        }
        // With no default marked, the first address in the list is used.
        return shippingAddressBeanList.get(0);
    }

    private void initViews() {
        initTopBar();
        findViewById(R.id.address_info).setOnClickListener(this);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvSection = (TextView) findViewById(R.id.tv_section);
        tvAddDetails = (TextView) findViewById(R.id.tv_address_details);
        // 可用积分
        tvAvaialbPoint = (TextView) findViewById(R.id.tv_avaialbe_point);
        tvGiftSum = (TextView) findViewById(R.id.tv_gift_sum);
        // These labels are set once from the cart manager when the screen is created and are not
        // refreshed afterwards.
        tvGiftSum.setText("" + mCartManager.getSelectedGiftCount());
        tvGiftPoint = (TextView) findViewById(R.id.tv_gift_point);
        tvGiftPoint.setText("" + mCartManager.getmSelectedGiftPointSum());
        tvFreightPoint = (TextView) findViewById(R.id.tv_freight_point);
        tvFreightPoint.setText("" + freightPoint);
        tvConsumePointSum = (TextView) findViewById(R.id.consume_point_sum);
        // Example: gift points 300 plus freight 0 shows 300.
        tvConsumePointSum.setText(""
                + (mCartManager.getmSelectedGiftPointSum() + freightPoint));

        findViewById(R.id.btn_submit).setOnClickListener(this);

    }

    private void initTopBar() {
        setTitleBarCenterText(R.string.order_details);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_titlebar_left:
                onBackPressed();
                break;
            case R.id.address_info:
                changeAddress();
                break;
            case R.id.btn_submit:
                //积分不足时不提交订单
                try {
                    // Compares available points with the gift point label, not the consume total.
                    // Example: 250 available against 300 shows the toast and stops. If either
                    // label is not an integer, for instance before the points reply has filled it,
                    // the NumberFormatException is swallowed and submission goes on.
                    int total = Integer.parseInt(tvAvaialbPoint.getText().toString());
                    int sum = Integer.parseInt(tvGiftPoint.getText().toString());
                    if (total < sum) {
                        Toast.makeText(getApplicationContext(), "可用积分不足", Toast.LENGTH_SHORT).show();
                        break;
                    }
                } catch (Exception e) {

                }

                if (currAddress == null) {
                    Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only null is rejected here; empty province or city strings pass.
                if ((currAddress.getShippingProvince() == null || currAddress.getShippingCity() == null)) {
                    Toast.makeText(this, "请填写省市信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (currAddress != null) {
                    // Two-step flow: the first tap opens the confirmation screen; after it returns
                    // RESULT_OK, the next tap sends the exchange itself.
                    if (isAccountValid) {
                        // 提交【礼品兑换】申请
                        serverRequestPointExchange();
                    } else {
                        //检测账户是否合法
                        InputObject obj = new InputObject();
                        JSONObject json = new JSONObject();
                        try {
                            // Builds the same payload and service code that
                            // serverRequestPointExchange sends, so the confirmation screen
                            // receives the full order.
                            submit(obj);
                            json.put("data", new Gson()
                                    .toJson(obj));
                            json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjAppLoginService,pointsRebates");
                            checkAccountValid(json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Offers to open UserInfoActivity; cancel only closes the dialog.
     */
    @Deprecated
    private void showTips() {
        AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.exchange_tips_userinfo_not_completed)
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent(
                                        OrderDetailsActivity.this,
                                        UserInfoActivity.class);
                                startActivity(intent);
                            }
                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).create();
        dialog.show();
    }

    /**
     * True only when user is non-null and every listed profile field is non-empty.
     */
    @Deprecated
    private boolean userInfoValid() {
        return !(user == null || TextUtils.isEmpty(user.getAddress())
                || TextUtils.isEmpty(user.getPostcode())
                || TextUtils.isEmpty(user.getUnitname())
                || TextUtils.isEmpty(user.getCarnum())
                || TextUtils.isEmpty(user.getEducation())
                || TextUtils.isEmpty(user.getMonincome())
                || TextUtils.isEmpty(user.getMatrimony())
                || TextUtils.isEmpty(user.getChildren())
                || TextUtils.isEmpty(user.getOccupation())
                || TextUtils.isEmpty(user.getSex())
                || TextUtils.isEmpty(user.getCityid()) ||
                TextUtils.isEmpty(user.getProvid()));
    }

    /**
     * Passes the request JSON as the "json" extra; the outcome arrives in onActivityResult under
     * REQUEST_CODE_ACCOUNT_VERIFY.
     */
    private void checkAccountValid(String json) {
        Intent intent = new Intent(OrderDetailsActivity.this, ExchangeConrimActivity.class);
        intent.putExtra("json", json);
        startActivityForResult(intent, REQUEST_CODE_ACCOUNT_VERIFY);
    }

    /**
     * Sends the exchange through the base server thread as type 12; handleMessage reads the reply
     * and dismisses the progress dialog.
     */
    private void serverRequestPointExchange() {
        JSONObject json;
        try {
            InputObject obj = new InputObject();
            json = new JSONObject();
            submit(obj);
            json.put("data", new Gson()
                    .toJson(obj));
            json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjAppLoginService,pointsRebates");
            // 提交【礼品兑换】申请
            startBaseGoServerThread(json.toString(),
                    12, this, false);
            ajaxDialog = UIHelper.createProgressDialog(this, null, "正在加载订单数据", false);
            ajaxDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the request from the selected cart items and currAddress; callers must already have a
     * non-null currAddress, and the application must hold a user.
     */
    private void submit(InputObject input) {
        List<MobGiftBean> data = new ArrayList<MobGiftBean>();
        for (GiftCartItem item : mCartManager.getShoppingCartList()) {
            if (item.isSelected()) {
                data.add(item.getGiftItem());
            }
        }
        // The user id comes from the application getter, while the postcode below comes from the
        // static MSSIApplication.userInfo.
        input.setUserid(application.getUserInfo()
                .getUserid());
        input.setBillAddrId(currAddress.getBillAddrId());// 地址Id
        input.setVIPName(currAddress.getShippingName());// 收货人姓名
        input.setPostCode(MSSIApplication.userInfo.getPostcode());// 邮政编码
        // Province name, city name and street part are joined with no separators.
        input.setAddress(currAddress.getShippingProvince()
                + currAddress.getShippingCity()
                + currAddress.getShippingAddress());// 详细地址
        input.setMobile(currAddress.getShippingNumber());// 手机号
        input.setSinopecCardNo("");// 会员卡号
        input.setPrjCode("201001");// 项目编码
        input.setOrgCode("11");// 区域编码
        input.setLrUserCode("0000");// 操作人
        input.setRemark("");
        // Index 0 is the province code and index 1 is the city code. When the lookup returns null,
        // province and city are left unset on the request.
        String[] provinceAndCity = addressUtil.getProvinceAndCityCodes(
                currAddress.getShippingProvince(),
                currAddress.getShippingCity());
        if (provinceAndCity != null) {
            input.setProvince(provinceAndCity[0]);// 省
            input.setCity(provinceAndCity[1]);// 市
        }
        List<Gift> gs = new ArrayList<Gift>();
        // Each selected gift becomes one Gift, with its buy count turned into a string.
        for (MobGiftBean m : data) {
            gs.add(new Gift(m.getTitle(), m.getGiftCode(), m.getBuyNumber() + "", m
                    .getGiftId(), m.getHasTitleImg(), m.getNowIntegral(), m
                    .getSupplierInfo()));
        }
        input.setGiftList(gs);
    }

    private void changeAddress() {
        // Opens the address picker with isFromGiftOrder=true; its reply is read in
        // onActivityResult under request code 100.
        Intent intent = new Intent(OrderDetailsActivity.this,
                ShippingAddressListAcitivty.class);
        intent.putExtra("isFromGiftOrder", true);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The picker returns the chosen address under the "address" extra; it replaces
            // currAddress and the labels.
            currAddress = (ShippingAddressBean) data.getExtras().getSerializable(
                    "address");
            fillOrderInfo(currAddress);
        } else if (requestCode == REQUEST_CODE_ACCOUNT_VERIFY && resultCode == RESULT_OK) {
            // Any other code or result, such as a cancelled picker or confirmation, leaves the
            // state unchanged.
            isAccountValid = true;
        }
    }

    /**
     * 订单页面 获取可用积分
     */
    private void getAvailableSocre() {
        try {
            // 获取日期
            Date date = new Date();
            Calendar c = Calendar.getInstance();
            // Asks for points over the window from three months ago to today; Calendar.add clamps
            // the day, so a 31st moved back into a 30-day month lands on the 30th.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            c.setTime(date);
            // 向前推三个月
            c.add(Calendar.MONTH, -3);
            InputObject obj = new InputObject();
            obj.setBgnDate(df.format(c.getTime()));
            obj.setEndDate(df.format(date));
            obj.setUserid(MSSIApplication.userInfo.getUserid());
            JSONObject json = new JSONObject();
            json.put("data", new Gson().toJson(obj));
            json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjAppLoginService,surplusPoints");
            // Sent outside the base server thread and without a progress dialog; on failure
            // nothing is shown and the points label keeps its previous text.
            HttpUtil.post(OrderDetailsActivity.this, json.toString(),
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              org.json.JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            if (statusCode == 200) {
                                try {
                                    Log.e("error", "json=" + response.toString());
                                    // The reply's "success" field holds a JSON string that Gson
                                    // parses into OutputObject; its available score fills the
                                    // label that the submit check reads.
                                    JSONObject obj = new JSONObject(
                                            response.toString());
                                    OutputObject mobPoint = new Gson().fromJson(
                                            obj.getString("success"),
                                            OutputObject.class);
                                    tvAvaialbPoint.setText(mobPoint
                                            .getAvailablescore()
                                            + "");
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            // Only the superclass handling runs; the label is left as is.
                            super.onFailure(statusCode, headers,
                                    responseString, throwable);
                        }
                    });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private void serverRequestAddressList() {
        MobileDataInfo request = new MobileDataInfo();
        JSONObject obj = new JSONObject();
        try {
            // A JSON error here is only logged; the request is still sent with whatever fields
            // were added.
            obj.put("mobile", application
                    .getUserInfo().getMobile());
            obj.put("memberId", application
                    .getUserInfo().getUserid());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        request.setData(obj.toString());
        request.setServiceCode("com.ptpec.mobile.service.bjhttp.ToMobileFromBjoilInfoService,findBillAddrs");
        ajaxDialog = UIHelper.createProgressDialog(OrderDetailsActivity.this, null, "正在加载订单数据", false);
        ajaxDialog.show();
        // The reply comes back to handleMessage as type 16.
        startBaseGoServerThread(gson.toJson(request),
                16, this, false);
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {
        // The base handler filters the reply first; only when it returns true is the result posted
        // to the handler, which calls handleMessage.
        if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
                json_result)) {
            SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // Any reply closes the dialog, whichever request opened it.
            if (ajaxDialog != null) ajaxDialog.dismiss();
            // When the base layer reports an empty result, only a generic failure toast is shown.
            if (msg.getData().getBoolean("flag_ResultNotNUll")) {
                if (msg.what == 16) {// 获取地址列表
                    String json_result = (String) msg.obj;
                    org.json.JSONObject resultObj = new org.json.JSONObject(
                            json_result);
                    JSONArray jna = new JSONArray(resultObj.get("success")
                            .toString());
                    // An empty array returns early, keeping the existing shared list and
                    // currAddress.
                    if (jna.length() == 0)
                        return true;
                    // The shared list is cleared before the loop, so a parse exception partway
                    // through leaves it holding only the addresses built so far.
                    if (shippingAddressBeanList.size() != 0) {
                        shippingAddressBeanList.clear();
                    }
                    for (int i = 0; i < jna.length(); i++) {
                        org.json.JSONObject jsono = jna.getJSONObject(i);
                        ShippingAddressBean shippingAddressBean = new ShippingAddressBean();
                        // The city name lookup needs both numeric codes; a non-numeric province or
                        // city makes parseInt throw, and the outer catch stops the whole loop.
                        if (jsono.has("city"))
                            shippingAddressBean
                                    .setShippingCity(addressUtil.getCityName(
                                            Integer.parseInt(jsono
                                                    .getString("province")),
                                            Integer.parseInt(jsono
                                                    .getString("city"))));
                        if (jsono.has("memberId"))
                            shippingAddressBean.setMemberId(jsono
                                    .getString("memberId"));
                        if (jsono.has("billAddrId"))
                            shippingAddressBean.setBillAddrId(jsono
                                    .getString("billAddrId"));
                        if (jsono.has("province"))
                            shippingAddressBean
                                    .setShippingProvince(addressUtil
                                            .getProvinceName(Integer
                                                    .parseInt(jsono
                                                            .getString("province"))));
                        if (jsono.has("mobile"))
                            shippingAddressBean.setShippingNumber(jsono
                                    .getString("mobile"));
                        if (jsono.has("addr"))
                            shippingAddressBean.setShippingDetailAddress(jsono
                                    .getString("addr"));
                        if (jsono.has("consignee"))
                            shippingAddressBean.setShippingName(jsono
                                    .getString("consignee"));
                        // "是" maps to "1" and any other value to "0"; when the key is absent the
                        // flag is not set on the bean.
                        if (jsono.has("defaultAddr")) {
                            if ("是".equals(jsono.getString("defaultAddr")))
                                shippingAddressBean.setDefaut("1");
                            else
                                shippingAddressBean.setDefaut("0");
                        }
                        // The bean was just constructed, so this check always passes and every
                        // parsed entry is added.
                        if (shippingAddressBean != null) {
                            shippingAddressBeanList.add(shippingAddressBean);
                        }
                    }
                    // After the rebuild the default address becomes currAddress, replacing any
                    // choice made in the picker before this reply arrived.
                    currAddress = searchDefaultAddress(shippingAddressBeanList);
                    fillOrderInfo(currAddress);
                } else if (msg.what == 12) {
                    String json_result = (String) msg.obj;
                    JSONObject resultObj = new JSONObject(
                            json_result);
                    // Code 0 means success; any other code shows the server's "error" text and
                    // stays on this screen.
                    if (resultObj.getInt("code") == 0) {
                        // 兑换【成功】
                        mCartManager.clearSelectedGift();
                        Toast.makeText(this, "兑换成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(this, ExchangeSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // 兑换【失败】
                        Toast.makeText(this, resultObj.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "访问不成功", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on every path, including after a caught exception, so the superclass result is
        // always returned.
        return super.handleMessage(msg);
    }
}
