/*
 * Shows driving-behaviour statistics for the default car: counts of four intense-driving events
 * and the share of driving hours marked as fatigued. onCreate takes a snapshot of the default car,
 * builds the views, and requests "driveBehavior" only when that car exists and is bound. Otherwise
 * initEvent shows a dialog that leads to the car-details screen or the binding screen. The
 * response arrives in uiSuccess, which fills or hides each of the two sections on its own,
 * depending on whether that section's data can be used.
 */
package com.mellavan.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellavan.app.MyApplication;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.bean.DriveBehavior;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.ui.widget.FatigueDrivingView;
import com.mellavan.app.ui.widget.IntenseDriIndicator;
import com.mellavan.app.ui.widget.OFAlertDialog;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

import java.util.List;

public class DriveBehivorActivity extends BaseActivtiy {

    private CarInfo carInfo;

    /**
     * Filled from list positions 0 to 3 of the server data, in this order; set4JData hard-codes
     * that mapping.
     */
    IntenseDriIndicator iJiaSu, iJianSu, iZhuanWan, iShaChe;
    FatigueDrivingView fatigueDrive;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_behavior);
        StatusbarTextUtils.changeStatusBarDardMode(getWindow());

        // The default car is read once here, and the bind checks in getDriveBehavior and initEvent
        // use this same snapshot.
        carInfo = MyApplication.getDefaultCar();
        // The views are looked up before the request is sent, so the indicator fields are set by
        // the time uiSuccess handles the reply.
        initViews();
        getDriveBehavior();
        initEvent();
    }

    private void getDriveBehavior() {
        if (carInfo != null && carInfo.isBinded()) {
            showProgressHUD("driveBehavior");
            // The car id is read again from MyApplication rather than from the carInfo field; the
            // thread name "driveBehavior" is the key uiSuccess matches on.
            netPost("driveBehavior", PackagePostData.driveBehavior(MyApplication.getDefaultCar().objId),
                    DriveBehavior.class);
        }
    }

    private void initViews() {
        initTopBar();
        iJiaSu = (IntenseDriIndicator) findViewById(R.id.jiasu);
        iJianSu = (IntenseDriIndicator) findViewById(R.id.jiansu);
        iZhuanWan = (IntenseDriIndicator) findViewById(R.id.zhuanwan);
        iShaChe = (IntenseDriIndicator) findViewById(R.id.shache);
        fatigueDrive = (FatigueDrivingView) findViewById(R.id.fatigue_driving);

    }

    private void initTopBar() {
        setTitleBarCenterText(R.string.behavior);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }

    /**
     * A bound car gets no dialog; with no car the user is sent to add one, and with an unbound car
     * to bind it.
     */
    private void initEvent() {
        if (carInfo == null) {
            notFoundCar();
        } else if (!carInfo.isBinded()) {
            carNotBind();
        }
    }


    private void carNotBind() {
        final OFAlertDialog dialog = new OFAlertDialog(this);
        dialog.setTitles(getString(R.string.tips));
        dialog.setMessage(getString(R.string.not_bind_car));
        dialog.setPositiveButton(R.string.go, (view) -> {
                    dialog.dismiss();
                    // The snapshot carInfo is passed under the "carinfo" extra so the binding
                    // screen knows which car to bind.
                    startActivity(new Intent(DriveBehivorActivity.this, BindingVehicleActivity.class).putExtra("carinfo", carInfo));
                }
        );
        dialog.setNegativeButton(R.string.cancel, (view) -> dialog.dismiss());
        dialog.show();
    }

    private void notFoundCar() {/**车辆资料未填报*/
        final OFAlertDialog dialog = new OFAlertDialog(this);
        dialog.setTitles(getString(R.string.tips));
        dialog.setMessage(getString(R.string.not_add_car));
        dialog.setPositiveButton(R.string.go, (view) -> {
                    dialog.dismiss();
                    // No extra is passed here, because there is no car object to hand over.
                    startActivity(new Intent(DriveBehivorActivity.this, VehicleDetailsActivity.class));
                }
        );
        dialog.setNegativeButton(R.string.cancel, (view) -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_titlebar_left) {
            super.onBackPressed();
        } else if (v.getId() == R.id.layout_titlebar_right) {
        }
    }


    @Override
    public void uiSuccess(OFNetMessage msg) {
        if ("driveBehavior".equals(msg.threadName)) {
            DriveBehavior bean = (DriveBehavior) msg.responsebean;
            // Exactly four entries are required because set4JData reads indices 0 to 3 directly;
            // any other size hides layout_4j and shows the no-data text instead.
            if (bean.detail.behaviorProcess == null || bean.detail.behaviorProcess.isEmpty() || bean.detail.behaviorProcess.size() != 4)
                notFound4jData();
            else set4JData(bean);
            // A total of zero or less hides the fatigue section, and this also keeps setDriveData
            // from dividing by a zero total.
            if (bean.detail.tiredDriveInfo == null || Float.parseFloat(bean.detail.tiredDriveInfo.totalDriveHours) <= 0) {
                notFoundDriveData();
            } else {
                setDriveData(bean);
            }
        }
        super.uiSuccess(msg);
    }

    private void setDriveData(DriveBehavior bean) {
        DriveBehavior.TiredDrive tiredDriveInfo = bean.detail.tiredDriveInfo;
        // Example: tired "1.5" over total "6" gives 0.25, shown as "25%"; the int cast truncates,
        // so 0.259 also shows "25%".
        float ratio = Float.parseFloat(tiredDriveInfo.tiredDriveHours) / Float.parseFloat(tiredDriveInfo.totalDriveHours);
        ((TextView) findViewById(R.id.tv_tired_driving)).setText(tiredDriveInfo.tiredDriveHours);
        ((TextView) findViewById(R.id.tv_tired_percent)).setText(((int) (100 * ratio)) + "%");
        fatigueDrive.setRatioData(ratio);
        ((TextView) findViewById(R.id.tv_drive_data)).setText(bean.detail.tiredDriveTip);
    }

    private void set4JData(DriveBehavior bean) {
        // The comparison is strictly greater, so ties go to the earliest index: counts 3,5,5,1
        // give maxCount 5 and intenseIndex 1. If all counts are 0, intenseIndex stays -1 and no
        // indicator is highlighted.
        int intenseIndex = -1, maxCount = 0;
        List<DriveBehavior.BehaviorProces> behaviorProcess = bean.detail.behaviorProcess;
        for (int i = 0; i < behaviorProcess.size(); i++) {
            if (Integer.parseInt(behaviorProcess.get(i).count) > maxCount) {
                maxCount = Integer.parseInt(behaviorProcess.get(i).count);
                intenseIndex = i;
            }
        }
        ((TextView) findViewById(R.id.tv_4j_data)).setText(bean.detail.behaviorProcessTip);
        // Each indicator gets its name, its own count, the shared largest count, and whether it
        // holds that largest count.
        iJiaSu.setValue(behaviorProcess.get(0).name, Integer.parseInt(behaviorProcess.get(0).count), maxCount, intenseIndex == 0);
        iJianSu.setValue(behaviorProcess.get(1).name, Integer.parseInt(behaviorProcess.get(1).count), maxCount, 1 == intenseIndex);
        iZhuanWan.setValue(behaviorProcess.get(2).name, Integer.parseInt(behaviorProcess.get(2).count), maxCount, 2 == intenseIndex);
        iShaChe.setValue(behaviorProcess.get(3).name, Integer.parseInt(behaviorProcess.get(3).count), maxCount, 3 == intenseIndex);

    }

    /**
     * Hides the indicator layout and reuses tv_4j_data, which normally holds the tip, for the
     * no-data message.
     */
    private void notFound4jData() {
        findViewById(R.id.layout_4j).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_4j_data)).setText(getString(R.string.no_intense_driving_data));
    }

    private void notFoundDriveData() {
        findViewById(R.id.layout_drive).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_drive_data)).setText(getString(R.string.no_drive_data));
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // Nothing specific is done here, so every error goes on to the base handler.
        if ("availableObjList".equals(msg.threadName)) {
        }
        super.uiError(msg);
    }
}
