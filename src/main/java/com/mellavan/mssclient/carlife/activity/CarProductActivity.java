/*
 * Second step of the vehicle picker. It reads brandId from the launching Intent, posts a
 * vehicleProductInfoV3 request for that brand and lists the returned product names. Names and ids
 * are kept in two parallel lists filled from the same response, so a tapped row's position picks
 * both. Tapping a row opens CarStyleActivity with the productId. When that returns RESULT_OK with
 * data, productId and productName are added to its Intent and set as this activity's result, which
 * passes the combined choice back to the caller, such as CarBrandActivity.
 */
package com.mellavan.mssclient.carlife.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.carlife.adapter.CysCarStyleAdapter;
import com.mellavan.mssclient.carlife.bean.CarBrandEntry;
import com.mellavan.mssclient.carlife.bean.CarLifeStyle;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ToastUtils;
import com.umeng.socialize.utils.Log;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarProductActivity extends BaseActivity {
    private ListView lv_style;
    private List<CarLifeStyle.DetailEntity.CarStyleBean> dates;
    protected static final int CYS_CAR_STTLY = 1001;
    private CarLifeStyle carLifeStyle;
    private CysCarStyleAdapter maAdapter;
    private ProgressDialog ajaxDialog;
    /**
     * Empty by default; init replaces it with the Intent extra, which may be null.
     */
    private String carBrandID = "";
    private CarBrandEntry carBrandEntry = new CarBrandEntry();
    private static final int REQUEST_CAR_STYLE_STYLE = 100;
    /**
     * Product names in response order, which the adapter displays; carTypeID holds the ids at
     * matching indexes.
     */
    private List<String> carTypeList;
    private List<String> carTypeID;
    private static final int SELECT_STYLE_REQUEST=11;
    /**
     * Saved when a row is tapped, for onActivityResult.
     */
    private String selectProductId;
    private String selectProductName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before init, which attaches the item listener to lv_style.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cys_carstyle);
        initView();
        init();
        setEvent();
    }

    private void setEvent() {
        this.setTitleBarCenterText("车辆类型");

        this.setTitlebarLeftImage(R.drawable.ic_back_red);

        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }

    /**
     * The first call creates the adapter around carTypeList and attaches it; later calls pass the
     * list to setDates instead of creating another adapter.
     */
    private void setAdapter() {
        if (maAdapter == null) {
            maAdapter = new CysCarStyleAdapter(this, carTypeList);
            lv_style.setAdapter(maAdapter);
        } else {
            maAdapter.setDates(carTypeList);

        }
    }

    /**
     * With an empty or missing brandId, only a log line is written: no request is sent and no
     * click listener is set, so the list stays empty. With no login the activity finishes.
     * Otherwise the lists are created before the request, so the response handler can append to
     * them.
     */
    private void init() {
        carBrandID = getIntent().getStringExtra("brandId");
        if(TextUtils.isEmpty(carBrandID)){
            Log.d("选择车型","intent传递的brandId为null");
        }else {
            if(!MSSIApplication.isLogin()){
                Log.d("选择车型","用户未登录");
                finish();
                return;
            }
            dates = new ArrayList<CarLifeStyle.DetailEntity.CarStyleBean>();
            carLifeStyle = new CarLifeStyle();
            carTypeList = new ArrayList<>();
            carTypeID = new ArrayList<>();
            ajaxDialog = UIHelper.createProgressDialog(this, null, "正在加载", false);
            ajaxDialog.show();
            String userId = MSSIApplication.userInfo.getUserid();
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("cmd", "vehicleProductInfoV3");
            map.put("userId", userId);
            Map<String, String> params = new HashMap<>();
            // Unlike the brand request, params here carries the chosen brand's id.
            params.put("brandId", carBrandID);
            map.put("params", params);
            String json = gson.toJson(map);
            HttpEntity entity = new StringEntity(json, "utf-8");
            getnetDate(entity);
            lv_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Both values come from the parallel lists at the same position; for example,
                    // row 0 gives carTypeList.get(0) and carTypeID.get(0).
                    selectProductName = carTypeList.get(position);
                    selectProductId = carTypeID.get(position);
                    Intent intent  = new Intent(CarProductActivity.this,CarStyleActivity.class);
                    intent.putExtra("productId",selectProductId);
                    // Request code 11 identifies CarStyleActivity's reply in onActivityResult.
                    startActivityForResult(intent,SELECT_STYLE_REQUEST);
                }
            });
        }
    }


    private void getnetDate(HttpEntity entity) {
        String url = "https://api.carlife.example/saasapi/api";


        HttpUtil.downloadPostString(getApplicationContext(), url, entity, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {

                // The dialog is closed before parsing, so it is gone even when the body is null.
                if (ajaxDialog != null) {
                    ajaxDialog.dismiss();
                }
                if (s != null) {
                    carLifeStyle = gson.fromJson(s, CarLifeStyle.class);
                    dates = carLifeStyle.detail.dataList;
                    // Entries are appended in matching order, so each name and its id share an
                    // index.
                    for (int j = 0; j < dates.size(); j++) {
                        carTypeList.add(dates.get(j).name);
                        carTypeID.add(dates.get(j).id);
                    }

                    setAdapter();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (ajaxDialog != null) {
                    ajaxDialog.dismiss();
                }
                // Logs the status code, body and exception message for a failed request before the
                // toast.
                Log.i("网络异常:" + i + "," + headers + "," + s + "," + (throwable != null ? throwable.getMessage() : null));
                ToastUtils.showToast_short(CarProductActivity.this, "请求失败");
            }
        });
    }

    private void initView() {
        lv_style = (ListView) findViewById(R.id.lv_carStyle);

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
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 11 with data is passed on; otherwise this screen stays open.
        // CarStyleActivity's extras remain in the Intent, with the product fields added next to
        // them.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            if(requestCode==SELECT_STYLE_REQUEST&&data!=null){
                data.putExtra("productId",selectProductId);
                data.putExtra("productName",selectProductName);
                setResult(RESULT_OK,data);
                finish();
            }
        }
    }
}
