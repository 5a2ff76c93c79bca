/*
 * Lists the logged-in user's vehicles in a ListView and lets the user edit or delete a vehicle, or
 * make it the default, through a menu that opens when a row is tapped. Each server call is built
 * the same way: a map holding "cmd", "userId" and a nested "params" map is turned into a UTF-8
 * JSON body by Gson and posted through HttpUtil, and a progress dialog stays up until the response
 * handler dismisses it. getDatas fills the shared mCarInfos list, which both the click handler and
 * the adapter read by position. After a successful set-default or delete, or a RESULT_OK return
 * from the edit screen, getDatas runs again so the list matches the server.
 */
package com.mellavan.mssclient.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.CarInfo;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换车辆
 */
@Deprecated
public class ExchangeCarActivity extends BaseActivity {

    private ListView mListView;
    /**
     * Last parsed response of the vehicle-list query; it is replaced on each successful getDatas
     * response.
     */
    private CarInfo carInfo;
    /**
     * Recreated and set on the ListView each time a non-empty list arrives.
     */
    private MyAdapter mAdapter;
    /**
     * Shown instead of the list when the server returns no vehicles.
     */
    private LinearLayout emptyTips;

    /**
     * The backing list is shared: the adapter holds this same instance and the click handler
     * indexes it with the tapped position, so getDatas clears and refills it in place instead of
     * replacing it.
     */
    private List<CarInfo.Detail.CarDetialInfo> mCarInfos = new ArrayList<>();

