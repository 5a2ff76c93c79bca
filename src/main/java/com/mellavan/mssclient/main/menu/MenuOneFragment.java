/*
 * Drives the first panel of the fuel home menu: initViews makes the fragment the click listener
 * for eight views, and onClick routes each tap to a screen or a request. Point query, car wash and
 * wholesale check the host activity's user info and show a toast when it is null; recharge uses
 * MSSIApplication.isLogin instead; the other four open without a check. Recharge sends a JSON
 * request through the host BaseActivity, shows a dialog, and receives the reply in
 * httpMessageHandle, which closes the dialog and opens the returned address in a web view when the
 * code is "0".
 */
package com.mellavan.mssclient.main.menu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.AppWebView;
import com.mellavan.mssclient.activity.MainActivity;
import com.mellavan.mssclient.activity.MapMssiActivity;
import com.mellavan.mssclient.activity.fragment.BaseFragment;
import com.mellavan.mssclient.activity.washcar.WashCarMapActivity;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.main.EasyConnectWifiActivity;
import com.mellavan.mssclient.main.RoadServiceActivity;
import com.mellavan.mssclient.main.information.InformationActivity;
import com.mellavan.mssclient.main.point.MyPointActity;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油首页的View1
 *
 */
public class MenuOneFragment extends BaseFragment {

    private final static String TAG = "MenuOneFragment";

