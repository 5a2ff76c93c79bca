/*
 * Shows one month of vehicle expense records for the logged-in user in a pull-to-refresh list,
 * with the month total shown above the list. onCreate wires the views, sets startDate/endDate to
 * the first and last day of the current month, and then initDate requests page 0. getDatas builds
 * the JSON command body and getnetDate posts it; on success the parsed rows are appended to the
 * shared dates list, sorted and given to the adapter. Picking a month, returning from the add
 * screen, pull-down and a successful delete each clear dates and reload page 0, while pull-up
 * keeps dates and adds the next page. Long-pressing a row asks for confirmation and then posts a
 * delete command for that row's recId.
 */
package com.mellavan.mssclient.carlife.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.carlife.adapter.CarAccountLVAdapter;
import com.mellavan.mssclient.carlife.bean.CarAccountDates;
import com.mellavan.mssclient.carlife.bean.CarAccountObject;
import com.mellavan.mssclient.carlife.bean.DeleteResultBean;
import com.mellavan.mssclient.carlife.utils.TimeUtil;
import com.mellavan.app.ui.widget.OFDatePicker;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import platform.cston.explain.widget.refresh.PullToRefreshBase;
import platform.cston.explain.widget.refresh.PullToRefreshListView;

public class CarAccountActivity extends BaseActivity {

