/*
 * Shows the signed-in user's car and links to car-related screens. onCreate sets up the title bar
 * and views, then calls getDatas. getDatas posts a JSON command to a remote API on a background
 * HTTP client, and its callback parses the reply into the shared carInfo field. setCarInfo then
 * picks one car to display and switches between the empty view and the car view. Returning with
 * RESULT_OK from adding a car (request 110) or from the car list (request 100) repeats the same
 * load.
 */
package com.mellavan.mssclient.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.CarInfo;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.carlife.activity.CarAccountActivity;
import com.mellavan.mssclient.carlife.activity.CountDownActivity;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import platform.cston.explain.activity.HomeActivity;

/**
 * 车辆智能
 */
@Deprecated
public class CarIntelligentActivity extends BaseActivity {

    /**
     * emptyView and carInfoView are switched by setCarInfo. After a response has been handled, one
     * is VISIBLE and the other INVISIBLE.
     */
    private View emptyView;
    private View carInfoView;
    private TextView carName;
    private TextView carDetial;
    private TextView carNo;
    private ImageView carImg;
    private TextView carDriveLength;
    private TextView carRegistTime;

    /**
     * Holds the last non-empty server response parsed by Gson. It stays null until the first one
     * arrives, and the car_list click does nothing while it is null.
     */
    private CarInfo carInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_intelligent);
        initActionBar();
        initView();
        // Must run after initView, because the success callback writes into the view fields
        // assigned there.
        getDatas();
    }

    private void initActionBar() {
        setTitleBarCenterText("车载智能");
        setTitlebarLeftImage(R.drawable.ic_back_red);

        findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initView(){
        emptyView = findViewById(R.id.empty_view);
        carInfoView = findViewById(R.id.car_info_view);

        carImg = (ImageView) findViewById(R.id.car_img);
        carName = (TextView) findViewById(R.id.car_name);
        carDetial = (TextView) findViewById(R.id.car_detial);
        carNo = (TextView) findViewById(R.id.car_no);
        carDriveLength = (TextView) findViewById(R.id.car_drive_length);
        carRegistTime = (TextView) findViewById(R.id.tv_car_regist_time);

        ImageView right_add = (ImageView) findViewById(R.id.iv_titlebar_right);
        right_add.setVisibility(View.VISIBLE);
        right_add.setImageResource(R.drawable.ic_add_red);
        right_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 110 is matched in onActivityResult to reload the car data after a
                // car is added.
                startActivityForResult(new Intent(CarIntelligentActivity.this,AddCarActivity.class),110);
            }
        });

        //行车盒子
        findViewById(R.id.obd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBoxMenu();
            }
        });

        //  倒计时
        findViewById(R.id.count_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarIntelligentActivity.this, CountDownActivity.class);
                startActivity(intent);
            }
        });

        //  小Q 车账
        findViewById(R.id.car_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //小Q 车账  必须登录才能进
                if (MSSIApplication.isLogin()) {
                    Intent intent = new Intent(CarIntelligentActivity.this, CarAccountActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(CarIntelligentActivity.this, "请登录后操作", Toast.LENGTH_SHORT).show();
                }
            }
        });


        findViewById(R.id.car_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // carInfo is non-null after any non-empty reply, even one whose result code
                // signals failure, so the list can open without a car being shown.
                if (carInfo != null) {
                    Intent intent = new Intent(CarIntelligentActivity.this, ExchangeCarActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results are ignored. Both request codes trigger the same full reload,
        // with its own loading dialog.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                Log.d("我的车","从车辆管理界面返回，重新加载车辆数据");
                getDatas();//重新获取车辆信息
            } else if (requestCode == 110) {//从添加车辆返回
                Log.d("我的车","用户添加车辆成功，重新获取车辆数据");
                getDatas();
            }
        }
    }

    private void showBoxMenu() {
        // 判断用户是否登录
        if (!MSSIApplication.isLogin()) {
            Toast.makeText(this, "请登录后操作", Toast.LENGTH_SHORT).show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("请选择")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setItems(new String[]{"迪纳盒子", "驾图盒子"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index into the items array. 0 is the first entry; any
                            // other value, here only 1, opens the second screen.
                            if (which == 0) {
                                // Read only on the logged-in branch, then passed to the next
                                // screen under the extra key "userId".
                                String userId = MSSIApplication.userInfo.getUserid();
                                Intent carIntent = new Intent(CarIntelligentActivity.this, com.mellavan.app.ui.activity.MainActivity.class);
                                carIntent.putExtra("userId", userId);
                                startActivity(carIntent);

                                MobclickAgent.onEvent(CarIntelligentActivity.this, "bjsy_member_box");
                            } else {
                                startActivity(new Intent(CarIntelligentActivity.this, HomeActivity.class));
                            }
                        }
                    }).setInverseBackgroundForced(true).setCancelable(true).create().show();
        }
    }

    /**
     * 获取车辆数据
     */
    private void getDatas() {
        final ProgressDialog loadingDialog = UIHelper.createProgressDialog(this, null, "正在加载", false);
        loadingDialog.show();

        String userId = MSSIApplication.userInfo.getUserid();
        Map<String, Object> map = new HashMap<>();
        Map<String, Objects> map2= new HashMap<>();
        map.put("cmd","availableObjList");
        map.put("userId",userId);
        map.put("params",map2);
        // Gson turns the map into a JSON object with keys cmd, userId and params. The empty map2
        // becomes {}, so params is sent as an empty object.
        String json = new Gson().toJson(map);
        // The body is encoded as UTF-8 so any non-ASCII characters in the user id survive.
        StringEntity entity = new StringEntity(json, "utf-8");
        String url = "http://saasapi.example/saasapi/api" ;
        HttpUtil.downloadPostString(this, url, entity, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("我的车","" + responseString);
                // An empty body skips parsing and rendering, leaving the earlier state on screen,
                // but the dialog is still dismissed below.
                if(!TextUtils.isEmpty(responseString)){
                    carInfo = new Gson().fromJson(responseString, CarInfo.class);
                    setCarInfo();
                }

                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 设置车辆数据
     */
    private void setCarInfo(){
        // Only result 0 is treated as success. Any other code, or a null carInfo, falls through to
        // the error toast.
        if (carInfo != null && carInfo.result == 0) {
            CarInfo.Detail detail = carInfo.detail;
            if(detail == null){
                Log.d("CarIntelligent", "Detial为null");
                return;
            }
            // privateX is the list of cars. An empty list shows the empty view instead of car
            // details.
            if(!carInfo.detail.privateX.isEmpty())//如果返回的有车辆数据
            {
                CarInfo.Detail.CarDetialInfo mCarInfo = null;
                int size  = carInfo.detail.privateX.size();
                CarInfo.Detail.CarDetialInfo defaultCarInfo = null;
                // Scans in order and stops at the first car whose isPrivObjId is "1". For a list
                // of three cars where only the second has "1", the second car is shown.
                for(int i = 0 ; i<size ; i++){
                    mCarInfo = carInfo.detail.privateX.get(i);
                    if(mCarInfo.isPrivObjId.equals("1")){//默认车辆
                        defaultCarInfo = mCarInfo;
                        break;
                    }else{
                        continue;
                    }
                }
                // When no car is flagged as the default, the first car in the list is shown. The
                // list is known to be non-empty here.
                if(defaultCarInfo == null){
                    Log.d("我的车","用户没有默认车辆，显示第一辆车");
                    defaultCarInfo = carInfo.detail.privateX.get(0);
                }
                // ImageLoader loads the picture URL into carImg asynchronously, so the text fields
                // below may appear before the image does.
                ImageLoader.getInstance().displayImage(defaultCarInfo.picture, carImg);
                carName.setText(defaultCarInfo.productName);
                carDetial.setText(defaultCarInfo.brandName + " " + defaultCarInfo.styleName);
                carNo.setText(defaultCarInfo.lpno);
                carRegistTime.setText(defaultCarInfo.registTime);

                // INVISIBLE rather than GONE keeps both views' layout space, so the screen layout
                // does not shift when they swap.
                emptyView.setVisibility(View.INVISIBLE);
                carInfoView.setVisibility(View.VISIBLE);
            }else{
                Toast.makeText(getApplicationContext(), "没有可用车辆信息", Toast.LENGTH_SHORT).show();
                emptyView.setVisibility(View.VISIBLE);
                carInfoView.setVisibility(View.INVISIBLE);
            }

        } else {
            // Uses the server's resultNote when there is one. Otherwise, including when the
            // response could not be turned into carInfo, it falls back to a generic failure
            // message.
            Toast.makeText(getApplicationContext(), carInfo==null?"获取车辆信息失败" :(carInfo.resultNote==null?"获取车辆信息失败":carInfo.resultNote), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

    }
}
