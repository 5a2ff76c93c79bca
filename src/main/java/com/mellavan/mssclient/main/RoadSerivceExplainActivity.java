/*
 * Shows a fixed explanation screen from a layout, with a title-bar back button that returns to the
 * previous screen. Its HTTP result handler is empty.
 */
package com.mellavan.mssclient.main;

import android.os.Bundle;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;

/**
 * 道路救援的特别说明
 */
public class RoadSerivceExplainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_service_explain);
        setTitleBarCenterText("特别说明");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        // Sends left title-bar clicks to this activity's onClick.
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, before the back press.
        super.onClick(v);
        if (v.getId() == R.id.layout_titlebar_left) {
            onBackPressed();
        }
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
    }
}
