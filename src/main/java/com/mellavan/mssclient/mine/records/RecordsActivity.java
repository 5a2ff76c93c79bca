/*
 * Shows the member's refueling records and recharge records on two pages of a pager. onCreate
 * first calls getData, which posts an asynchronous findRecord request with the member's card
 * number. It then calls initView, which creates both fragments and hands them the activity's own
 * list objects. The response arrives later, and its handler clears and refills those same lists.
 * Because of this, the activity and fragments share data through the list references, not through
 * new assignments.
 */
package com.mellavan.mssclient.mine.records;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.bean.RechargeForm;
import com.mellavan.mssclient.mine.records.bean.RefuelingForm;
import com.mellavan.mssclient.mine.records.fragment.RechargeFormFragment;
import com.mellavan.mssclient.mine.records.fragment.RefuelingFormFragment;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.widget.IViewPager;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordsActivity extends BaseActivity {
    private Button btn1, btn2;
    private RefuelingFormFragment refuelingFragment = null;
    private RechargeFormFragment rechargeFragment = null;
    private IViewPager mViewPager = null;

    /**
     * The lists are created here and never reassigned, so the references given to the fragments
     * stay the ones the response handler fills.
     */
    private List<RefuelingForm> listRefueling = new ArrayList<>();
    private List<RechargeForm> listRecharge = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myaward_main);

        getData();
        initView();
        setEvent();
    }

    /**
     * {"serviceCode":"com.ptpec.crm.service.tomobile.ToMobileFromCmiMemInfoService,findRecord","data":"{\"vipCardNo\":\"2187043\"}"}
     */
    private void getData() {
        Gson gson = new Gson();
        MobileDataInfo mdi = new MobileDataInfo();
        Data data = new Data();
        // The card number comes from MSSIApplication.userInfo, so a user must be stored there
        // before this screen opens.
        data.setVipCardNo(MSSIApplication.userInfo.getMemcardnum2());
        // The Data object becomes a JSON string placed inside the outer JSON, which is why the
        // request body carries escaped nested JSON as in the example above.
        mdi.setData(new Gson().toJson(data));
        mdi.setServiceCode("com.ptpec.crm.service.tomobile.ToMobileFromCmiMemInfoService,findRecord");
        // The post returns at once and onSuccess runs later, after initView has already bound the
        // empty lists.
        HttpUtil.post(this, gson.toJson(mdi), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                String json;
                try {
                    Gson gson = new Gson();
                    // The "success" value is itself a JSON string, so it is parsed a second time
                    // into an object.
                    json = response.getString("success");
                    JSONObject object = new JSONObject(json);
                    // Both keys are read before either list is cleared, so a missing key throws
                    // JSONException and leaves both lists as they were.
                    String rechargeFormjson = object.getString("rechargeForm");
                    String RefuelingFormJson = object.getString("refuelingForm");
                    // 取得refuelingForm
                    Type types1 = new TypeToken<List<RefuelingForm>>() {
                    }.getType();
                    // Each field is filled in place, so the fragments keep seeing the same list.
                    List<RefuelingForm> refuelings = gson.fromJson(RefuelingFormJson, types1);
                    listRefueling.clear();
                    // fromJson gives null for a null or empty string, and in that case the list is
                    // left empty after the clear.
                    if (refuelings != null) listRefueling.addAll(refuelings);
                    // 取得rechargeForm
                    Type types2 = new TypeToken<List<RechargeForm>>() {
                    }.getType();
                    List<RechargeForm> recharges = gson.fromJson(rechargeFormjson, types2);
                    listRecharge.clear();
                    if (recharges != null) listRecharge.addAll(recharges);
                } catch (JSONException e) {
                    // A JSON error only prints the stack trace, and the pages keep whatever the
                    // lists last held.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure the handler only delegates to the base handler, and the lists stay
                // unchanged.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }

    private void initView() {
        setTitleBarCenterText(R.string.my_award_title);
        setTitlebarLeftImage(R.drawable.ic_back_red);

        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        initViewPager();
    }

    /**
     * 初始化IViewPager
     */
    private void initViewPager() {
        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);

        refuelingFragment = new RefuelingFormFragment();
        rechargeFragment = new RechargeFormFragment();
        // Each fragment receives the activity's list object itself, which it later sees refilled
        // in place.
        refuelingFragment.setDatas(listRefueling);
        rechargeFragment.setDatas(listRecharge);

        mViewPager = new IViewPager((ViewPager) findViewById(R.id.main_viewpager), this.getSupportFragmentManager());
        // Fragments and buttons are paired by array position, so btn1 selects the refueling page
        // and btn2 the recharge page.
        mViewPager.bindFragmentAndView(new Fragment[]{refuelingFragment, rechargeFragment}, new View[]{btn1, btn2});
        mViewPager.setSmoothScroll(true);

    }

    private void setEvent() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_titlebar_left:
                onBackPressed();
                break;

            default:
                break;
        }

    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {

        if (!super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {
        }

    }

    /**
     * This is the payload Gson serialises by field name, so vipCardNo must keep that name to
     * produce the key shown in the request example.
     */
    class Data {
        private String vipCardNo;

        public String getVipCardNo() {
            return vipCardNo;
        }

        public void setVipCardNo(String vipCardNo) {
            this.vipCardNo = vipCardNo;
        }
    }

}
