/*
 * Shows one station's details. It reads the station and the user's coordinates from the launching
 * Intent, fills in the name, fuel type and rating, and plans a route to the station when the
 * navigation row is tapped. onCreate must call init before initView, because initView reads
 * station; if the "station" extra is absent, getSerializableExtra returns null and the first
 * getShortname call throws. Each click goes to the base class first and is then matched by view
 * id.
 */
package com.mellavan.mssclient.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.CommonStation;
import com.mellavan.mssclient.utils.UtilTools;
import com.mellavan.mssclient.viewcontrollers.SimpleMapVC;

/**
 * Station detail screen. Only the name, rating, fuel type and navigation views are looked up; the
 * other view fields stay null.
 */
public class StationDetailActivity extends BaseActivity {

    private TextView tvName = null;
    private RatingBar barIndictor = null;
    private TextView tvType = null;
    private LinearLayout ll_navigete = null;
    private TextView tvAddress = null;
    private TextView tvDistance = null;
    private TextView tvServiceTime = null;
    private ImageView ivCall = null;

    private boolean isFristTime = true;

    private CommonStation station;

    /**
     * These coordinates default to 0 when the extra is absent, and onClick treats a 0 in either
     * one as having no location fix.
     */
    private double my_latitude;
    private double my_longtitude;

    final int itemMargins = 25;
    final int lineMargins = 30;

    private ViewGroup gvServiceItems = null;
    private TextView tvCommentSum = null;
    private TextView btnMore = null;
    private TextView telNum = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oil_station_detail);

        // Setup runs in this order: init, then view lookup, then event wiring, which relies on the
        // views already being assigned.
        init();
        initView();
        setEvent();
    }

    private void init() {
        // 调用方在 extras 里给出站点和我的位置
        station = (CommonStation) getIntent().getSerializableExtra("station");
        my_latitude = getIntent().getDoubleExtra("my_latitude", 0);
        my_longtitude = getIntent().getDoubleExtra("my_longtitude", 0);
    }

    private void initView() {

        tvName = (TextView) findViewById(R.id.tv_station_name);
        barIndictor = (RatingBar) findViewById(R.id.rating_bar_indictor);
        tvType = (TextView) findViewById(R.id.tv_oil_type);
        ll_navigete = (LinearLayout) findViewById(R.id.layout_navigation);

        setTitleBarCenterText("加油站详情");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        tvName.setText(station.getShortname());
        tvType.setText(UtilTools.convertOilTypeString(station.getOiltypes()));
        // A fraction that is empty, null or the literal text "null" shows zero stars. Any other
        // value must parse as a float, so "4.5" shows four and a half stars.
        if (TextUtils.isEmpty(station.getFraction()) || station.getFraction().equals("null")) {
            barIndictor.setRating(0);
        } else {
            barIndictor.setRating(Float.parseFloat(station.getFraction()));
        }
    }

    private void setEvent() {
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        ll_navigete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_titlebar_left:
                onBackPressed();
                break;
            case R.id.layout_navigation:
                // 没有定位时不导航; positions 为 "经度,纬度"
                if (my_latitude == 0 || my_longtitude == 0) {
                    // Without a fix, the user gets an info message and no route is planned.
                    SendMessage(handler, SHOW_INFO, 0, 0, "定位数据为空");
                } else {
                    String[] positions = station.getPositions().split(",");
                    SendMessage(handler, SHOW_INFO, 0, 0, "正在规划路线，请稍后");
                    // LatLng takes latitude first, so the two parts are swapped: "116.4,39.9"
                    // becomes LatLng(39.9, 116.4). The "planning route" message is queued before
                    // the route call starts.
                    new SimpleMapVC(this).routeplanToNavi(new LatLng(my_latitude, my_longtitude),
                            new LatLng(Double.parseDouble(positions[1]), Double.parseDouble(positions[0])), this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * This screen does nothing with HTTP results, so any response delivered here is dropped.
     */
    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {
    }
}
