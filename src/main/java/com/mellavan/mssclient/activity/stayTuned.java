/*
 * Simple screen that shows the activity_stay_tuned layout with a title taken from the launching
 * intent's "title" extra and a back button that finishes the activity; it sends no server
 * requests, so httpMessageHandle is empty.
 */
package com.mellavan.mssclient.activity;

import android.os.Bundle;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;

public class stayTuned extends BaseActivity {

    protected  String title = "" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stay_tuned);

        title = geWebtTitle() ;
        setTitleBarCenterText(title);
        // 设置titlebar左侧图标
        setTitlebarLeftImage(R.drawable.ic_back_red);
        //左边
        findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stayTuned.this.finish();
            }
        });

    }



    // 获取页面Title
    private String  geWebtTitle(){
        Bundle bundle = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, and this call then fails; a
        // missing key gives a null title.
        return bundle.getString("title");
    }


    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

    }
}
