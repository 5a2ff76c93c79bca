/*
 * Lets the user record one vehicle income or expense entry from a grid of types, an amount,
 * remarks and a date no later than today. onCreate runs initView, setEvent, then initDate in that
 * order, since initDate fills the GridView and reads fields that initView looks up. Tapping save
 * copies the text fields; if the amount is non-empty, loadDate packs them with the chosen type id
 * and date into a JSON command and getnetDate posts it. When the reply's resultNote is SUCCESS,
 * the activity returns RESULT_OK with a "date" extra and closes. A network failure only shows a
 * toast and keeps the screen open.
 */
package com.mellavan.mssclient.carlife.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.carlife.adapter.GridViewAdapter;
import com.mellavan.mssclient.carlife.utils.TimeUtil;
import com.mellavan.mssclient.carlife.widget.CheckableView;
import com.mellavan.app.ui.widget.OFDatePicker;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ToastUtils;
import com.umeng.socialize.utils.Log;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AddAccountsCarActivity extends BaseActivity {
    private static final String TAG = "AddAccountsCarActivity";
    private ImageView iv_car_add_selected;
    private TextView tv_date_select;
    private TextView tv_car_add_selected;
    private TextView ed_account_count;
    private EditText et_car_add_remarks;
    private RelativeLayout rl_date_selected;
    private GridView mGridview;
    private String mDate;//日期---请求数据
    /**
     * Sent as the request's "type"; it stays "11" until a grid click replaces it with the tapped
     * item's entry from mAccountId.
     */
    private String mSelected = "11"; // 盈亏类型默认第一个11,请求数据
    /**
     * These three are filled only when save is tapped, just before the upload.
     */
    private String selectitem = ""; // 盈亏类型的名称
    private String countMoney = ""; // 盈亏金额
    private String remarks = ""; // 盈亏备注
    /**
     * mAccountName, mAccountId and mAccountShow are read with the same grid position in the click
     * handler, so the resource arrays must match in order and length.
     */
    public String[] mAccountName; // 盈亏名称
    public String[] mAccountId; // 盈亏对应的id
    public TypedArray mAccountDrawable; // 盈亏类型对应的图片
    public TypedArray mAccountShow; // 盈亏类型选中后显示的图片
    public GridViewAdapter mAdapter;
    private MSSIApplication application;
    private OFDatePicker mDatePicker;
    private ProgressDialog ajaxDialog;
    private String userid;//用户id
    /**
     * initView must run before initDate, because initDate sets the adapter on mGridview and the
     * click handler writes to views looked up there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_add_accounts_car);
            initView();
            setEvent();
            initDate();
    }

    /********************************************************************************
     *                          数据初始化
     *******************************************************************************/
    private void initDate(){
        application = (MSSIApplication)getApplication();
        if(!MSSIApplication.isLogin()){
            Log.d("随车记账新增模块", "用户未登录");
            finish();
        }
        userid = application.getUserInfo().getUserid();
        // The TypedArrays are kept in fields because the click handler reads mAccountShow long
        // after initDate returns.
        mAccountDrawable = getResources().obtainTypedArray(
                R.array.account_drawable);
        mAccountShow = getResources().obtainTypedArray(
                R.array.account_drawableshow);

        mAccountName = getResources().getStringArray(R.array.accountName);
        mAccountId = getResources().getStringArray(R.array.accountId);

        mAdapter = new GridViewAdapter(this, mAccountDrawable, mAccountName,
                mAccountId);
        mGridview.setAdapter(mAdapter);
        // Item 0 starts checked, so the grid shows a selection before the user taps anything.
        mGridview.setItemChecked(0, true);

        // Single-choice mode is set only above Honeycomb (API 11).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            mGridview.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        }
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Acts only when the tapped cell reports checked. In single-choice mode the grid
                // checks the tapped position before this listener runs.
                if (((CheckableView) view).isChecked()) {
                    mSelected = mAccountId[position];
                    // getResourceId returns the fallback 0 when the entry at this position is not
                    // a resource reference.
                    iv_car_add_selected.setImageResource(mAccountShow.getResourceId(
                                    position,
                                    0)
                    );
                    tv_car_add_selected.setText(mAccountName[position]);
                }
            }
        });
    }
    /********************************************************************************
     *                          事件
     *******************************************************************************/
    private void setEvent() {
        setTitleBarCenterText("新增记录");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        // The back arrow and the "保存" (save) text both route to this activity's onClick, which the
        // switch there tells apart by view id.
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        setTitleBarRightText("保存", R.color.color_car_black_tv);
        findViewById(R.id.tv_titlebar_right).setOnClickListener(this);

    }

    /********************************************************************************
     *                          初始化控件
     *******************************************************************************/
    private void initView() {
        iv_car_add_selected = (ImageView) findViewById(R.id.iv_car_add_selected);
        tv_car_add_selected = (TextView) findViewById(R.id.tv_car_add_selected);
        ed_account_count =  (TextView) findViewById(R.id.ed_account_count);
        mGridview = (GridView) findViewById(R.id.gv_type);
        et_car_add_remarks = (EditText) findViewById(R.id.et_car_add_remarks);
        rl_date_selected = (RelativeLayout) findViewById(R.id.rl_date_selected);
        rl_date_selected.setOnClickListener(this);
        tv_date_select = (TextView) findViewById(R.id.tv_date_select);
        // The label shows the date in Chinese year/month/day form. mDate keeps the same day as
        // yyyy-MM-dd, which is the form sent in the request.
        tv_date_select.setText(TimeUtil.formatTime(new Date(),"yyyy年MM月dd日"));
        mDate = TimeUtil.getNowTime("yyyy-MM-dd");
    }
    /********************************************************************************
     *                          监听事件
     *******************************************************************************/
    @Override
    public void onClick(View view) {
        // super.onClick runs first so the base activity can handle its own ids before the cases
        // below.
        super.onClick(view);
        switch(view.getId()){
            case R.id.layout_titlebar_left:
                onBackPressed();
                break;
            case R.id.rl_date_selected:
                showDateSelector();
                break;
            case R.id.tv_titlebar_right: //保存按钮：
                selectitem = tv_car_add_selected.getText().toString().trim();
                countMoney = ed_account_count.getText().toString().trim();
                remarks = et_car_add_remarks.getText().toString().trim();
                // Only empty text is rejected. Any non-empty text, including "0", is sent
                // unchanged as cost.
                if(TextUtils.isEmpty(countMoney)){
                    ToastUtils.showToast_short(getApplicationContext(),"金额不能为0，请重新填写");
                }else{
                    loadDate();
                }
                break;
        }
    }
    /********************************************************************************
     *                          上传数据
     *******************************************************************************/
    private void loadDate() {
        // The progress dialog is shown before the request starts; the success and failure
        // callbacks both dismiss it.
        ajaxDialog = UIHelper.createProgressDialog(this, null, "正在加载", false);
        ajaxDialog.show();
        Gson gson = new Gson();
        // Builds an envelope of the form {"cmd":"addVehicleBusinessHis","userId":…,"params":{…}};
        // every params value is a string, and unused fields are sent as empty strings.
        Map<String,Object> map = new HashMap<>();
        map.put("cmd","addVehicleBusinessHis");
        map.put("userId",userid);
        Map<String,String> mapAuth = new HashMap<>();
        mapAuth.put("address","");
        mapAuth.put("cost",countMoney);
        mapAuth.put("content",remarks);
        mapAuth.put("longitude","");
        // mDate is already yyyy-MM-dd; it is passed through TimeUtil.formatDate with that same
        // pattern.
        mapAuth.put("handleDate",TimeUtil.formatDate(mDate,"yyyy-MM-dd"));
        mapAuth.put("topic","");
        mapAuth.put("storeId","");
        mapAuth.put("type", mSelected);
        mapAuth.put("latitude","");
        mapAuth.put("source","app");
        map.put("params",mapAuth);
        String json = gson.toJson(map);
        android.util.Log.i(TAG, json);
        // Encoded as UTF-8 so Chinese remarks reach the server intact.
        HttpEntity entity = new StringEntity(json, "utf-8");
        getnetDate(entity);
    }
   /********************************************************************************
    *                          获取网络数据
    *******************************************************************************/
    private void getnetDate(HttpEntity entity) {
        String url = "https://api.carledger.example/saasapi/api";
        HttpUtil.downloadPostString(getApplicationContext(), url, entity, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                if (ajaxDialog != null) {
                    ajaxDialog.dismiss();
                }
                if (s != null) {
                    Log.i(TAG,"获取到的数据："+s);
                    // Only resultNote is checked, compared to "SUCCESS" ignoring case; the int
                    // result is not read. Any other note just closes the dialog and leaves the
                    // form open with its input.
                    AddResult result = gson.fromJson(s,AddResult.class);
                    if(result != null && "SUCCESS".equalsIgnoreCase(result.resultNote)){
                        ToastUtils.showToast_short(getApplicationContext(),"添加成功");
                        Intent intent = new Intent();
                        // Returns the recorded day to the caller in yyyy-MM-dd form.
                        intent.putExtra("date",mDate);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (ajaxDialog != null) {
                    ajaxDialog.dismiss();
                }
                // Logs the status code, header array, body and exception message together on one
                // line.
                Log.i("网络异常:" + i + "," + headers + "," + s + "," + throwable.getMessage());
                ToastUtils.showToast_short(AddAccountsCarActivity.this, "添加失败，请重新选择添加");
            }
        });
    }
    /**
     * Gson fills these fields by matching JSON keys to the field names cmd, result and resultNote.
     */
    public class AddResult{
        public String cmd;
        public int result;
        public String resultNote;

        @Override
        public String toString() {
            return "AddResult{" +
                    "cmd='" + cmd + '\'' +
                    ", result=" + result +
                    ", resultNote='" + resultNote + '\'' +
                    '}';
        }
    }
    /********************************************************************************
     *                          弹出时间选择器
     *******************************************************************************/
    private void showDateSelector() {
        // A new picker is created on each tap of the date row.
        mDatePicker = new OFDatePicker(this, 0);
        mDatePicker.showDate(new OFDatePicker.DateCallBack() {

            @Override
            public void onDateSet(String date) {
                // Both strings parse to midnight, so any later day is rejected with a toast and
                // mDate stays unchanged, while today itself is accepted. If parsing throws, the
                // exception is only printed and the picked date is still applied.
                SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
                String today = TimeUtil.getNowTime("yyyy-MM-dd");
                try {
                    if (formater.parse(date).getTime() > formater
                            .parse(today).getTime()) {
                        Toast.makeText(AddAccountsCarActivity.this, getResources()
                                .getString(R.string.not_account_data), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDate = date;
                tv_date_select.setText(TimeUtil.formatDate(mDate, "yyyy年MM月dd日"));
            }
        });
    }

    /**
     * Left empty; this screen handles its own request through the callback in getnetDate.
     */
    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

    }
}
