/*
 * Monthly cost report. It reads a year, month and date range from the launching intent, posts a
 * vehicleBusinessHisStat JSON request for that range, and shows the returned per-type costs both
 * as a pie chart and as a list. The flow is onCreate → initView → setEvent → initDate, which
 * builds the color map and calls getDatas. getDatas builds the request body and getnetDate posts
 * it; on success the callback builds colorsList, then fills the list and the chart. The month
 * label date_bingtu is shared state: onClick parses its text to step back or forward a month, and
 * the date picker rewrites it. Both paths set startDate and endDate before calling getDatas, which
 * reads them.
 */
package com.mellavan.mssclient.carlife.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.carlife.adapter.PieChartAdapter;
import com.mellavan.mssclient.carlife.bean.BingTuBean;
import com.mellavan.mssclient.carlife.utils.TimeUtil;
import com.mellavan.app.ui.widget.OFDatePicker;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ToastUtils;
import com.mellavan.mssclient.widget.AListView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报表饼图
 */
public class AccountPieChartActivity extends BaseActivity {
    private static final String TAG = "AccountPieChartActivity";

    private ImageView date_right, date_left;
    private TextView date_bingtu;
    private PieChart mPieChart;
    private AListView account_lv;
    private LinearLayout ll_pie;
    private TextView emptyView;
    private PieChartAdapter maAdapter;
    private OFDatePicker mDatePicker;
    private BingTuBean bingTuBean;
    private String year = "";
    private String month = "";
    private Calendar calendar;
    private MSSIApplication application;
    private String userid;
    /**
     * Colors in the same order as datesList, so slice i gets colorsList[i]. It must be refilled
     * before setPieChartData hands it to the data set.
     */
    private ArrayList<Integer> colorsList;
    /**
     * Maps a server type code to its color from R.array.arraycolor.
     */
    private Map<String, Integer> colorMap;
    private List<BingTuBean.BingTuList.BingTuDate> datesList;
    private TextView tv_nodate;
    private ProgressDialog mLoadDialog;
    /**
     * Range sent as startDate and endDate in each request. It is set from the intent and then by
     * the arrows or the date picker.
     */
    private String startDate;
    private String endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_piechart);

        initView();
        setEvent();
        initDate();

    }

    /**
     * 初始化数据
     */
    private void initDate() {

        application = (MSSIApplication) getApplication();
        userid = application.getUserInfo().getUserid();
        datesList = new ArrayList<>();
        Intent intent = getIntent();
        // The year and month extras must be numeric strings, because parseInt below throws on null
        // or non-numeric text. The month is 1-based and is shifted to Calendar's 0-based value, so
        // "3" becomes 2.
        year = intent.getStringExtra("year");
        month = intent.getStringExtra("month");

       startDate = intent.getStringExtra("startTime");
        endDate = intent.getStringExtra("endTime");

        Log.i(TAG,"year:"+year+"month:"+month);
        String yearMonth = year + "年" + month + "月";

        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.parseInt(year));
        calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        date_bingtu.setText(TimeUtil.getSimpleDate(calendar));

        //饼图颜色数组 11,9,8,2,12,1,3,13,7,14,15,16
        colorMap = new HashMap<>();
        colorsList = new ArrayList<>();

        // The color array must hold at least 12 entries. Type codes are bound to indexes 0 to 11
        // in the order given in the comment above.
        int[] colors = getResources().getIntArray(R.array.arraycolor);
        colorMap.put("11",colors[0]);
        colorMap.put("9",colors[1]);
        colorMap.put("8",colors[2]);
        colorMap.put("2",colors[3]);
        colorMap.put("12",colors[4]);
        colorMap.put("1",colors[5]);
        colorMap.put("3",colors[6]);
        colorMap.put("13",colors[7]);
        colorMap.put("7",colors[8]);
        colorMap.put("14",colors[9]);
        colorMap.put("15",colors[10]);
        colorMap.put("16",colors[11]);

        getDatas();
    }

    /**
     * 网络请求数据
     */
    private void getDatas() {

        // A new dialog is created on every request. Both callbacks dismiss it.
        mLoadDialog = UIHelper.createProgressDialog(AccountPieChartActivity.this, null, "正在加载", false);
        mLoadDialog.show();
        bingTuBean = new BingTuBean();

        //组织网络参数
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        // Body shape: {"cmd": …, "userId": …, "params": {"objId": "", "startDate": …, "endDate":
        // …}}. Gson writes the nested map as a nested JSON object.
        map.put("cmd", "vehicleBusinessHisStat");
        map.put("userId", userid);
        Map<String, Object> mapAuth = new HashMap<>();
        mapAuth.put("objId", "");
        mapAuth.put("startDate", startDate);
        mapAuth.put("endDate", endDate);

        map.put("params", mapAuth);
        String json = gson.toJson(map);
        Log.i(TAG, json);
        // The body is encoded as UTF-8.
        HttpEntity entity = new StringEntity(json, "utf-8");

        getnetDate(entity);
    }

    /**
     * 网络请求
     *
     * @param entity 参数
     */
    private void getnetDate(HttpEntity entity) {

        String url = "http://carlife-api.example/saasapi/api";
        //请求数据
        HttpUtil.downloadPostString(getApplicationContext(), url, entity, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, String json) {
                if(mLoadDialog!=null){
                    mLoadDialog.dismiss();
                }
                if(json!=null){
                    //请求数据成功
                    com.umeng.socialize.utils.Log.i(TAG, "获取到的数据：" + json);
                    bingTuBean = gson.fromJson(json, BingTuBean.class);
                    // Only a resultNote equal to Success, ignoring case, updates the screen. Any
                    // other note leaves the chart, the list and the no-data text as they were.
                    if(bingTuBean.resultNote.equalsIgnoreCase("Success")){

                        // A missing or empty list shows the no-data text. INVISIBLE hides the
                        // chart but keeps its layout space.
                        if(bingTuBean.detail.list == null || bingTuBean.detail.list.size()==0){
                            tv_nodate.setVisibility(View.VISIBLE);
                            ll_pie.setVisibility(View.INVISIBLE);

                        }else{

                            tv_nodate.setVisibility(View.INVISIBLE);
                            ll_pie.setVisibility(View.VISIBLE);

                            if (bingTuBean.detail.list != null) {

                                datesList = bingTuBean.detail.list;
                                colorsList.clear();
                                for (int j=0;j<datesList.size();j++){
                                    String type = datesList.get(j).type;
                                    int color;
                                    // Unknown type codes fall back to the color for "16". Testing
                                    // the map lookup for null first avoids unboxing a null
                                    // Integer. A null type also ends up here, because
                                    // HashMap.get(null) returns null and the || short-circuits
                                    // before equalsIgnoreCase. For example, type "5" is not in the
                                    // map, so it takes colors[11].
                                    if(colorMap.get(type) ==null||type.equalsIgnoreCase("16")){
                                        color = colorMap.get("16");
                                    }else {
                                        color = colorMap.get(type);
                                    }
                                    colorsList.add(color);
                                }
                                //填充listview
                                initListview(datesList);
                                //饼图
                                initPieChart(datesList.size());
                            }
                        }
                    }

                }else{

                    tv_nodate.setVisibility(View.VISIBLE);
                    ll_pie.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if(mLoadDialog!=null){
                    mLoadDialog.dismiss();
                }
                com.umeng.socialize.utils.Log.i("网络异常:"+throwable.getMessage());
                ToastUtils.showToast_short(AccountPieChartActivity.this, "添加失败，请重新选择添加");
            }
        });

    }

    /**
     * listview数据填充
     * @param list data
     */
    private void initListview(List<BingTuBean.BingTuList.BingTuDate> list) {

        // The adapter is created once. Later responses pass the new list in through setDate.
        if (maAdapter == null) {
            maAdapter = new PieChartAdapter(AccountPieChartActivity.this, list);
            account_lv.setAdapter(maAdapter);
        } else {
            maAdapter.setDate(list);
        }

    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

    }

    /**
     * 事件
     */
    private void setEvent() {
        setTitleBarCenterText("报表");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);

    }

    /**
     * view初始化
     */
    private void initView() {

        date_bingtu = (TextView) findViewById(R.id.date_bingtu);
        date_bingtu.setOnClickListener(this);

        date_right = (ImageView) findViewById(R.id.date_right);
        date_right.setOnClickListener(this);

        date_left = (ImageView) findViewById(R.id.date_left);
        date_left.setOnClickListener(this);

        mPieChart = (PieChart) findViewById(R.id.account_piechart);
        account_lv = (AListView) findViewById(R.id.account_lv);
        account_lv.setFocusable(false);
        emptyView = (TextView) findViewById(R.id.tv_empty_account);
        account_lv.setEmptyView(emptyView);

        ll_pie = (LinearLayout) findViewById(R.id.ll_pie);
        tv_nodate = (TextView) findViewById(R.id.tv_nodata);

    }

    /**
     * 饼图初始化
     * @param number dataNumber
     */
    private void initPieChart(int number) {

        // In percent mode each slice is shown as its share of the total, and PercentFormatter adds
        // the % sign. The absolute scale of the values therefore does not change what is shown.
        mPieChart.setUsePercentValues(true);
        mPieChart.setDescription("");
        mPieChart.setExtraOffsets(5, 10, 5, 5);

        mPieChart.setDragDecelerationFrictionCoef(0.95f);

        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColorTransparent(true);

        mPieChart.setTransparentCircleColor(Color.parseColor("#ebebeb"));
        mPieChart.setTransparentCircleAlpha(255);
        // The hole is 58% of the radius, and an opaque light-gray ring (alpha 255) fills the band
        // between 58% and 61%.
        mPieChart.setHoleRadius(58f);
        mPieChart.setTransparentCircleRadius(61f);
        mPieChart.setDrawCenterText(true);
        mPieChart.setDrawSliceText(false);

        mPieChart.setRotationAngle(0);
        mPieChart.setRotationEnabled(false);
        mPieChart.setHighlightPerTapEnabled(true);

        // count must equal datesList.size(), since setPieChartData indexes datesList with it.
        setPieChartData(number, 100f);

        mPieChart.animateY(800, Easing.EasingOption.EaseInOutQuad);

        Legend l = mPieChart.getLegend();
        l.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
        // The legend is turned off, so the styling calls after it have no visible effect while it
        // stays disabled.
        l.setEnabled(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setXOffset(10f);
        l.setFormSize(15f);
        l.setYOffset(20f);

    }

    /**
     * 赋值比例等数据
     * @param count 个数
     * @param range 范围
     */
    private void setPieChartData(int count, float range) {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        // IMPORTANT: In a PieChart, no values (Entry) should have the same xIndex (even if from different DataSets)
        int costMoney;
        float val;
        for (int i = 0; i < count; i++) {
            float mult = (range + 1);

            // cost is divided by 100, so a cost of 12345 becomes 123.45. Because the chart shows
            // percentages, this scaling does not change the slice sizes.
            costMoney = datesList.get(i).cost;
            val = costMoney / 100.0f;
            // Using the loop index as xIndex keeps every entry's index unique, which the library
            // requires for pie data.
            yVals1.add(new BarEntry(val, i));
        }

        ArrayList<String> xVals = new ArrayList<String>();

        // One blank x label per entry keeps the label count equal to the entry count. Slice text
        // is turned off anyway.
        for (int i = 0; i < count; i++)
            xVals.add("");

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);

        dataSet.setColors(colorsList);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.parseColor("#f5f5f5"));
        mPieChart.setData(data);

        // Clears any slice highlighted by an earlier tap so that it does not carry over onto the
        // new data.
        mPieChart.highlightValues(null);

        mPieChart.invalidate();
    }


    @Override
    public void onClick(View v) {

        // Rebuilds the shown month from the label text: the digits before 年 are the year, and
        // those between 年 and 月 are the month. A month of 12 gives Calendar.MONTH 11. If parsing
        // fails, tempCalendar stays null and the arrow buttons do nothing.
        String tempTime = date_bingtu.getText().toString().trim();
        Calendar tempCalendar = null;
        if (!TextUtils.isEmpty(tempTime) && tempTime.contains("年") && tempTime.contains("月")) {
            int year = -1;
            int month = -1;
            try {
                year = Integer.parseInt(tempTime.substring(0, tempTime.indexOf("年")));
                month = Integer.parseInt(tempTime.substring(tempTime.indexOf("年") + 1, tempTime.indexOf("月")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (year != -1 && month != -1) {
                tempCalendar = Calendar.getInstance();
                tempCalendar.set(Calendar.YEAR, year);
                tempCalendar.set(Calendar.MONTH, month - 1);
            }
        }
        super.onClick(v);
        String[] beginAndEndTime;

        switch (v.getId()) {

            case R.id.date_bingtu:

                showDateSelector();

                break;

            case R.id.date_left:
                //上一个月
                if (tempCalendar != null) {
                    // Calendar.add carries across year boundaries, so stepping back from January
                    // moves to December of the year before.
                    tempCalendar.add(Calendar.MONTH, -1);

                    date_bingtu.setText(TimeUtil.getSimpleDate(tempCalendar));

                    // The first and second elements become the range that getDatas sends. The year
                    // and month fields are not updated on this path.
                    beginAndEndTime = TimeUtil.getBeginAndEndTime(tempCalendar.getTime());

                    startDate = beginAndEndTime[0];
                    endDate = beginAndEndTime[1];

                    Log.i(TAG, "开始时间：" + startDate + "结束时间：" + endDate);
                    getDatas();
                }
                break;

            case R.id.date_right:
                //下个月
                if (tempCalendar != null) {
                    tempCalendar.add(Calendar.MONTH, 1);

                    date_bingtu.setText(TimeUtil.getSimpleDate(tempCalendar));

                    beginAndEndTime = TimeUtil.getBeginAndEndTime(tempCalendar.getTime());
                     startDate = beginAndEndTime[0];
                     endDate = beginAndEndTime[1];

                    Log.i(TAG, "开始时间：" + startDate + "结束时间：" + endDate);
                    getDatas();
                }

                break;

            case R.id.layout_titlebar_left:
                onBackPressed();
                break;

            default:
                break;
        }

    }

    /**
     * 显示日期选择器
     */
    private void showDateSelector() {

        // A new picker is created for every tap on the month label.
        mDatePicker = new OFDatePicker(this, 1);

        mDatePicker.showDate(new OFDatePicker.DateCallBack() {
            @Override
            public void onDateSet(String date) {

                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM");
                String today = TimeUtil.getNowTime("yyyy-MM-dd");
                // The picker's date is parsed with the yyyy-MM pattern and split on "-". The month
                // part keeps any leading zero, which shows in the label as, for example, 03月.
                // onClick's parseInt accepts the leading zero when it parses the label back.
                Date selectDate = TimeUtil.formatTimeToDate(date, "yyyy-MM");

                String[] time = TimeUtil.getBeginAndEndTime(selectDate);
                startDate = time[0];
                endDate = time[1];
                String[] arrayToday = date.split("-");
                // Unlike the arrow path, this also updates the year and month fields.
                year = arrayToday[0];
                month = arrayToday[1];
                Log.i(TAG, "开始时间：" + startDate + "结束时间：" + endDate);
                date_bingtu.setText(year + "年" + month + "月");
                getDatas();

            }

        });
    }

}
