/*
 * Deprecated activity that shows one layout and holds private request builders. Each builder puts
 * request fields in a JSONObject, usually a Gson-serialized InputObject under "data" beside a
 * "serviceCode" naming a remote class and method. It then passes the JSON text to
 * startBaseGoServerThread with an integer request code, this activity as callback and false.
 * Replies return through httpMessageHandle, which only logs them, and onCreate runs none of the
 * builders.
 */
package com.mellavan.mssclient.activity;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.Gift;
import com.mellavan.mssclient.bean.InputObject;
import com.mellavan.mssclient.bean.LocConsigneeBean;
import com.mellavan.mssclient.bean.MobGiftBean;
import com.mellavan.mssclient.modal.GiftCartItem;
import com.mellavan.app.utils.DebugUtil;
import com.mellavan.mssclient.utils.GiftCartManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class APITestActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; no request is started on creation.
        setContentView(R.layout.item_gift_sort);
    }

    /**
     * 待点评请求
     */
    @Deprecated
    private void serverRequestDaiDianPing(String tenanId, String userId) {
        // Fields go into an InputObject first; a JSONException from either put skips the send,
        // since startBaseGoServerThread sits after them in the try.
        try {
            InputObject obj = new InputObject();
            obj.setTenantid(tenanId);
            obj.setUserid(userId);

            JSONObject json = new JSONObject();

            // Gson output is stored as a string value, so data arrives as quoted JSON text inside
            // the outer object, not as a nested object.
            json.put("data", new Gson().toJson(obj));
            json.put("serviceCode", "com.ptpec.mobile.service.CustomerReviewsService, findTprojszqResultCount ");

            // Code 21 is also passed by serverRequestMemInfo_2 and serverRequestMemInfo(String).
            startBaseGoServerThread(json.toString(), 21, this, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 电子优惠券
     */
    @Deprecated
    private void serverRequestMemInfo_2(String userId) {
        try {
            InputObject obj = new InputObject();
            // Only userid is set; the other InputObject fields keep their defaults.
            obj.setUserid(userId);

            JSONObject json = new JSONObject();

            json.put("data", new Gson().toJson(obj));
            json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjAppLoginService,findDigitalCoupon");

            startBaseGoServerThread(json.toString(), 21, this, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 会员信息
     */
    @Deprecated
    private void serverRequestMemInfo(String userId) {
        // Calls the same findMemDetail service as the no-argument serverRequestMemInfo, but with a
        // caller-supplied user id and code 21 instead of 13.
        try {
            InputObject obj = new InputObject();
            obj.setUserid(userId);

            JSONObject json = new JSONObject();

            json.put("data", new Gson().toJson(obj));
            json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.ToMobileFromCmiMemInfoService,findMemDetail");

            startBaseGoServerThread(json.toString(), 21, this, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询会员卡记录
     * 
     * @param VipCardNo
     */
    @Deprecated
    private void serverRequestDistinctStations(String VipCardNo) {

        try {
            InputObject obj = new InputObject();
            obj.setVipCardNo(VipCardNo);
            JSONObject json = new JSONObject();

            json.put("data", new Gson().toJson(obj));
            json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.ToMobileFromCmiMemInfoService,findRecord");

            // Code 20 is passed by this builder alone.
            startBaseGoServerThread(json.toString(), 20, this, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
        // Goes through DebugUtil.error, so replies are logged at error level whatever Logs.mLogout
        // holds; flag_ResultNotNUll is not read.
        DebugUtil.error("api_type===" + api_type + ",json_result====" + json_result);
    }

    /**
     * 短信验证码校验
     */
    @Deprecated
    private void serverRequestVertifyCode() {
        JSONObject json;
        try {
            json = new JSONObject();

            // data here is a plain literal rather than serialized JSON.
            json.put("data", "ddcd");
            json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjAppLoginService,mobilecodeVerify");
            // The full body is printed to standard output before sending, as in the builders
            // below.
            System.out.println("&&&&&&&&&" + json.toString());
            startBaseGoServerThread(json.toString(), 13, this, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    private void serverRequestMemInfo() {
        JSONObject json;
        try {
            json = new JSONObject();
            // data is built by hand as a JSONObject instead of through Gson, then stored as its
            // string form like the Gson output elsewhere.
            JSONObject data = new JSONObject();
            data.put("userid", "0139ec1c89ec43deb09fe3804d0d812c");

            json.put("data", data.toString());
            json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.ToMobileFromCmiMemInfoService,findMemDetail");

            System.out.println("&&&&&&&&&" + json.toString());
            // Code 13 is shared by this, serverRequestVertifyCode, serverRequestPointDetailsQurery
            // and serverRequestPointsRebatesDetail.
            startBaseGoServerThread(json.toString(), 13, this, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    private void serverRequestPointDetailsQurery() {
        JSONObject json;
        try {
            InputObject obj = new InputObject();
            // Card number and mobile are both set; the service name uses the crm tomobile package
            // rather than bjhttp.
            obj.setVipCardNo("574713");
            obj.setMobile("13800000000");

            json = new JSONObject();

            json.put("data", new Gson().toJson(obj));
            json.put("serviceCode", "com.ptpec.crm.service.tomobile.ToMobileFromHsInfoService,pointsBillDetail");

            System.out.println("&&&&&&&&&" + json.toString());
            startBaseGoServerThread(json.toString(), 13, this, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    private void serverRequestPointsRebatesDetail() {
        JSONObject json;
        try {
            InputObject obj = new InputObject();
            // Begin and end dates are the same day, in yyyy-MM-dd form.
            obj.setBgnDate("2012-01-01");
            obj.setEndDate("2012-01-01");

            obj.setVipCardNo("11111");
            json = new JSONObject();

            json.put("data", new Gson().toJson(obj));
            json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjAppLoginService,pointsRebates");

            System.out.println("&&&&&&&&&" + json.toString());
            startBaseGoServerThread(json.toString(), 13, this, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 查询门店和加油站的方法
    @Deprecated
    private void serverRequestDistinctAndStationsQurery() {

        JSONObject json;
        try {
            json = new JSONObject();
            JSONObject obj = new JSONObject();

            obj.put("tenaorgtypecode", "00000002");
            obj.put("tenantid", "f652e66ac0714627aa66c58471455680");

            // Here serviceCode is a key of the inner object itself, and that object, with no data
            // wrapper, is what gets sent, under code 17.
            obj.put("serviceCode", "com.ptpec.crm.service.crmmobile.StnSearchService");

            System.out.println("&&&&&&&&&" + obj.toString());
            startBaseGoServerThread(obj.toString(), 17, this, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 测试兑换积分的方法
    @Deprecated
    private void serverRequestPointExchange() {
        JSONObject json;
        try {
            InputObject obj = new InputObject();

            json = new JSONObject();
            // submit must run before toJson so the serialized data carries the cart and consignee
            // fields; an exception from its cart lookup is not a JSONException and is not caught
            // here.
            submit(obj);

            json.put("data", new Gson().toJson(obj));
            json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjAppLoginService,pointsRebates");

            System.out.println("&&&&&&&&&" + json.toString());
            // Same pointsRebates service as serverRequestPointsRebatesDetail, but under code 12.
            startBaseGoServerThread(json.toString(), 12, this, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills input in place from a fixed consignee and the first gift-cart entry; the caller then
     * serializes it.
     */
    private void submit(InputObject input) {

        LocConsigneeBean consigneeBean = new LocConsigneeBean("1", "1", "测试用户", "1", "1", "1", "1", "1", "1", "1", "1");
        List<MobGiftBean> data = new ArrayList<MobGiftBean>();

        // Runs before any setter, so an empty cart or a first entry that is not a GiftCartItem
        // fails here and leaves input unchanged.
        data.add(((GiftCartItem) GiftCartManager.getInstance().getShoppingCartList().get(0)).getGiftItem());

        // 测试数据
        input.setVipCardNo("11111");
        // Address and contact fields all come from the fixed consigneeBean above.
        input.setBillAddrId(consigneeBean.getPid());
        input.setVIPName(consigneeBean.getName());
        input.setPostCode(consigneeBean.getZipCode());
        input.setAddress(consigneeBean.getAddress());
        input.setMobile(consigneeBean.getPhone());

        input.setSinopecCardNo("");

        // Project, org and entry-user codes are fixed literals.
        input.setPrjCode("20MSG_TIMEOUT1");
        input.setOrgCode("11");
        input.setLrUserCode("0000");

        input.setRemark("");

        input.setProvince(consigneeBean.getProvince());
        input.setCity(consigneeBean.getCity());
        Log.d("steven", "pro/city" + consigneeBean.getProvince() + "/" + consigneeBean.getCity());

        List<Gift> gifts = new ArrayList<Gift>();
        // Each MobGiftBean becomes one Gift; the buy number is turned into text by appending an
        // empty string, so a count of 3 becomes "3".
        for (MobGiftBean gb : data) {
            gifts.add(new Gift(gb.getTitle(), gb.getGiftCode(), gb.getBuyNumber() + "", gb.getGiftId(), gb
                    .getHasTitleImg(), gb.getNowIntegral(), gb.getSupplierInfo()));
        }

        // data holds exactly one entry, so the list carries one Gift.
        input.setGiftList(gifts);
    }

    /**
     * 查询用户积分
     */
    @Deprecated
    private void serverRequestUserPoint() {
        // Requests the surplusPoints method for a fixed card and a single-day range; code 11 is
        // used only here.
        try {
            InputObject obj = new InputObject();
            obj.setBgnDate("2012-01-01");
            obj.setEndDate("2012-01-01");
            obj.setVipCardNo("574713");

            JSONObject json = new JSONObject();

            json.put("data", new Gson().toJson(obj));
            json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjAppLoginService,surplusPoints");

            startBaseGoServerThread(json.toString(), 11, this, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
