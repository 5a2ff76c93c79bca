/*
 * Shows the road assistance screen: a fixed list of seven service items, a link to a separate
 * explanation screen, and a phone area that places a call. onCreate inflates the layout, and
 * initViews wires the title bar, explanation text and phone area to onClick. initViews then calls
 * initList, which builds the item list and attaches an adapter that binds each item to one row.
 * Network results reach httpMessageHandle and are passed on to the shared handler when the base
 * handler accepts them. onResume and onPause report page start and end to analytics under one page
 * name.
 */
package com.mellavan.mssclient.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.CommonAdapter;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.ServiceProjectBean;
import com.mellavan.mssclient.viewholders.ViewHolder;
import com.mellavan.mssclient.widget.AListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RoadServiceActivity extends BaseActivity {

    private TextView special_nstructions = null;
    private AListView service_list;
    /**
     * Filled once in initList with seven items; the adapter reads this same list, so rows appear
     * in the order the items are added.
     */
    private List<ServiceProjectBean> serviceProjectList;
    private CommonAdapter<ServiceProjectBean> adapter;
    private LinearLayout phone_ly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_service);
        initViews();
    }

    private void initViews() {
        setTitleBarCenterText("道路救援");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        special_nstructions = (TextView) findViewById(R.id.special_instructions_tv);
        service_list = (AListView) findViewById(R.id.service_list);
        phone_ly = (LinearLayout) findViewById(R.id.phone_ly);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        findViewById(R.id.special_instructions_tv).setOnClickListener(this);
        phone_ly.setOnClickListener(this);
        service_list.setFocusable(false);
        // Runs last so that service_list has already been looked up before the adapter is set on
        // it.
        initList();
    }

    private void initList() {
        serviceProjectList = new ArrayList<>();
        serviceProjectList.add(new ServiceProjectBean(R.drawable.road_no_power_icon,
                "接电服务", "车辆因电力不足无法启动时，帮助接电启动"));
        serviceProjectList.add(new ServiceProjectBean(R.drawable.road_no_oil_icon,
                "紧急送油", "车辆行驶中燃油耗尽，代送燃油，但燃油购置费需自行承担"));
        serviceProjectList.add(new ServiceProjectBean(R.drawable.road_change_wheel_icon,
                "更换轮胎", "车辆因轮胎损坏无法行驶时，帮助更换备用轮胎"));
        serviceProjectList.add(new ServiceProjectBean(R.drawable.road_add_water_icon,
                "紧急加水", "客户车辆道路行驶中水箱缺水的，负责免费加水"));
        serviceProjectList.add(new ServiceProjectBean(R.drawable.road_current_repair_icon,
                "现场抢修", "客户车辆道路行驶中发生故障，对无需专门检修条件、工具的故障，仅需简单更换配件的，在征求客户同意的前提下负责现场抢修，但需要换配件的购置费用由客户自行承担"));
        serviceProjectList.add(new ServiceProjectBean(R.drawable.road_trailer_icon,
                "拖车牵引", "客户车辆因故障无法行驶的，负责将客户车辆拖救至客户指定地点，但免费拖车距离不超过10km。超出10km的救援费用由客户自行承担"));
        serviceProjectList.add(new ServiceProjectBean(R.drawable.road_accident_rescue_icon,
                "事故救援", "发生撞击、倾覆、泡水、火烧等事故状况，且无法安全行驶的车辆，对其实施事故拖车救援。免费拖车距离不超过10公里，超过10公里按12元/公里单程由客户现场自行付款。若需要使用其他特殊救援设备参与现场施救，如吊车等需要客户自行支付该设备救援费用"));

        // Built with the application context rather than the activity. convert is called for each
        // shown row with its item and fills the icon, name and description views of
        // item_service_project.
        adapter = new CommonAdapter<ServiceProjectBean>(
                application,
                serviceProjectList,
                R.layout.item_service_project) {
            @Override
            public void convert(ViewHolder helper, ServiceProjectBean item) {
                helper.setImageResource(R.id.project_img, item.getImgResId());
                helper.setText(R.id.service_project_name_tv, item.getServiceName());
                helper.setText(R.id.service_project_msg_tv, item.getServiceInformation());
            }
        };
        service_list.setAdapter(adapter);
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
        // SendMessage forwards the result to handler only when the base handler returns true;
        // otherwise the result stops here.
        if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result))
            SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the switch below then acts on three ids and
        // ignores any other.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_titlebar_left:
                onBackPressed();
                break;
            case R.id.phone_ly:
                callNumber();
                break;
            case R.id.special_instructions_tv:
                Intent intent = new Intent(RoadServiceActivity.this, RoadSerivceExplainActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void callNumber() {
        Intent intent = new Intent();
        // ACTION_CALL dials at once instead of opening the dialer and needs the CALL_PHONE
        // permission; without it startActivity throws a SecurityException.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:5550100"));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so each visit is
        // reported as a start and end pair.
        MobclickAgent.onPageStart("首页-道路救援");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页-道路救援");
        MobclickAgent.onPause(this);
    }


}