    protected static final String TAG = "CarAccountingActivity";
    private LinearLayout ll_date;
    private TextView tv_year;
    private TextView tv_month;
    private LinearLayout ll_add;
    private ExpandableListView mListView;
    /**
     * Created in initDate and reset on each getDatas call, but the list adapter is fed from dates
     * instead.
     */
    private ArrayList<CarAccountDates> mDatas;
    private CarAccountLVAdapter mAdapter;
    private String userId;
    private OFDatePicker mDatePicker;
    private TextView tv_account_month;
    private TextView emptyView;
    private String year = "";
    private String month = "";
    private String startDate = "";
    private String endDate = "";
    private ListView listview;
    private String userid;
    private ProgressDialog mLoadDialog,ajaxDialog;
    /**
     * Rows accumulated across pages and handed to the adapter; callers clear it before loading
     * page 0, so pull-up results are appended to what is already shown.
     */
    private List<CarAccountObject.CarAccountBean.CarAccountList> dates;
    /**
     * Zero-based page index sent as "pageNo"; pull-up increments it before requesting the next
     * page.
     */
    private int pageNo = 0;
    private ImageView iv_bingtu;
    private MSSIApplication application;
    private PullToRefreshListView lv;
    /**
     * Last parsed list response; pull-up reads its pages and pageNo to decide whether another page
     * exists, and while it is null no further page is requested.
     */
    private CarAccountObject carAccountObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_account);
        initView();
        setEvent();
        // Runs after initView because initView has already computed startDate/endDate for the
        // current month, which the first request sends.
        initDate();
    }

    private void initDate()
    {
        dates = new ArrayList<>();
        application = (MSSIApplication) getApplication();
        if(!MSSIApplication.isLogin())
        {
            Log.d("随车记账","用户未登录");
            finish();
        }
        // Needs the logged-in user's id, which goes into every list and delete command as
        // "userId".
        userid = application.getUserInfo().getUserid();
        // The empty view is shown by the ListView whenever the adapter has no rows, for example
        // when the month has zero records.
        listview.setEmptyView(emptyView);
        mDatas = new ArrayList<>();
        mLoadDialog = UIHelper.createProgressDialog(this, null, "正在加载", false);
        mLoadDialog.show();
        getDatas(0);
    }

    /**
     * Each request asks for at most 30 rows ("onePageNum") between startDate and endDate inclusive
     * of the month bounds, under the "vehicleBusinessHisList" command with the parameters nested
     * under "params".
     */
    private void getDatas(int pageNo) {
        this.pageNo = pageNo;
        mDatas = new ArrayList<>();
        CarAccountObject carAccountObject = new CarAccountObject();
        List<CarAccountObject.CarAccountBean.CarAccountList> dates = new ArrayList<>();
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "vehicleBusinessHisList");
        map.put("userId", userid);
        Map<String, Object> mapAuth = new HashMap<>();
        mapAuth.put("pageNo", pageNo);
        mapAuth.put("onePageNum", 30);
        mapAuth.put("startDate", startDate);
        mapAuth.put("endDate", endDate);
        map.put("params", mapAuth);
        String json = gson.toJson(map);
        Log.i(TAG, json);
        HttpEntity entity = null;
        entity = new StringEntity(json, "utf-8");
        getnetDate(entity);
    }

    /**
     * Results arrive on the response callback, so the progress dialog shown by the caller is
     * dismissed here on both success and failure.
     */
    private void getnetDate(HttpEntity entity) {
        String url = "http://saasapi.carservice.example/saasapi/api";
        HttpUtil.downloadPostString(getApplicationContext(), url, entity, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                if (mLoadDialog != null) {
                    mLoadDialog.dismiss();
                }
                if(s!=null)
                {
                    com.umeng.socialize.utils.Log.i(TAG,"获取到的数据："+ s);
                    // The response is kept in the field so that pull-up paging can compare pages
                    // against the server's current pageNo.
                    carAccountObject = gson.fromJson(s, CarAccountObject.class);
                    // Rows and the total are applied only when resultNote equals SUCCESS, ignoring
                    // case; any other note leaves the list and total unchanged.
                    if(carAccountObject.resultNote.equalsIgnoreCase("SUCCESS"))
                    {
                        // With no records the total reads 0.00 and the current list is pushed to
                        // the adapter so the empty view can appear.
                        if(carAccountObject.totalRecordNum == 0){
                            tv_account_month.setText("0.00");
                            setAdapter(dates);
                        }else {
                            tv_account_month.setText(carAccountObject.detail.totalCost);
                            // Rows are appended to the field list, not replaced, which is what
                            // lets pull-up extend the list page by page.
                            dates.addAll(carAccountObject.detail.vehicleBusinessHisList);
                        }
                        // Sorting uses the row type's own natural ordering, so the appended page
                        // is merged into the existing rows rather than left at the end.
                        Collections.sort(dates);
                        setAdapter(dates);
                        lv.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (mLoadDialog != null) {
                    mLoadDialog.dismiss();
                }
                // A failed request shows 0.00 as the month total even if rows from an earlier load
                // are still listed.
                tv_account_month.setText("0.00");

                com.umeng.socialize.utils.Log.i("网络异常:" +throwable.getMessage());
                ToastUtils.showToast_short(CarAccountActivity.this, "添加失败，请重新选择添加");
                lv.onRefreshComplete();
            }
        });
    }

    /**
     * The adapter is created once and bound to the ListView; later calls only swap its data via
     * setData, and a null list only ends the refresh animation.
     */
    private void setAdapter(List<CarAccountObject.CarAccountBean.CarAccountList> temDatas) {
        if (temDatas != null) {
            if (mAdapter == null) {
                mAdapter = new CarAccountLVAdapter(this,temDatas);
                listview.setAdapter(mAdapter);
            } else {
                mAdapter.setData(temDatas);
            }
        }
        lv.onRefreshComplete();
    }


    private void setEvent() {
        setTitleBarCenterText("随车记账");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);

    }

    private void initView() {
        lv = (PullToRefreshListView) findViewById(R.id.lv_1ist_account);
        listview = lv.getRefreshableView();
        // OnRefreshListener2 separates pull-down (reload the month from page 0) from pull-up (load
        // the next page).
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                dates.clear();
                getDatas(0);// 下拉刷新
                // The refresh indicator is closed 250 ms after the request starts instead of
                // waiting for the response.
                syncRefreshComplete();
                // Fallback timer: if the indicator is somehow still spinning after 5 seconds it is
                // stopped, so a request that never answers cannot leave it stuck.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lv.isRefreshing()) {
                            lv.onRefreshComplete();
                        }
                    }
                }, 5000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The server's pageNo is zero-based, so with pages = 3 and pageNo = 2 the last
                // page is already loaded and no request is made.
                if (carAccountObject == null || carAccountObject.pages == carAccountObject.pageNo+1) {
                    ToastUtils.showToast_short(getApplicationContext(), "暂无更多数据");
                    syncRefreshComplete();
                } else {
                    pageNo += 1;
                    getDatas(pageNo);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lv.isRefreshing()) {
                            lv.onRefreshComplete();
                        }
                    }
                }, 5000);
            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into dates, so it relies on the list
                // rows matching dates one to one.
                String recId = dates.get(position).recId;
                dialog_show(recId);
                // Returning false leaves the long click unconsumed, so a normal click may still
                // follow.
                return false;
            }
        });
        emptyView = (TextView) findViewById(R.id.tv_empty_account);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        ll_date.setOnClickListener(this);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_account_month = (TextView) findViewById(R.id.tv_account_month);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        ll_add.setOnClickListener(this);
        iv_bingtu = (ImageView) findViewById(R.id.iv_bingtu);
        iv_bingtu.setOnClickListener(this);

        // The current month, formatted as yyyy-MM, is split at the dash into year and month for
        // the header and for the extras sent to the chart screen.
        String today = TimeUtil.getNowTime("yyyy-MM");
        String[] arrayToday = today.split("-");
        year = arrayToday[0];
        month = arrayToday[1];
        tv_year.setText(year + "年");
        tv_month.setText(month);
        Date selectDate = TimeUtil.formatTimeToDate(today, "yyyy-MM");
        // Index 0 is the first day and index 1 the last day of the month, both formatted as
        // yyyy-MM-dd, and they become the request range.
        String[] time = getBeginAndEndTime(selectDate);
        startDate = time[0];
        endDate = time[1];
    }

    // 下拉刷新完成
    private void syncRefreshComplete() {
        if (lv != null) {
            lv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv.onRefreshComplete();
                }
            }, 250);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_bingtu:
                // The chart screen receives the same range and month that the list is showing, so
                // both screens describe the same period.
                Intent bingtuIntent = new Intent(getApplicationContext(), AccountPieChartActivity.class);
                bingtuIntent.putExtra("startTime", startDate);
                bingtuIntent.putExtra("endTime", endDate);
                bingtuIntent.putExtra("year", year);
                bingtuIntent.putExtra("month", month);
                startActivity(bingtuIntent);
                break;
            case R.id.layout_titlebar_left:
                onBackPressed();
                break;
            case R.id.ll_add:
                intent = new Intent(this, AddAccountsCarActivity.class);
                // The add screen is expected to return a "date" extra; onActivityResult then
                // switches the list to that month.
                startActivityForResult(intent, REQUEST_CODE_REFRESH);
                break;
            case R.id.ll_date:
                showDateSelector();
                break;
        }
    }

    public static final int REQUEST_CODE_REFRESH = 10001;

    private void showDateSelector() {

        mDatePicker = new OFDatePicker(CarAccountActivity.this, 1);
        mDatePicker.showDate(new OFDatePicker.DateCallBack() {

            @Override
            public void onDateSet(String date) {
                // Both strings are parsed with the yyyy-MM pattern, so the day part of today is
                // ignored and only whole months are compared; the current month is allowed and any
                // later month is rejected.
                SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM");
                String today = TimeUtil.getNowTime("yyyy-MM-dd");
                try {
                    if (formater.parse(date).getTime() > formater.parse(today).getTime()) {
                        Toast.makeText(CarAccountActivity.this,"所选日期不能超出当前日期", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    // If parsing fails, the error is only logged and the selected month is still
                    // applied.
                    e.printStackTrace();
                }
                Date selectDate = TimeUtil.formatTimeToDate(date, "yyyy-MM");
                String[] time = getBeginAndEndTime(selectDate);
                Log.i(TAG,"time是："+time);
                String[] arrayToday = date.split("-");
                year = arrayToday[0];
                month = arrayToday[1];
                tv_year.setText(year + "年");
                tv_month.setText(month);
                startDate = time[0];
                endDate = time[1];
                // The progress dialog is replaced before the reload; getnetDate dismisses
                // whichever dialog the field holds when the response arrives.
                mLoadDialog = UIHelper.createProgressDialog(CarAccountActivity.this, null, "正在加载", false);
                mLoadDialog.show();
                dates.clear();
                getDatas(0);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with extras is handled; the "date" string must start with
        // yyyy-MM so that the split yields year and month.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("date");
            switch (requestCode) {
                case REQUEST_CODE_REFRESH:
                    // Same steps as a month picked in the date selector: update the header,
                    // recompute the range, clear the rows and reload page 0.
                    String[] arrayToday = result.split("-");
                    year = arrayToday[0];
                    month = arrayToday[1];
                    tv_year.setText(year + "年");
                    tv_month.setText(month);
                    Date selectDate = TimeUtil.formatTimeToDate(result, "yyyy-MM");
                    String[] time = getBeginAndEndTime(selectDate);
                    startDate = time[0];
                    endDate = time[1];
                    mLoadDialog = UIHelper.createProgressDialog(CarAccountActivity.this, null, "正在加载", false);
                    mLoadDialog.show();
                    dates.clear();
                    getDatas(0);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

    }

    /**
     * 每个月起始时间和结束时间
     *
     * @param time
     * @return beginAndEndtime
     * beginAndEndtime [0] 起始时间
     * beginAndEndtime [1] 结束时间
     */
    public String[] getBeginAndEndTime(Date time) {
        // The result is built by moving a Calendar to day 1, then adding one month and subtracting
        // one day; for a February in a leap year this gives the 1st and the 29th, with month
        // lengths handled by Calendar.
        String[] beginAndEndtime = new String[2];
        Calendar ca = Calendar.getInstance();
        ca.setTime(time);
        ca.set(Calendar.DAY_OF_MONTH, 1);// 获取本月第一天
        String beginTime = TimeUtil.formatTime(ca.getTime(), "yyyy-MM-dd");
        ca.add(Calendar.MONTH, 1);// 下个月
        ca.add(Calendar.DAY_OF_MONTH, -1);// 下个月减一为本月最后一天
        String endTime = TimeUtil.formatTime(ca.getTime(), "yyyy-MM-dd");
        beginAndEndtime[0] = beginTime;
        beginAndEndtime[1] = endTime;
        return beginAndEndtime;
    }
    public void dialog_show(final String recId) {
        View dialog_view = View.inflate(CarAccountActivity.this, R.layout.dialog_bg_confirm, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(CarAccountActivity.this);
        // The dialog uses a custom layout attached with zero padding, so its own confirm and
        // cancel views replace the standard dialog buttons.
        final AlertDialog alertDialog_confirm = builder.create();
        alertDialog_confirm.setView(dialog_view, 0, 0, 0, 0);
        final TextView exit = (TextView) dialog_view.findViewById(R.id.setting_bt_exit);
        final TextView cancel = (TextView) dialog_view.findViewById(R.id.setting_bt_cancel);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog stays open until deleteDate's callback dismisses it; the
                // confirm dialog itself closes right away.
                mLoadDialog = UIHelper.createProgressDialog(CarAccountActivity.this, null, "正在加载", false);
                mLoadDialog.show();
                deleteCount(recId);
                alertDialog_confirm.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog_confirm.dismiss();
            }
        });
        alertDialog_confirm.show();
    }

    /**
     * The delete command carries only the record id under "params", along with the same userId
     * used for listing.
     */
    private void deleteCount(String recId) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "delVehicleBusinessHis");
        map.put("userId", userid);
        Map<String, Object> mapAuth = new HashMap<>();
        mapAuth.put("recId", recId);
        map.put("params", mapAuth);
        String json = gson.toJson(map);
        Log.i(TAG, json);
        HttpEntity entity = null;
        entity = new StringEntity(json, "utf-8");

        deleteDate(entity);
    }

    private void deleteDate(HttpEntity entity) {
        String url = "http://saasapi.carservice.example/saasapi/api";
        HttpUtil.downloadPostString(getApplicationContext(), url, entity, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                if (mLoadDialog != null) {
                    mLoadDialog.dismiss();
                }
                DeleteResultBean deleteResultBean = new DeleteResultBean();
                if(s!=null){
                    deleteResultBean = gson.fromJson(s, DeleteResultBean.class);
                    Log.i(TAG, deleteResultBean.toString());
                    // A result of 0 means success; the month is then reloaded from page 0 so the
                    // removed row disappears and the total is refreshed.
                    if (deleteResultBean.result == 0) {
                        ToastUtils.showToast_short(getApplicationContext(),"删除成功");
                        dates.clear();
                        mLoadDialog = UIHelper.createProgressDialog(CarAccountActivity.this, null, "正在加载", false);
                        mLoadDialog.show();
                        getDatas(0);
                    } else {
                        ToastUtils.showToast_short(getApplicationContext(),"删除失败");
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (mLoadDialog != null) {
                    mLoadDialog.dismiss();
                }
                // The throwable may be null here, so a fixed message is logged in that case
                // instead of calling getMessage.
                Log.i("网络异常:" ,(throwable==null?"删除记账失败，未捕获异常":throwable.getMessage()));
                ToastUtils.showToast_short(CarAccountActivity.this, "删除失败");
            }
        });
    }
}
