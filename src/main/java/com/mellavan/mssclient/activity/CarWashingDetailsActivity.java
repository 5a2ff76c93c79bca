/*
 * Builds a detail screen by inflating its layout, looking up the station widgets and wiring the
 * title bar and comment button to one shared click handler. onCreate calls initViews, which runs
 * initTitleBar, initStationInfo and initUserComment in that order. The title bar and comment
 * clicks all go to onClick, which dispatches by view id to go back, share or open the comment
 * screen. Network results pass through httpMessageHandle, which defers to the base class handler
 * first.
 */
package com.mellavan.mssclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.StationServiceApapter;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.main.comment.PostCommentActivity;

@Deprecated
public class CarWashingDetailsActivity extends BaseActivity {

    /**
     * These stay null until initStationInfo runs from onCreate, so they must not be read earlier.
     */
    private TextView tvStationName = null;
    private TextView tvAddress = null;
    private TextView tvDistance = null;
    private TextView tvServiceTime = null;
    private TextView tvWaittiingStatus = null;
    private TextView tvOil_0;
    private TextView tvOil_93;
    private TextView tvOil_95;
    private ImageView ivStationPic = null;
    private LinearLayout navigete = null;
    private ImageView ivCall = null;
    private RatingBar barIndictor = null;
    private GridView gvServiceItems = null;
    private StationServiceApapter mServiceApapter = null;
    private TextView tvCommentSum = null;

    private TextView tvStoreName1;
    private TextView tvStoreName2;
    private TextView tvStoreName3;
    private LinearLayout layoutStore1;
    private LinearLayout layoutStore2;
    private LinearLayout layoutStore3;
    private ImageView ivStorePic1;
    private ImageView ivStorePic2;
    private ImageView ivStorePic3;
    private LinearLayout layoutComment1;
    private LinearLayout layoutComment2;
    private LinearLayout layoutComment3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById lookup there
        // searches this content view and would return null without it.
        setContentView(R.layout.activity_car_washing_details);
        initViews();
    }

    private void initViews(){
        // Title bar and comment button both register this activity as their listener, so every
        // click is handled in onClick.
        initTitleBar();
        initStationInfo();
        initUserComment();
    }

    /**
     * Each cast must match the widget type declared in the layout for that id, or the lookup
     * throws a ClassCastException at startup.
     */
    private void initStationInfo() {
        tvStationName = (TextView) findViewById(R.id.tv_station_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvServiceTime = (TextView) findViewById(R.id.tv_service_time);
        tvWaittiingStatus = (TextView) findViewById(R.id.tv_waitting_status);
        tvOil_0 = (TextView) findViewById(R.id.tv_oil_0);
        tvOil_93 = (TextView) findViewById(R.id.tv_oil_93);
        tvOil_95 = (TextView) findViewById(R.id.tv_oil_95);
        ivStationPic = (ImageView) findViewById(R.id.tv_station_image);
        navigete = (LinearLayout) findViewById(R.id.layout_navigation);
        ivCall = (ImageView) findViewById(R.id.iv_call);
        barIndictor = (RatingBar) findViewById(R.id.rating_bar_indictor);
    }

    private void initUserComment() {
        // Passing this as the listener works because the activity overrides onClick from
        // BaseActivity, so this click reaches the post_comment branch there.
        findViewById(R.id.post_comment).setOnClickListener(this);
    }

    private void initTitleBar(){
        setTitleBarCenterText(R.string.car_washing_details);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        setTitlebarRightImage(R.drawable.ic_gas_station_share);
        // Both title bar regions dispatch through onClick by view id.
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        findViewById(R.id.layout_titlebar_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles each click first, then the id-specific branch runs.
        super.onClick(v);

        // Ids not listed here fall through with no action.
        switch (v.getId()){
            case R.id.layout_titlebar_left:
                // The left title bar region acts the same as the system back key.
                onBackPressed();
                break;
            case R.id.layout_titlebar_right:
                // The right title bar region, which shows the share icon set in initTitleBar,
                // routes here.
                share();
                break;
            case R.id.post_comment:
                // The comment screen is opened with no extras, so it receives no station data from
                // this activity.
                Intent intent=new Intent(this,PostCommentActivity.class);
                startActivity(intent);
                break;
        }

    }

    private void share(){

    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
        // The base handler always sees the response first, and its boolean result gates any
        // screen-specific handling.
        if(!super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)){

        }
    }
}