    /*** 等待框 */
    private ProgressDialog ajaxDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_menu_1;
    }

    @Override
    protected void initViews(View contentView) {
        // Each view registered here routes back to onClick, so a new button needs both a line here
        // and a case there.
        contentView.findViewById(R.id.btn_oil_station)
                .setOnClickListener(this);
        contentView.findViewById(R.id.btn_go_mypoint_activity)
                .setOnClickListener(this);
        contentView.findViewById(R.id.btn_oil_recharge).setOnClickListener(
                this);
        contentView.findViewById(R.id.road_service_ly).setOnClickListener(
                this);
        contentView.findViewById(R.id.layout_go_car_wash_station)
                .setOnClickListener(this);
        contentView.findViewById(R.id.btn_oil_information).setOnClickListener(
                this);
        contentView.findViewById(R.id.oil_wholesale).setOnClickListener(this);
        contentView.findViewById(R.id.yi_wifi).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Read once per tap from the host MainActivity's application; a null value is treated as
        // logged out by three branches below, and the cast requires the host to be a MainActivity.
        UserInfo info = ((MainActivity) mainActivity).application.getUserInfo();
        switch (v.getId()) {
            case R.id.btn_oil_station:// 找加油站
                MobclickAgent.onEvent(getActivity(), "bjsy_find_gas_station");
                Intent intent = new Intent(mainActivity, MapMssiActivity.class);
                // page_status tells the map screen to show gas stations; the car wash branch
                // passes a different value to its own map screen.
                intent.putExtra("page_status", MSSIConstant.PAGE_STATUS_GAS_STATION);
                mainActivity.startActivity(intent);
                break;
            case R.id.btn_go_mypoint_activity:// 积分查询
                if (info != null) {
                    MobclickAgent.onEvent(getActivity(), "bjsy_point_query");
                    mainActivity.startActivity(MyPointActity.class);
                } else {
                    Toast.makeText(mainActivity, "请登录后操作", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.btn_oil_recharge:// 油卡充值
                // Uses the application's login flag rather than info; isLogin shows its own toast
                // when it fails.
                if (isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "bjsy_gas_card_pay");
                    serverRequestOilRecharge();
                }
                break;
            case R.id.road_service_ly:
                mainActivity.startActivity(RoadServiceActivity.class);
                break;
            case R.id.layout_go_car_wash_station:// 洗车
                if (info != null) {
                    MobclickAgent.onEvent(getActivity(), "bjsy_car_wash");
                    Intent intent1 = new Intent(mainActivity,
                            WashCarMapActivity.class);
                    intent1.putExtra("page_status", MSSIConstant.PAGE_STATUS_CAR_WASH_SHOP);
                    mainActivity.startActivity(intent1);
                } else {
                    Toast.makeText(mainActivity, "请登录后操作", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.btn_oil_information:// 资讯服务
                mainActivity.startActivity(InformationActivity.class);
                break;
            case R.id.oil_wholesale:
                if (info != null) {
                    // turnToOilSale reads MSSIApplication.userInfo, not info, for the phone
                    // number.
                    turnToOilSale();
                } else {
                    Toast.makeText(mainActivity, "请先登录", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.yi_wifi:
                // Started from the fragment itself, whereas the other branches start screens
                // through mainActivity.
                startActivity(new Intent(getActivity(), EasyConnectWifiActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 进入油品批发
     */
    private void turnToOilSale() {
        Intent intent = new Intent(getActivity(), AppWebView.class);
        // The user's mobile number is appended as the phone query value after pass=oil.
        intent.putExtra(
                "url",
                "http://wap.fuelnews.example/htmlApp/htmlSource.action?pass=oil&phone="
                        + MSSIApplication.userInfo.getMobile());
        intent.putExtra("title", getString(R.string.oil_sale));
        startActivity(intent);
    }

    /**
     * Returns true when the application reports a login; otherwise shows a short toast and returns
     * false, so callers need no message of their own.
     */
    private boolean isLogin() {
        boolean flag = false;
        if (!MSSIApplication.isLogin()) {
            Toast.makeText(getActivity(), "你没有登录", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 油卡充值请求
     */
    private void serverRequestOilRecharge() {
        try {
            MobileDataInfo request = new MobileDataInfo();
            // The payload holds the user's mobile number and an account id, serialized into
            // MobileDataInfo's data string.
            JSONObject obj = new JSONObject();
            obj.put("mobilePhone",
                    MSSIApplication.userInfo.getMobile());
            /** 微信公众号 */
            obj.put("accountId", "YOUR_WECHAT_ACCOUNT_ID");
            request.setData(obj.toString());
            Log.i(TAG, request.getData());
            // The service code selects the server-side handler; the reply is routed back here by
            // the api code passed to startBaseGoServerThread.
            request.setServiceCode("com.ptpec.mobile.service.bjhttp"
                    + ".OnlineBusinessHallService,ntranOnlineBusinessHall");
            ((BaseActivity) getActivity()).startBaseGoServerThread(
                    new Gson().toJson(request),
                    MOB_REQUEST_OIL_RECHARGE, this, false);
            // The dialog is dismissed in httpMessageHandle's recharge case.
            ajaxDialog = UIHelper.createProgressDialog(getActivity(), null,
                    "正在加载", false);
            ajaxDialog.show();
        } catch (JSONException e) {
            // Only JSONObject.put can throw here; when it does, no request is sent and no dialog
            // is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {
        // getActivity returns null once the fragment is detached, and the reply is then dropped.
        BaseActivity ba = (BaseActivity) getActivity();
        if (ba != null) {
            // The base activity's shared handling runs first; only when it returns true is the
            // reply parsed here.
            if (ba.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
                    json_result)) {
                switch (api_type) {
                    // Inherited constant matching the code passed with the recharge request.
                    case MOB_REQUEST_OIL_RECHARGE:
                        // Closed before parsing, so a malformed reply does not leave it showing.
                        ajaxDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(json_result);
                            Log.e(TAG, "url=****" + jsonObject.toString());
                            // For a reply such as {"code":"0","success":"<page address>"} the
                            // success value opens in AppWebView titled with the recharge string;
                            // any other code does nothing beyond closing the dialog.
                            if (jsonObject.getString("code").equals("0")) {
                                Log.e("eee",
                                        "url="
                                                + jsonObject.getString("success"));
                                Intent intent = new Intent(getActivity(),
                                        AppWebView.class);
                                intent.putExtra("url",
                                        jsonObject.getString("success"));
                                intent.putExtra("title",
                                        getString(R.string.oil_recharge));
                                startActivity(intent);
                            }

                        } catch (JSONException e) {
                            // A missing code or success key throws JSONException, which is only
                            // printed.
                            e.printStackTrace();
                        }

                        break;

                    default:
                        break;
                }
            }
        }

    }

}
