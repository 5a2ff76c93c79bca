/*
 * Shows a car's driving record for one day: it requests that day's trip segments and totals, fills
 * the summary text views and the segment list, and opens a map screen for a tapped segment. The
 * selected day is kept in currDayStr as yyyy-MM-dd. The back, forward and picker controls each
 * change that day and call trackList with its full time span. Replies arrive in uiSuccess and
 * uiError, which tell the two requests apart by the name passed to netPost. currItem carries the
 * tapped segment from the click to the reply handler that starts the map screen.
 */
package com.mellavan.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavan.app.MyApplication;
import com.mellavan.app.adapter.TrackSegmentAdapter;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.bean.RoadSegItem;
import com.mellavan.app.bean.TrackSegmentListWithTimeBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.ui.widget.ExtendListView;
import com.mellavan.app.ui.widget.OFDatePicker;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.mssclient.carlife.utils.TimeUtil;
import com.mellavan.carclient.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class TrackActivity extends BaseActivtiy {
    public final static String STARTTIME = "00:00";
    public final static String ENDTIME = "23:59";
    public static final String TIME_START_MIN = " 00:00:00";
    public static final String TIME_END_MIN = " 23:59:59";
    public final static int CMD_VHHICLE_ADD = 1;
    public final static int CMD_VHHICLE_UPDATE = 2;
    private ExtendListView lvTrack = null;
    /**
     * Default car taken from MyApplication at creation; trackList sends nothing while it is null.
     */
    private CarInfo carInfo;
    private OFDatePicker mCurDatePicker;
    private TrackSegmentAdapter mAdapter;
    private SimpleDateFormat formaterShow = new SimpleDateFormat("MM月-dd日");
    /**
     * Day currently shown, always written as yyyy-MM-dd; the day buttons and the picker parse it,
     * shift it and write it back.
     */
    private String currDayStr;
    private TextView txt_curDay;

    private TextView tvMiles, tvFuel, tvCost, tvAvrFuel, tvAvrSpeed;
    /**
     * Segment last tapped in the list, kept so the segTrackPressData reply can hand it on to the
     * map screen.
     */
    private RoadSegItem currItem;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_list);
        StatusbarTextUtils.changeStatusBarDardMode(getWindow());
        // Read before initViews and initEvent, because initEvent's first trackList call already
        // needs the car.
        carInfo= MyApplication.getDefaultCar();
        initViews();
        initEvent();
    }

    private void initViews() {
        initTopBar();
        tvMiles = (TextView) findViewById(R.id.curr_data_miles);
        tvCost = (TextView) findViewById(R.id.curr_day_cost);
        tvFuel = (TextView) findViewById(R.id.curr_day_fuel);
        tvAvrFuel = (TextView) findViewById(R.id.tv_avr_fuel);
        tvAvrSpeed = (TextView) findViewById(R.id.tv_avr_speed);
        txt_curDay = (TextView) findViewById(R.id.date);
        lvTrack = (ExtendListView)findViewById(R.id.lv_track);
        // The adapter starts empty; updateValue later gives it the segment list or clears it.
        mAdapter = new TrackSegmentAdapter(this, null);
        lvTrack.setAdapter(mAdapter);
        lvTrack.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RoadSegItem item=mAdapter.getItem(position);
                // Stored before the request because the reply comes back later in uiSuccess, which
                // no longer has the position.
                currItem=item;
                getSegTrackData(carInfo.objId, item.startTime,item.endTime);
            }
        });
        findViewById(R.id.preMonth).setOnClickListener(this);
        findViewById(R.id.nextMonth).setOnClickListener(this);
        findViewById(R.id.curMonth).setOnClickListener(this);
    }

    private void initEvent() {
        mCurDatePicker = new OFDatePicker(this, 0);
        // The first load is for today, so the screen opens on the current day's segments.
        String today= TimeUtil.getNowTime("yyyy-MM-dd");
        currDayStr=today;
        txt_curDay.setText(today);
        // Appending TIME_START_MIN and TIME_END_MIN turns one day into a whole-day span, from
        // 00:00:00 to 23:59:59 of that date.
        trackList(today+TIME_START_MIN, today+TIME_END_MIN);
    }

    private void trackList(String sdate, String edate) {

        if(carInfo!=null){
            // One tag names the cancel, the progress HUD and the post; uiSuccess and uiError see
            // the same tag as msg.threadName and route the reply by it.
            cancelNet("TrackSegmentListWithTime");
            showProgressHUD("TrackSegmentListWithTime");
            String postData= PackagePostData.trackSegmentListWithTime(carInfo.objId, sdate, edate);
            netPost("TrackSegmentListWithTime", postData,
                    TrackSegmentListWithTimeBean.class);
        }

    }

    /**
     * Passes null as the response class, so uiSuccess reads the raw msg.results text for this
     * request and forwards it to the map screen.
     */
    private void getSegTrackData(String objId,String sTime,String  eTime) {
        showProgressHUD("", "segTrackPressData");
        String requestString= PackagePostData.segTrackPressData(objId,sTime,eTime);
        netPost("segTrackPressData", requestString,null);
    }

    private void initTopBar() {
        setTitleBarCenterText(R.string.route);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        findViewById(R.id.layout_titlebar_right).setOnClickListener(this);
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onClick(View v) {
        if (v.getId() == R.id.layout_titlebar_left) {
            super.onBackPressed();
        } else if (v.getId()==R.id.preMonth){
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(formater.parse(currDayStr));
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                String yestedayDate=formater.format(calendar.getTime());
                currDayStr=yestedayDate;
                txt_curDay.setText(yestedayDate);
                trackList(yestedayDate+TIME_START_MIN, yestedayDate+TIME_END_MIN);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else if(v.getId()==R.id.nextMonth){
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(formater.parse(currDayStr));
                // Moves forward one day; the result is checked against today before currDayStr
                // changes.
                calendar.add(Calendar.DAY_OF_MONTH, +1);
                String date=formater.format(calendar.getTime());
                String today= TimeUtil.getNowTime("yyyy-MM-dd");
                // Both sides are parsed with the same yyyy-MM-dd pattern, so they compare as
                // midnight of each day; only a day after today is refused, and today itself is
                // allowed.
                if(formater.parse(date).getTime()>formater.parse(today).getTime()){
                    Toast.makeText(this, R.string.date_out, Toast.LENGTH_LONG).show();
                    return;
                }
                currDayStr=date;
                txt_curDay.setText(date);
                trackList(date+TIME_START_MIN, date+TIME_END_MIN);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if(v.getId()==R.id.curMonth){
            // The picker's callback runs later, when a date is chosen, and goes through the same
            // future-date check as the forward button.
            mCurDatePicker.showDate(new OFDatePicker.DateCallBack() {
                @Override
                public void onDateSet(String date) {
                        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
                        String today= TimeUtil.getNowTime("yyyy-MM-dd");
                        String  convertData="";
                    try {
                          // A future pick shows date_out and returns before currDayStr or the list
                          // change.
                          if(formater.parse(date).getTime()>formater.parse(today).getTime()){
                            Toast.makeText(TrackActivity.this, R.string.date_out, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // the picker delivers dates as yyyy-M-d; normalize to yyyy-MM-dd
                        SimpleDateFormat formater2 = new SimpleDateFormat("yyyy-M-d");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(formater2.parse(date));
                        convertData=formater.format(calendar.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The normalized day replaces currDayStr so the back and forward buttons step
                    // from the picked date.
                    currDayStr=convertData;
                    txt_curDay.setText(currDayStr);
                    trackList(currDayStr+TIME_START_MIN, currDayStr+TIME_END_MIN);
                }
            });
        }
    }

    /**
     * A null bean stands for a failed list request: the list is cleared, every total is set to 0
     * and the no-data view is shown. Otherwise the totals come from bean.detail and the no-data
     * view is hidden.
     */
    public void updateValue(TrackSegmentListWithTimeBean bean){
        if(bean!=null){
            tvMiles.setText(bean.detail.totalMileAge);
            tvCost.setText(bean.detail.fuelCost);
            tvFuel.setText(bean.detail.totalFuelAge);
            tvAvrFuel.setText(bean.detail.averageFuel);
            // Appending an empty string turns averageSpeed into text before it is set on the view.
            tvAvrSpeed.setText(bean.detail.averageSpeed + "");
            ArrayList<RoadSegItem> list = bean.detail.segList;
            mAdapter.setData(list);
            findViewById(R.id.tv_no_data).setVisibility(View.GONE);
        } else {
            mAdapter.clear();
            tvMiles.setText("0");
            tvCost.setText("0");
            tvFuel.setText("0");
            tvAvrFuel.setText("0");
            tvAvrSpeed.setText("0");
            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        // The list reply carries a parsed TrackSegmentListWithTimeBean, which updateValue uses to
        // fill the screen.
        if ("TrackSegmentListWithTime".equals(msg.threadName)) {
            TrackSegmentListWithTimeBean bean = (TrackSegmentListWithTimeBean) msg.responsebean;
            updateValue(bean);
        } else if ("segTrackPressData".equals(msg.threadName)) {
            Intent intent=new Intent(TrackActivity.this, RoadRecodeMapActivity.class);
            // The raw segment data and the tapped item go through MyApplication's transfer store,
            // not through the intent; only the title and objId travel as extras.
            MyApplication.putToTransfer("json", msg.results);
            MyApplication.putToTransfer("item", currItem);
            intent.putExtra("title", carInfo.getLpnoName());
            intent.putExtra("objId", carInfo.objId);
            startActivity(intent);
        }
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // Only a failed list request resets the screen to zeros; a failed segment request leaves
        // the view as it was.
        if ("TrackSegmentListWithTime".equals(msg.threadName)) {
            updateValue(null);
        }
    }
}
