/*
 * Shows a brand picker. On creation it posts a vehicleBrandInfoV3 request for the logged-in user,
 * sorts the returned brands and fills a QuickIndexBarListView with their names. Tapping a brand
 * opens CarProductActivity with that brand's id. When that screen returns RESULT_OK with data,
 * brandId and brandName are added to the same Intent and set as this activity's result, so the
 * caller gets the brand and product choices together. carlifeList is shared by the network
 * callback and the click listener, and it must stay in the same order as the names shown.
 */
package com.mellavan.mssclient.carlife.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.carlife.bean.CarLifeBrand;
import com.mellavan.mssclient.carlife.widget.QuickIndexBarListView;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ToastUtils;
import com.umeng.socialize.utils.Log;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 *选择品牌
 */
public class CarBrandActivity extends BaseActivity {
    protected static final String TAG = CarBrandActivity.class.getSimpleName();

    /**
     * Loading dialog created in getDate; every outcome of the request dismisses it.
     */
    private ProgressDialog ajaxDialog;
    private LinearLayout ll_carbrand;
    private QuickIndexBarListView quickIndexBarView;
    private List<String> strings;
    private List<String> brandListName;
    private List<String> brandListID;
    /**
     * Brands in display order after sorting; row positions from the index view map directly into
     * this list. It is set to an empty list before the request, so it is non-null before any
     * response arrives.
     */
    private List<CarLifeBrand.DetailEntity.CarBrandBean> carlifeList;
    private CarLifeBrand carLifeBrand;
    protected static final int CYS_CAR_BRABD = 1000;
    private static final int SELECT_PRODUCT_REQUEST=10;
    /**
     * Saved when a row is tapped, so onActivityResult can add them to the product screen's reply.
     */
    private String brandId;
    private String brandName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carbrand);
        initView();
        getDate();
        init();
        setEvent();
    }
    /**
     * The index list view is built in code with an empty name list and added to the ll_carbrand
     * container; the real names arrive later through setData.
     */
    private void initView() {
        ll_carbrand = (LinearLayout) findViewById(R.id.ll_carbrand);
        strings = new ArrayList<>();
        quickIndexBarView = new QuickIndexBarListView(this, strings);
        quickIndexBarView.setHideState(false);
        ll_carbrand.addView(quickIndexBarView);
    }
    private void init() {

        //当点击了ListView后，我们要去到详细的界面
        quickIndexBarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used as an index into the sorted carlifeList. This holds because the
                // names passed to setData were copied from that same list in the same order.
                CarLifeBrand.DetailEntity.CarBrandBean carBrandBean = carlifeList.get(position);
                Intent intent = new Intent(CarBrandActivity.this,CarProductActivity.class);
                brandId = carBrandBean.id;
                brandName = carBrandBean.name;
                intent.putExtra("brandId",brandId);
                // Request code 10 lets onActivityResult recognise the product screen's reply.
                startActivityForResult(intent,SELECT_PRODUCT_REQUEST);
            }
        });
    }
    /**
     * With no logged-in user the activity finishes and no request is sent. Otherwise it builds a
     * JSON body with cmd, userId and params, shows the loading dialog and passes the UTF-8 entity
     * to getnetDate.
     */
    private void getDate() {
        UserInfo userInfo = application.getUserInfo();
        if(null==userInfo){
            Log.d("车辆品牌","用户未登录");
            finish();
            return;
        }
        String userId = userInfo.getUserid();

        carlifeList = new ArrayList<>();
        ajaxDialog = UIHelper.createProgressDialog(this, null, "正在加载", false);
        ajaxDialog.show();
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "vehicleBrandInfoV3");
        map.put("userId", userId);
        // An empty map serialises as {}, so the params key is still present in the body.
        map.put("params", new HashMap<String, String>());
        String json = gson.toJson(map);

        android.util.Log.i(TAG,json);
        HttpEntity entity = new StringEntity(json, "utf-8");
        getnetDate(entity);
    }
    /**
     * Posts the entity through HttpUtil; the handler runs later, so results reach the view only
     * through onSuccess or onFailure.
     */
    private void getnetDate(HttpEntity entity) {
        String url = "https://api.carlife.example/saasapi/api";


        HttpUtil.downloadPostString(getApplicationContext(), url, entity, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                if (responseString != null) {
                    Log.i(TAG, "获取到的数据："+responseString);
                    carLifeBrand = gson.fromJson(responseString, CarLifeBrand.class);
                    // A null body goes to the else branch. A body with no detail object only
                    // closes the dialog and leaves the list as it was.
                    if (carLifeBrand == null || carLifeBrand.detail == null) {
                        if (null != ajaxDialog) {
                            ajaxDialog.dismiss();
                        }
                        return;
                    }
                    Log.i(TAG, "数据解析："+carLifeBrand.toString());
                    // The response list replaces the empty one. Collections.sort orders it in
                    // place by the beans' own compareTo.
                    carlifeList = carLifeBrand.detail.dataList;
                    //排序
                    Collections.sort(carlifeList);

                    brandListName = new ArrayList<>();
                    brandListID = new ArrayList<>();

                    // Names and ids are copied in sorted order, so index i in either list refers
                    // to carlifeList.get(i). For example, with three sorted brands, tapping the
                    // third row reads carlifeList.get(2).
                    for (int i = 0; i < carlifeList.size(); i++) {
                        brandListName.add(carlifeList.get(i).name);
                        brandListID.add(carlifeList.get(i).id);
                    }
                    quickIndexBarView.setData(brandListName);

                    if (null != ajaxDialog) {
                        ajaxDialog.dismiss();
                    }
                } else {
                    if (null != ajaxDialog) {
                        ajaxDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (null != ajaxDialog) {
                    ajaxDialog.dismiss();
                }
                // On failure the list keeps what it held before; only a short toast is shown.
                ToastUtils.showToast_short(getApplicationContext(), "请求失败");
            }
        });
    }

    private void setEvent() {
        this.setTitleBarCenterText("车辆品牌");

        this.setTitlebarLeftImage(R.drawable.ic_back_red);

        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title bar's back area is the only view handled here; any other id falls through to
        // the default case.
        switch (v.getId()) {
            case R.id.layout_titlebar_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }
    /**
     * Empty override of the BaseActivity hook; this screen handles its response in getnetDate
     * instead.
     */
    @Override
    public void httpMessageHandle(int api_type,
                                  boolean flag_ResultNotNUll, String json_result) {
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to request 10 that carries data is passed on; otherwise this
        // picker stays open. The product screen's productId and productName stay in the Intent,
        // and the brand fields are added next to them.
        if(resultCode==RESULT_OK){
            if(requestCode==SELECT_PRODUCT_REQUEST&&data!=null){
                data.putExtra("brandId",brandId);
                data.putExtra("brandName",brandName);
                setResult(RESULT_OK,data);
                finish();
            }
        }
    }
}
