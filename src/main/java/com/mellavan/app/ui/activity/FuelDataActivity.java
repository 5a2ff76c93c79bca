/*
 * Shows today's, yesterday's and historical values for the default car's average fuel, fuel
 * consumption and fuel cost. onCreate takes a snapshot of the default car and requests "fuelStat"
 * if one exists. uiSuccess sends that reply to updateValue, which fills nine text views and gives
 * each today value an up/down state drawable unless it equals yesterday's. updateValue then shows
 * or hides a tip. The title bar's right item opens the diagram screen.
 */
package com.mellavan.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mellavan.app.MyApplication;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.bean.FuelStatBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

public class FuelDataActivity extends BaseActivtiy {

    /**
     * Null when no default car is set; then no request is sent and the views keep their layout
     * defaults.
     */
    private CarInfo carInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_data);
        StatusbarTextUtils.changeStatusBarDardMode(getWindow());

        carInfo = MyApplication.getDefaultCar();
        initViews();
        initEvent();
    }

    private void initEvent() {
        getFuelStat();
    }

    private void getFuelStat() {
        if (carInfo != null) {
            showProgressHUD("fuelStat");
            // The thread name "fuelStat" is the key uiSuccess checks before reading the reply as a
            // FuelStatBean.
            netPost("fuelStat", PackagePostData.fuelStat(carInfo.objId), FuelStatBean.class);
        }
    }

    private void initViews() {
        initTopBar();
    }

    private void initTopBar() {
        setTitleBarCenterText(R.string.fuel_consumption);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        setTitleBarRightText(R.string.diagram);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        findViewById(R.id.layout_titlebar_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_titlebar_left) {
            super.onBackPressed();
        } else if (v.getId() == R.id.layout_titlebar_right) {
            startActivity(FuelDiagramActivity.class);
        }
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        // The base handler runs before the values are filled in.
        super.uiSuccess(msg);
        if ("fuelStat".equals(msg.threadName)) {
            FuelStatBean bean = (FuelStatBean) msg.responsebean;
            updateValue(bean);
        }
    }

    private void updateValue(FuelStatBean bean) {
        // All three statistics are parsed inside one try block, so a failure partway leaves the
        // earlier views updated and the later ones unchanged.
        try {
            FuelStatBean.StatItem averageFuel = bean.detail.averageFuel;
            FuelStatBean.StatItem fuelConsumption = bean.detail.fuelConsumption;
            FuelStatBean.StatItem fuelCost = bean.detail.fuelCost;
            ((TextView) findViewById(R.id.tv_average_today)).setText(averageFuel.todayValue);
            ((TextView) findViewById(R.id.tv_average_yesterday)).setText(averageFuel.yesterdayValue);
            ((TextView) findViewById(R.id.tv_average_history)).setText(averageFuel.historyValue);
            // Example: today "7.5" and yesterday "6.8" give up=true and equal=false, so the
            // drawable is shown in its selected state; "7.5" and "7.50" parse as equal, so the
            // drawable is removed.
            boolean isAveFuelUp = (Float.parseFloat(averageFuel.todayValue) > Float.parseFloat(averageFuel.yesterdayValue)) ? true : false;
            boolean isAveEqual = (Float.parseFloat(averageFuel.todayValue) == Float.parseFloat(averageFuel.yesterdayValue)) ? true : false;
            TextView tv_average_today = (TextView) findViewById(R.id.tv_average_today);
            if (isAveEqual) {
                tv_average_today.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable dra = getResources().getDrawable(R.drawable.selector_fuel_stat_state);
                // setCompoundDrawables uses the drawable's own bounds, so the bounds must be set
                // first or the icon gets no size; here it is 12 by 24 pixels.
                dra.setBounds(0, 0, 12, 24);
                tv_average_today.setCompoundDrawables(null, null, dra, null);
                // The selected state picks which image the selector shows: selected when today is
                // higher, unselected when it is lower.
                tv_average_today.setSelected(isAveFuelUp);
            }

            ((TextView) findViewById(R.id.tv_fuel_today)).setText(fuelConsumption.todayValue);
            ((TextView) findViewById(R.id.tv_fuel_yesterday)).setText(fuelConsumption.yesterdayValue);
            ((TextView) findViewById(R.id.tv_fuel_history)).setText(fuelConsumption.historyValue);
            // Same comparison as for average fuel, applied to fuel consumption.
            boolean isFuelUp = (Float.parseFloat(fuelConsumption.todayValue) > Float.parseFloat(fuelConsumption.yesterdayValue)) ? true : false;
            boolean isFuelEqual = (Float.parseFloat(fuelConsumption.todayValue) == Float.parseFloat(fuelConsumption.yesterdayValue)) ? true : false;
            TextView tv_fuel_today = (TextView) findViewById(R.id.tv_fuel_today);
            if (isFuelEqual) {
                tv_fuel_today.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable dra = getResources().getDrawable(R.drawable.selector_fuel_stat_state);
                dra.setBounds(0, 0, 12, 24);
                tv_fuel_today.setCompoundDrawables(null, null, dra, null);
                tv_fuel_today.setSelected(isFuelUp);
            }

            ((TextView) findViewById(R.id.tv_cost_today)).setText(fuelCost.todayValue);
            ((TextView) findViewById(R.id.tv_cost_yesterday)).setText(fuelCost.yesterdayValue);
            ((TextView) findViewById(R.id.tv_cost_history)).setText(fuelCost.historyValue);

            // Same comparison again, applied to fuel cost.
            boolean isCostFuelUp = (Float.parseFloat(fuelCost.todayValue) > Float.parseFloat(fuelCost.yesterdayValue)) ? true : false;
            boolean isCostFuelEqual = (Float.parseFloat(fuelCost.todayValue) == Float.parseFloat(fuelCost.yesterdayValue)) ? true : false;
            TextView tv_cost_today = (TextView) findViewById(R.id.tv_cost_today);
            if (isCostFuelEqual) {
                tv_cost_today.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable dra = getResources().getDrawable(R.drawable.selector_fuel_stat_state);
                dra.setBounds(0, 0, 12, 24);
                tv_cost_today.setCompoundDrawables(null, null, dra, null);
                tv_cost_today.setSelected(isCostFuelUp);
            }

            // The tip is hidden when msg is null or empty; otherwise it is made visible and filled
            // in.
            if (TextUtils.isEmpty(bean.detail.msg)) findViewById(R.id.tv_tips).setVisibility(View.GONE);
            else {
                findViewById(R.id.tv_tips).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_tips)).setText(bean.detail.msg);
            }
        } catch (Exception e) {
            // Any exception is logged here, such as a non-numeric value in Float.parseFloat or a
            // missing detail section, and the rest of the update is skipped.
            Log.e("tag", "fuelStat update failed", e);
        }
    }
}
