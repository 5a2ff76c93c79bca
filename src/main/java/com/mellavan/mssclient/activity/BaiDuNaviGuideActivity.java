/*
 * Navigation screen with a title bar whose back button closes it; it handles no network replies.
 */
package com.mellavan.mssclient.activity;

import android.os.Bundle;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;

/**
 * 导航界面：百度导航规划好路线后打开（起点在 extra "routePlanNode"，可以没有）
 */
public class BaiDuNaviGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi_guide);
        setTitleBarCenterText("导航");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first, then the title bar's left button goes back.
        super.onClick(v);
        if (v.getId() == R.id.layout_titlebar_left) {
            onBackPressed();
        }
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
    }
}
