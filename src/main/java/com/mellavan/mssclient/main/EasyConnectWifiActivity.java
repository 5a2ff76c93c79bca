/*
 * Shows a screen with three instruction images and a button that opens the system Wi-Fi settings.
 * onCreate inflates the layout, initView looks up the views and builds the image options, and
 * loadImage then hands each image to the shared ImageLoader. Clicks on the button and the title
 * bar back icon arrive in onClick, which initView registers. The analytics page start and end
 * calls in onResume and onPause bracket each period the screen is visible.
 */
package com.mellavan.mssclient.main;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public class EasyConnectWifiActivity extends BaseActivity {

    private Button commit_btn;
    private ImageView describle1;
    private ImageView describle2;
    private ImageView describle3;
    /**
     * Built in initView with memory and disk caching both off, so each display decodes the
     * drawable again rather than keeping a copy.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_connect_wife);
        initView();
        // Must run after initView, which assigns the three image views and the options that
        // loadImage reads.
        loadImage();
    }

    private void loadImage() {
        ImageLoader.getInstance().displayImage("drawable://2131165565", describle1, options);
        ImageLoader.getInstance().displayImage("drawable://2131165566", describle2, options);
        ImageLoader.getInstance().displayImage("drawable://2131165567", describle3, options);
    }

    private void initView() {
        setTitleBarCenterText("易Wifi");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.iv_titlebar_left).setOnClickListener(this);
        findViewById(R.id.introduce_ly).setOnClickListener(this);
        commit_btn = (Button) findViewById(R.id.commit_btn);
        commit_btn.setOnClickListener(this);
        describle1 = (ImageView) findViewById(R.id.wifi_describle1);
        describle2 = (ImageView) findViewById(R.id.wifi_describle2);
        describle3 = (ImageView) findViewById(R.id.wifi_describle3);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {
        if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only the commit button and the back icon act here; any other view that initView
        // registers, including the intro layout, falls to default and does nothing.
        switch (v.getId()) {
            case R.id.commit_btn:
                // Opens the system Wi-Fi settings on top of this screen, so this activity stays in
                // the back stack and is shown again on return.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.iv_titlebar_left:
                EasyConnectWifiActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so each visit is
        // reported as a start and end pair.
        MobclickAgent.onPageStart("首页-易WiFi");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页-易WiFi");
        MobclickAgent.onPause(this);
    }

}
