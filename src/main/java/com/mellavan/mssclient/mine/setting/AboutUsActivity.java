/*
 * Static about-us page: onCreate loads the layout and title bar, then registers this activity as
 * the click listener of the title bar's left area, which onClick answers with finish().
 */
package com.mellavan.mssclient.mine.setting;

import android.os.Bundle;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_about_us_detail);
        setTitleBarCenterText("关于我们");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_titlebar_left) {
            finish();
        }
    }

    /**
     * Required by BaseActivity; this screen ignores every response passed to it.
     */
    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
    }
}