    /**
     * Request code for EditCarActivity; onActivityResult reloads the list only for this code
     * together with RESULT_OK.
     */
    public static final int EDIT_CAR_REQUEST = 102;
    public static final String CAR_INFO = "carInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_car);
        initActionBar();
        initViews();
        // Views are looked up first because the getDatas callback writes to mListView and
        // emptyTips.
        getDatas();
    }

    private void initActionBar() {
        setTitleBarCenterText("车辆管理");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position maps straight into mCarInfos because the adapter is built on
                // that same list and has no header rows.
                final CarInfo.Detail.CarDetialInfo carDetialInfo = mCarInfos.get(position);
                if (carDetialInfo != null) {
                    String flag = carDetialInfo.isPrivObjId;
                    boolean isDefaultCar = false;
                    // An isPrivObjId of "1" marks the current default car. Null, empty or any
                    // other value means the car is not the default, and the adapter uses the same
                    // test for its marker icon.
                    if (!TextUtils.isEmpty(flag) && flag.equals("1")) {
                        isDefaultCar = true;
                    }

                    // The default car gets the three-item menu without "set as default", and any
                    // other car gets the four-item menu. For example, a car with isPrivObjId "0"
                    // shows four options, and index 2 calls setDefaultCar.
                    if (isDefaultCar) {
                        //默认车辆
                        showMenuWithoutDefault(carDetialInfo);

                    } else {
                        showMenuWithDefault(carDetialInfo);

                    }

                } else {
                    Log.d("更换车辆", "选择的车辆信息为null");
                }

            }
        });
        emptyTips = (LinearLayout) findViewById(R.id.empty_tips);
    }


    /**
     * Menu for the default car: index 0 edits, index 1 deletes, and index 2 (cancel) falls to the
     * default branch and only closes the dialog.
     */
    private void showMenuWithoutDefault(final CarInfo.Detail.CarDetialInfo carDetialInfo) {
        final String[] typesWithoutDefault = {"编辑车辆信息", "删除车辆信息", "取消"};
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("请选择操作")
                .setItems(typesWithoutDefault, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                //编辑
                                editCarInfo(carDetialInfo);
                                break;
                            case 1:
                                //删除
                                deleteCarInfo(carDetialInfo);
                                break;
                            default:
                                dialog.dismiss();
                        }
                        // The dialog closes after every choice; edit and delete have already
                        // started their own screen or request by this point.
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }


    /**
     * Menu for a non-default car: indices 0 and 1 match the other menu, index 2 makes this car the
     * default, and index 3 (cancel) only closes the dialog.
     */
    private void showMenuWithDefault(final CarInfo.Detail.CarDetialInfo carDetialInfo) {
        final String[] typesWithDefault = {"编辑车辆信息", "删除车辆信息", "设为默认车辆", "取消"};
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("请选择操作")
                .setItems(typesWithDefault, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                //编辑
                                editCarInfo(carDetialInfo);
                                break;
                            case 1:
                                //删除
                                deleteCarInfo(carDetialInfo);
                                break;
                            case 2:
                                setDefaultCar(carDetialInfo);
                                break;
                            default:
                                dialog.dismiss();
                        }
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }


    /**
     * Posts setDefaultServiceObj with the car's objId sent as defaultPrivObjId. If the user is not
     * logged in, the activity finishes and no request is sent.
     */
    private void setDefaultCar(final CarInfo.Detail.CarDetialInfo carDetialInfo) {
        if (!MSSIApplication.isLogin()) {
            Log.d("车辆管理", "用户没有登陆");
            finish();
        } else {
            final ProgressDialog loadingDialog = UIHelper.createProgressDialog(this, null, "正在提交数据", false);
            loadingDialog.show();

            String userId = MSSIApplication.userInfo.getUserid();

            // The same envelope is used by deleteCarInfo and getDatas: cmd, userId and a nested
            // params object, which here carries only defaultPrivObjId.
            Map<String, Object> request = new HashMap<>();
            request.put("cmd", "setDefaultServiceObj");
            request.put("userId", userId);

            Map<String, String> params = new HashMap<>();

            String defaultPrivObjId = carDetialInfo.objId;
            params.put("defaultPrivObjId", defaultPrivObjId);
            request.put("params", params);

            Gson g = new Gson();
            String json = g.toJson(request);
            StringEntity entity = new StringEntity(json, "utf-8");

            String url = "http://api.vehicle-service.example/saasapi/api";
            HttpUtil.downloadPostString(this, url, entity, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A transport failure is only logged and the dialog dismissed; no toast
                    // appears and the list is unchanged.
                    Log.d("设置默认车辆", "设置默认车辆失败:" + (throwable == null ? "未获取错误信息" : throwable.getMessage()));
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (!TextUtils.isEmpty(responseString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // A result of 0 means success. getInt throws JSONException if "result"
                            // is missing or not numeric, and the catch below handles that.
                            int result = jsonObject.getInt("result");
                            if (result == 0) {
                                ToastUtils.showToast_short(getApplicationContext(), "设置默认车辆成功");
                                // The reload makes the default marker and the menu choice follow
                                // the server's new default.
                                getDatas();  //刷新数据
                            } else {
                                // A non-zero result shows resultNote, or a generic failure message
                                // when it is empty. A missing resultNote key throws, which leads
                                // to the catch, so no toast is shown.
                                String messsage = jsonObject.getString("resultNote");
                                ToastUtils.showToast_short(getApplicationContext(), TextUtils.isEmpty(messsage) ? "设置默认车辆失败" : messsage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("设置默认车辆", "生成jsonObject异常:" + e.getMessage());

                        }
                    } else {
                        Log.d("设置默认车辆", "服务器返回数据为null");
                    }
                    // Runs on every success path, including parse errors and empty bodies.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * The car is passed under "editCarInfo"; the edit screen's result comes back to
     * onActivityResult with EDIT_CAR_REQUEST.
     */
    private void editCarInfo(CarInfo.Detail.CarDetialInfo carDetialInfo) {
        Intent intent = new Intent(this, EditCarActivity.class);
        intent.putExtra("editCarInfo", carDetialInfo);
        startActivityForResult(intent, EDIT_CAR_REQUEST);
    }

    /**
     * Posts delVehicle with the car's objId. It uses the same envelope, dialog and response
     * handling as setDefaultCar, and a successful delete reloads the list.
     */
    private void deleteCarInfo(final CarInfo.Detail.CarDetialInfo carDetialInfo) {
        if (!MSSIApplication.isLogin()) {
            Log.d("车辆管理", "删除车辆，用户为登录");
            finish();
            // The return stops here before any dialog is created or request is built.
            return;
        }
        String userId = MSSIApplication.userInfo.getUserid();
        final ProgressDialog loadingDialog = UIHelper.createProgressDialog(this, null, "正在删除车辆", false);
        loadingDialog.show();

        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "delVehicle");
        map.put("userId", userId);

        Map<String, String> paramMap = new HashMap<>();

        String objId = carDetialInfo.objId;
        paramMap.put("objId", objId);

        map.put("params", paramMap);

        Gson g = new Gson();
        String json = g.toJson(map);
        StringEntity entity = new StringEntity(json, "utf-8");

        String url = "http://api.vehicle-service.example/saasapi/api";
        HttpUtil.downloadPostString(this, url, entity, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("删除车辆", "删除车辆失败:" + (throwable == null ? "未获取错误信息" : throwable.getMessage()));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        int result = jsonObject.getInt("result");
                        if (result == 0) {
                            ToastUtils.showToast_short(getApplicationContext(), "删除车辆成功");
                            getDatas();
                        } else {
                            String messsage = jsonObject.getString("resultNote");
                            ToastUtils.showToast_short(getApplicationContext(), TextUtils.isEmpty(messsage) ? "删除车辆失败" : messsage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("删除车辆", "生成jsonObject异常:" + e.getMessage());

                    }
                } else {
                    Log.d("删除车辆", "服务器返回数据为null");
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

    }


    /**
     * Left empty; this screen handles its responses inside its own TextHttpResponseHandler
     * callbacks.
     */
    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

    }


    /**
     * Requests availableObjList with an empty params object and rebuilds the list from
     * detail.privateX.
     */
    private void getDatas() {
        final ProgressDialog loadingDialog = UIHelper.createProgressDialog(this, null, "正在加载", false);
        loadingDialog.show();
        if (!MSSIApplication.isLogin()) {
            Log.d("车辆管理", "获取车辆信息，用户未登录");
            // The dialog is shown before the login check, so this branch has to dismiss it before
            // finishing.
            loadingDialog.dismiss();
            finish();
            return;
        }

        String userId = MSSIApplication.userInfo.getUserid();

        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "availableObjList");
        map.put("userId", userId);

        Map<String, Objects> paramMap = new HashMap<>();
        map.put("params", paramMap);

        Gson g = new Gson();
        String json = g.toJson(map);
        StringEntity entity = new StringEntity(json, "utf-8");

        String url = "http://api.vehicle-service.example/saasapi/api";
        HttpUtil.downloadPostString(this, url, entity, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("我的授权车辆", throwable == null ? "未得到错误信息" : throwable.getMessage());
                // Unlike the other two requests, a failed load tells the user to check the network
                // connection.
                ToastUtils.showToast_short(getApplicationContext(), "请检查网络链接，然后重试");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("我的车", responseString + "");
                if (!TextUtils.isEmpty(responseString)) {
                    if (carInfo != null) {
                        carInfo = null;
                    }
                    carInfo = new Gson().fromJson(responseString, CarInfo.class);
                    // Gson yields null when the body is the JSON literal null; this branch
                    // dismisses the dialog itself and returns before the shared dismiss below.
                    if (carInfo == null) {
                        Log.d("查询我的授权车辆", "Gson转换CarInfo出错");
                        loadingDialog.dismiss();
                        return;
                    }

                    if (carInfo.result == 0) {
                        // Clearing and refilling in place keeps the adapter and the click handler
                        // pointing at the same list instance.
                        mCarInfos.clear();
                        mCarInfos.addAll(carInfo.detail.privateX);
                        // An empty result hides the list and shows emptyTips. For example, a user
                        // with no vehicles sees only the empty-tips layout.
                        if (mCarInfos.isEmpty()) {
                            mListView.setVisibility(View.GONE);
                            emptyTips.setVisibility(View.VISIBLE);
                        } else {
                            // A new adapter is set on each load instead of notifying the old one.
                            mAdapter = new MyAdapter(ExchangeCarActivity.this, mCarInfos);
                            mListView.setAdapter(mAdapter);
                        }

                    } else {
                        // A non-zero result is only logged, and the list keeps its previous
                        // contents.
                        Log.d("我的车", "查询我的授权车辆信息出错" + (TextUtils.isEmpty(carInfo.resultNote) ? "" : carInfo.resultNote));
                    }
                }
                // Reached for empty bodies and non-zero results too, so the dialog closes on every
                // path except the early null return, which handles it itself.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Renders each vehicle's picture, plate number, product and style, plus a marker for the
     * default car. It holds the activity's list by reference, so changes made to mCarInfos in the
     * activity show here.
     */
    public class MyAdapter extends BaseAdapter {

        private List<CarInfo.Detail.CarDetialInfo> mCarInfos;
        private Context context;

        public MyAdapter(Context context, List<CarInfo.Detail.CarDetialInfo> mCarInfos) {
            this.context = context;
            this.mCarInfos = mCarInfos;
        }

        @Override
        public int getCount() {
            return mCarInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mCarInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler uses the position, not the id.
            return 0;
        }

        /**
         * A recycled convertView brings its ViewHolder in the tag, so findViewById runs only for
         * newly inflated rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_car, parent, false);
                holder = new ViewHolder();
                holder.carIcon = (ImageView) convertView.findViewById(R.id.car_icon);
                holder.carName = (TextView) convertView.findViewById(R.id.car_name);
                holder.carDetial = (TextView) convertView.findViewById(R.id.car_detial);
                holder.defaultType = (ImageView) convertView.findViewById(R.id.default_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //设置显示
            if (!TextUtils.isEmpty(mCarInfos.get(position).picture)) {
                // The image is loaded only when the picture URL is non-empty.
                ImageLoader.getInstance().displayImage(mCarInfos.get(position).picture, holder.carIcon);
            }
            // Prepending "" turns a null lpno into the text "null" rather than passing null to
            // setText.
            holder.carName.setText("" + mCarInfos.get(position).lpno);
            // Product and style are joined by one space, so rows show, for example, "A B" for
            // productName "A" and styleName "B".
            holder.carDetial.setText(mCarInfos.get(position).productName + " " + mCarInfos.get(position).styleName);

            String flag = mCarInfos.get(position).isPrivObjId;
            boolean isDefaultCar = false;
            if (!TextUtils.isEmpty(flag) && flag.equals("1")) {
                isDefaultCar = true;
            }

            if (isDefaultCar) {
                //默认车辆
                holder.defaultType.setVisibility(View.VISIBLE);

            } else {
                // The marker's visibility is set on both branches because rows are recycled.
                // INVISIBLE, unlike GONE, keeps the marker's space in the row layout.
                holder.defaultType.setVisibility(View.INVISIBLE);

            }
            return convertView;
        }

        class ViewHolder {
            ImageView carIcon;
            TextView carName;
            TextView carDetial;
            ImageView defaultType;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the edit screen triggers a reload; any other result leaves
        // the list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == EDIT_CAR_REQUEST) {
                getDatas();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is always returned, so the caller gets the same result whether or not anything
        // changed.
        setResult(RESULT_OK);
        finish();
    }
}
