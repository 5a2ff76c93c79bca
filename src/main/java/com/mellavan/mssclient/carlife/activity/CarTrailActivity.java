/*
 * Car valuation screen: it loads the user's vehicles on open, shows a default one, and lets the
 * user pick another through SelectCarActivity. The submit button checks that a style id, mileage
 * and registration time are present. It then builds a query URL and loads the valuation page into
 * a WebView that replaces the form. carStyleIdP and carRegistTimeP are written only by
 * setShowDatas and read by check and startAccess, so a car must be shown before submit can work.
 * onBackPressed first swaps from the WebView back to the form and leaves the activity only when
 * the form is already showing.
 */
package com.mellavan.mssclient.carlife.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.CarInfo;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**爱车评估
 */
public class CarTrailActivity extends BaseActivity {
    private static final String TAG = "CarTrailActivity";
    /**
     * Request code for SelectCarActivity; onActivityResult accepts a result only when it carries
     * this code.
     */
    private static final int SELECT_CAR_INFO_REQUEST = 100;
    private TextView carBrand;//车牌
    private TextView carStyle;//车款
    private TextView carRegistTime;//注册时间
    private ImageView selectCarInfoRightIcon;//选择车牌图标，点击可选择车牌
    /**
     * Empty until a car is shown; check refuses to submit while it is empty.
     */
    private String carStyleIdP;//车款Id，提交试算时传递的参数
    private EditText carDivingDistance;
    /**
     * Read from the EditText only at submit time, not as the user types.
     */
    private String carDriveDistanceP;//行驶里程，提交试算时传递的参数
    private TextView carTrailCommit;//试算，提交按钮
    /**
     * The full registration time string from the car info; the part after the last hyphen is
     * dropped before it goes into the URL.
     */
    private String carRegistTimeP;//注册时间，提交试算时传递参数
    private String cityIdP;//城市Id
    /**
     * The WebView and mainLayout are shown alternately: startAccess hides the form, and
     * onBackPressed restores it.
     */
    private WebView resultWebView;
    private LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_trail);
        initView();
        setEvent();
        getDatas();

    }

    private void setEvent() {
        setTitleBarCenterText("爱车评估");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        // The back arrow is routed to this activity's onClick, which calls onBackPressed.
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }

    private void initView() {
        carBrand = (TextView) findViewById(R.id.tv_car_assess_brand);
        // Both the plate text and the arrow icon open the car picker.
        carBrand.setOnClickListener(this);
        selectCarInfoRightIcon = (ImageView) findViewById(R.id.iv_brand);
        selectCarInfoRightIcon.setOnClickListener(this);
        carStyle = (TextView) findViewById(R.id.tv_car_assess_style);
        carRegistTime = (TextView) findViewById(R.id.tv_car_regist_time);
        carTrailCommit = (TextView) findViewById(R.id.btn_car_assess);
        carTrailCommit.setOnClickListener(this);
        carDivingDistance = (EditText) findViewById(R.id.et_diving_distance);
        resultWebView = (WebView) findViewById(R.id.resultWebView);
        mainLayout = (LinearLayout) findViewById(R.id.main_content);
    }

    //获取默认的车辆信息，即没有点击选择车牌时显示的车辆信息
    private void getDatas() {
        final ProgressDialog loadingDialog = UIHelper.createProgressDialog(CarTrailActivity.this, null, "正在加载", false);
        loadingDialog.show();
        // The login state and userInfo are read from static fields on MSSIApplication.
        if(!MSSIApplication.isLogin()) {
            Log.d("爱车评估", "用户未登录");
            loadingDialog.dismiss();
            finish();
            return;
        }
        String userId = MSSIApplication.userInfo.getUserid();
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "availableObjList");
        map.put("userId", userId);
        // The empty map makes Gson write "params":{}, so the command is sent with no parameters.
        Map<String, Objects> paramMap = new HashMap<>();
        map.put("params", paramMap);
        String json = new Gson().toJson(map);
        StringEntity entity = new StringEntity(json, "utf-8");
        String url = "http://carlife-api.example/saasapi/api";
        HttpUtil.downloadPostString(this, url, entity, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("我的授权车辆", throwable == null ? "未得到错误信息" : throwable.getMessage());
                ToastUtils.showToast_short(
                        getApplicationContext(),// 上下文环境
                        "请检查网络链接，然后重试"); //内容
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("我的车", responseString + "");
                if (!TextUtils.isEmpty(responseString)) {
                    // The whole body is parsed into CarInfo; on result 0 the car list comes from
                    // detail.privateX.
                    CarInfo carInfo = new Gson().fromJson(responseString, CarInfo.class);
                    if (carInfo == null) {
                        Log.d("查询我的授权车辆", "Gson转换CarInfo出错");
                    } else if (carInfo.result == 0) {
                        List<CarInfo.Detail.CarDetialInfo> carDetialInfo = carInfo.detail.privateX;
                        // Only a non-empty list is shown; otherwise the fields stay blank and
                        // submit asks the user to pick a car.
                        if (!carDetialInfo.isEmpty()) {
                            setShowDefaultDatas(carDetialInfo);
                        }
                    } else {
                        Log.d("我的车", "查询我的授权车辆信息出错" + (TextUtils.isEmpty(carInfo.resultNote) ? "" : carInfo.resultNote));
                    }
                }
                // The dialog is dismissed after the response is handled.
                loadingDialog.dismiss();
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Plate text and icon share one case that opens the picker; the submit button runs the
        // checks.
        switch(v.getId()) {
            case R.id.tv_car_assess_brand://车牌
            case R.id.iv_brand://车牌图标
                Intent intent = new Intent(this, SelectCarActivity.class);
                startActivityForResult(intent, SELECT_CAR_INFO_REQUEST);
                break;
            case R.id.btn_car_assess://爱车评估按钮
                check();
                break;
            case R.id.layout_titlebar_left://返回键
                onBackPressed();
                break;
            default:
                break;
        }
    }

    //检查提交的信息是否正常
    private void check() {
        // Checks run in order (style, mileage, registration time), and the first missing value
        // shows a toast and stops.
        if (TextUtils.isEmpty(carStyleIdP)) {
            ToastUtils.showToast_short(this, "请选择车辆信息");
        } else {
            // Mileage is taken exactly as typed; only emptiness is checked.
            carDriveDistanceP = carDivingDistance.getText().toString();
            if (TextUtils.isEmpty(carDriveDistanceP)) {
                ToastUtils.showToast_short(this, "请填写行驶里程");
            } else {
                if (TextUtils.isEmpty(carRegistTimeP)) {
                    ToastUtils.showToast_short(this, "选择的车辆信息不完整，无法试算");
                    Log.d("CarTrailActivity", "选择的车辆注册时间为null");
                } else {
                    startAccess();
                }
            }
        }
    }

    //在WebView中显示服务器返回的评估页面
    private void startAccess() {
        final ProgressDialog loadDialog = UIHelper.createProgressDialog(CarTrailActivity.this, null, "正在试算", false);
        loadDialog.show();
        StringBuilder sb = new StringBuilder();
        // Query order: styleId, a fixed cityId of "1", the shortened registTime, then mile.
        sb.append("http://carlife-dev.example:9248/vsp/app/index.html#/vehicleprice?");
        sb.append("styleId=").append(carStyleIdP).append("&");
        sb.append("cityId=").append("1").append("&");
        // Cuts at the last hyphen, so a value shaped "yyyy-MM-dd" is sent as "yyyy-MM".
        String time = carRegistTimeP.substring(0, carRegistTimeP.lastIndexOf("-"));
        sb.append("registTime=").append(time).append("&");
        sb.append("mile=").append(carDriveDistanceP);
        String url = sb.toString();
        Log.d("CarTrailActivity", "爱车评估Url:" + url);
        WebSettings settings = resultWebView.getSettings();
        // JavaScript is on for the page, and pinch zoom works while the on-screen zoom buttons
        // stay hidden.
        settings.setJavaScriptEnabled(true);//是否支持js
        settings.setSupportZoom(true);//设置支持缩放
        settings.setDisplayZoomControls(false);//隐藏缩放控件
        settings.setBuiltInZoomControls(true);//内置缩放机制
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        resultWebView.setWebChromeClient(new WebChromeClient(){
        });

        // The "正在试算" dialog is dismissed when the page finishes loading, not when the request is
        // sent.
        resultWebView.setWebViewClient(new WebViewClient(){
                   @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }
        });

        // The views are swapped before loading, so onBackPressed can tell from mainLayout's
        // visibility which view is showing.
        resultWebView.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        resultWebView.loadUrl(url);
    }
    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

    }

    @Override
    public void onBackPressed() {
        // A hidden form means the WebView is showing, so the first back press returns to the form
        // and the second leaves.
        if (mainLayout.getVisibility() == View.GONE) {
            mainLayout.setVisibility(View.VISIBLE);
            resultWebView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns the chosen car as a Serializable extra named "selectedCarInfo".
        if(resultCode == RESULT_OK && requestCode == SELECT_CAR_INFO_REQUEST && data != null) {
            CarInfo.Detail.CarDetialInfo carinfo = (CarInfo.Detail.CarDetialInfo) data.getSerializableExtra("selectedCarInfo");
            setShowDatas(carinfo);
        }
    }

    //显示默认的车辆信息
    private void setShowDefaultDatas(List<CarInfo.Detail.CarDetialInfo> carDetialInfo) {
        if (carDetialInfo == null || carDetialInfo.isEmpty()) {
            Log.d("爱车评估", "用户没有默认车辆，或是没有车辆");
        } else {
            CarInfo.Detail.CarDetialInfo defaultCarInfo = null;
            int size = carDetialInfo.size();
            // The first car whose isPrivObjId is "1" becomes the default; for cars A("0"), B("1"),
            // C("1") it picks B.
            for (int i = 0; i < size; ++i) {
                CarInfo.Detail.CarDetialInfo mCarInfo = carDetialInfo.get(i);
                if (mCarInfo.isPrivObjId.equals("1")) {
                    defaultCarInfo = mCarInfo;
                    break;
                }
            }
            if (defaultCarInfo == null) {
                Log.d("爱车评估", "用户没有默认车辆，显示第一辆车");
                // If no car is flagged, the first car in the list is shown instead.
                defaultCarInfo = carDetialInfo.get(0);
            }
            if (defaultCarInfo == null) {
                Log.d("爱车评估", "车辆第一辆为null");
            } else {
                setShowDatas(defaultCarInfo);
            }
        }
    }

    //显示选择的车辆信息
    private void setShowDatas(CarInfo.Detail.CarDetialInfo carinfo) {
        if (carinfo != null) {
            // Concatenating with "" turns the plate value into a String before setText.
            carBrand.setText("" + carinfo.lpno);
            // The label is the style, product and brand names joined by spaces.
            carStyle.setText(carinfo.styleName + " " + carinfo.productName + " " + carinfo.brandName);
            String time = carinfo.registTime;
            if (!TextUtils.isEmpty(time)) {
                // The displayed time is cut at the last hyphen, the same as in the valuation URL.
                carRegistTime.setText(time.substring(0, time.lastIndexOf("-")));
            }
            // Both values are stored even when registTime is empty; check then blocks submit with
            // the incomplete-info toast.
            carStyleIdP = carinfo.styleId;
            carRegistTimeP = carinfo.registTime;
        }
    }

}
