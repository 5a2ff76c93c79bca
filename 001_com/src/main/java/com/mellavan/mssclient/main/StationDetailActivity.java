package com.mellavan.mssclient.main;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.CommonStation;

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

    }

    private void initView() {

        tvName = (TextView) findViewById(R.id.tv_station_name);
        barIndictor = (RatingBar) findViewById(R.id.rating_bar_indictor);
        tvType = (TextView) findViewById(R.id.tv_oil_type);
        ll_navigete = (LinearLayout) findViewById(R.id.layout_navigation);

    }

    private void setEvent() {


    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {
    }
}
